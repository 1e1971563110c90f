package preferences;

import prefs.PreferenceStore;

/**
 * The world access key typed before login, kept until the login that uses it succeeds.
 */
public final class WorldPreferences {

    public static final String KEY_PENDING = "WORLD_PENDING_KEY";
    public static WorldPreferences instance;

    public static WorldPreferences getInstance() {
        if (instance == null) {
            instance = new WorldPreferences();
        }
        return instance;
    }

    public String getPendingKey() {
        return PreferenceStore.getInstance().getString(KEY_PENDING);
    }

    public void setPendingKey(String key) {
        PreferenceStore.getInstance().put(KEY_PENDING, key);
    }
}
