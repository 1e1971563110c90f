package lang;

import locale.WorldLocale;

/** Builds the world's languages from the codes in world_locales. */
public final class Language {
    private Language() {
    }

    public static WorldLocale createLocale(int id, String code) {
        return new WorldLocale(id, code);
    }
}
