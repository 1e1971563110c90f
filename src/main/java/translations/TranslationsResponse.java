package translations;

import network.ServerResponse;

/**
 * The TRANSLATIONS answer: its translation_version; cached is false when the texts came from this
 * answer rather than from the stored preferences.
 */
public class TranslationsResponse extends ServerResponse {
    public boolean cached;
    public long translationVersion;
}
