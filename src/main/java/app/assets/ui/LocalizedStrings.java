package app.assets.ui;

import base.AppHolder;

public final class LocalizedStrings {
    public static String getLocalizedString(int id) {
        return AppHolder.instance.localize(AppHolder.instance.getString(id));
    }

    public static String localize(String string) {
        return AppHolder.instance.localize(string);
    }

    /**
     * Turns %@ placeholders into %s so the result can be passed to String.format.
     */
    public static String getLocalizedFormatString(int id) {
        return AppHolder.instance.localize(AppHolder.instance.getString(id)).replace("%@", "%s");
    }
}
