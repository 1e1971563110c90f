/*
 * Looks up string resources and passes them through the app holder's localize step. The format
 * variant also replaces each "%@" with "%s" so the text works with String.format. get, getString
 * and getFormatString are aliases.
 */
package app.assets.ui;

import core.AppHolder;

public final class LocalizedStrings {
    public static String getLocalizedString(int id) {
        return AppHolder.instance.localize(AppHolder.instance.getString(id));
    }

    public static String localize(String string) {
        return AppHolder.instance.localize(string);
    }

    public static String getLocalizedFormatString(int id) {
        return AppHolder.instance.localize(AppHolder.instance.getString(id)).replace("%@", "%s");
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
