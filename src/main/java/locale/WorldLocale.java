package locale;

import java.util.Locale;

/** One of the world's languages: its position in world_locales and its language code. */
public class WorldLocale {
    public final int id;
    public final String code;

    public WorldLocale(int id, String code) {
        this.id = id;
        this.code = code;
    }

    /** The language's own name for itself ("español", "English"). */
    public String getName() {
        Locale locale = Locale.forLanguageTag(code);
        String name = locale.getDisplayLanguage(locale);
        return name.isEmpty() ? code : name.substring(0, 1).toUpperCase(locale) + name.substring(1);
    }
}
