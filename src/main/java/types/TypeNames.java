package types;

/** Readable names of the column type codes, for error messages. */
public final class TypeNames {

    public static String nameOf(int type) {
        switch (type) {
            case 1: return "int";
            case 2: return "long";
            case 3: return "id";
            case 4: return "float";
            case 5: return "double";
            case 17: return "date";
            case 24: return "boolean";
            default: return "type " + type;
        }
    }
}
