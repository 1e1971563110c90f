package app.assets.ui;

import core.AppHolder;

public final class LocalizedStrings {
    /** The server's translation of the string resource, found under the resource's name (TR_...), or its own text. */
    public static String getLocalizedString(int id) {
        String key = AppHolder.instance.getResources().getResourceEntryName(id);
        String translated = AppHolder.instance.localize(key);
        return translated.equals(key) ? AppHolder.instance.getString(id) : translated;
    }

    public static String localize(String string) {
        return AppHolder.instance.localize(string);
    }

    /**
     * Turns %@ placeholders into %s so the result can be passed to String.format.
     */
    public static String getLocalizedFormatString(int id) {
        return getLocalizedString(id).replace("%@", "%s");
    }

    public static String get(int id) {
        return getLocalizedString(id);
    }

    public static String getString(int id) {
        return getLocalizedString(id);
    }

    public static String getFormatString(int id) {
        return getLocalizedFormatString(id);
    }
}
