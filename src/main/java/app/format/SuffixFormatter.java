package app.format;

/** Joins a prefix (a scheme such as "http://", a separator) and a text. */
public final class SuffixFormatter {

    private SuffixFormatter() {
    }

    public static String concat(String prefix, String text) {
        return prefix + text;
    }
}
