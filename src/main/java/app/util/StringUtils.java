package app.util;

import android.net.Uri;

import java.io.File;

import core.AppHolder;

/**
 * Text checks, and the server's relative paths made into full URLs against the app's base URL.
 */
public final class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** Empty, or only whitespace. */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * A path the server gives ("/media/a.png") as a full URL; full URLs, file and content URIs pass
     * through, and an empty one gives "".
     */
    public static String toUrl(String path) {
        if (isBlank(path)) {
            return "";
        }
        if (path.contains("://")) {
            return path;
        }
        String base = AppHolder.application.baseUrl;
        if (base.endsWith("/") && path.startsWith("/")) {
            return base + path.substring(1);
        }
        return base.endsWith("/") || path.startsWith("/") ? base + path : base + "/" + path;
    }

    public static String toAbsoluteUrl(String path) {
        return toUrl(path);
    }

    public static String toImageUrl(String path) {
        return toUrl(path);
    }

    /** The URL of a user's avatar, shown small. */
    public static String thumbnailUrl(String path) {
        return toUrl(path);
    }

    /** A local file path as a file:// URI string; URLs pass through. */
    public static String toUri(String path) {
        if (isBlank(path) || path.contains("://")) {
            return nullToEmpty(path);
        }
        return Uri.fromFile(new File(path)).toString();
    }
}
