package locale;

import java.util.ArrayList;

/** The languages of the current world, replaced by each LOGIN answer. */
public final class LocaleSettings {
    public static final LocaleSettings instance = new LocaleSettings();

    public ArrayList<WorldLocale> locales = new ArrayList<>();
}
