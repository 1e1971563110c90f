package android.support.v4.media;

/** The app's column helper: the SQL type name of a column's sql type code (Column.order). */
public final class a_2 {

    public static String c(int sqlType) {
        switch (sqlType) {
            case 1:
            case 2:
                return "INTEGER";
            case 4:
            case 5:
                return "REAL";
            default:
                return "TEXT";
        }
    }
}
