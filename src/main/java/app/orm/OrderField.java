package app.orm;

/** One ORDER BY term of a table's default order. */
public final class OrderField {
    public Column column;
    public boolean descending;

    public OrderField(Column column, boolean descending) {
        this.column = column;
        this.descending = descending;
    }

    public String toClause() {
        return column.getQualifiedName() + (descending ? " DESC" : " ASC");
    }
}
