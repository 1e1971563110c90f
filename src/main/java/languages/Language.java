package languages;

import locale.WorldLocale;

/**
 * A language of the world by its code, as the profile's language field shows it.
 */
public final class Language extends WorldLocale {

    public Language(int id, String code) {
        super(id, code);
    }

    public static Language fromCode(int id, String code) {
        return new Language(id, code);
    }

    /** The language's own name for itself. */
    public String getDisplayName() {
        return getName();
    }
}
