package text;

/** Gives the text shown for a key (a translation, or the key itself). */
public interface StringTranslator {
    String translate(String key);
}
