package repository;

/** Url building for the request classes: a path and the id or token that follows it. */
public final class FolderRepository {
    private FolderRepository() {
    }

    /** Appends first and then second to the builder and returns its text. */
    public static String concat(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }
}
