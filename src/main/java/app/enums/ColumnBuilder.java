package app.enums;

/**
 * The names (a link's sub_type) of the shortcut kinds 1..5, in the order of
 * DocumentOpener.openShortcut's cases (kind - 1): a project, a gallery, a document, a folder and a
 * website. Inferred from those cases; the server's spelling of them is not in the tree.
 */
public final class ColumnBuilder {
    public static final String[] NAMES = {"PROJECT", "GALLERY", "DOCUMENT", "FOLDER", "WEBSITE"};

    private ColumnBuilder() {
    }

    /** The name of the kind 1..5, or null for any other number. */
    public static String getName(int kind) {
        return kind >= 1 && kind <= NAMES.length ? NAMES[kind - 1] : null;
    }
}
