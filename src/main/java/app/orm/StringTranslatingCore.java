package app.orm;

import app.assets.ui.LocalizedStrings;
import text.StringTranslator;

/**
 * Gives the world's translation of a key (the app's translate helper, which the shrinker had
 * merged into androidx.camera.core.e_2), passing the key unchanged when there is none.
 */
public final class StringTranslatingCore implements StringTranslator {

    @Override
    public final String translate(String key) {
        return LocalizedStrings.localize(key);
    }
}
