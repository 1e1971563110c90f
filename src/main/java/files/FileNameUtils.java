package files;

/**
 * The names under which downloaded and cached files are kept: an address or a document's label
 * becomes a file name made only of letters, digits, '.', '-' and '_'. Writers (the downloads)
 * and readers (the documents that look for their copy) use the same names.
 */
public final class FileNameUtils {

    private FileNameUtils() {
    }

    /** The text with every other character replaced by '_'. */
    public static String getSafeName(String text) {
        return text == null ? "" : text.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    /** The last segment of an address, without query or fragment, as a safe name. */
    public static String getFileName(String url) {
        if (url == null) {
            return "";
        }
        String path = url;
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        while (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        return getSafeName(path.substring(path.lastIndexOf('/') + 1));
    }

    /** The folder an unpacked document (HTML, zip) is kept in: its safe name without extension. */
    public static String getFolderName(String label) {
        String name = getFileName(label);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
