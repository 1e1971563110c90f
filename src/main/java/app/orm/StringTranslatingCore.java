package app.orm;

import text.StringTranslator;

public final class StringTranslatingCore extends androidx.camera.core.e_2 implements StringTranslator {

    /**
     * Adapts the inherited t to StringTranslator, passing the key unchanged.
     */
    @Override
    public final String translate(String key) {
        return t(key);
    }
}
