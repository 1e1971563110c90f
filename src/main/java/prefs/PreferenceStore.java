package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

import core.AppHolder;

/**
 * The app's stored settings and cached server data (session token, versions of the icons and
 * translations, the translations themselves), in one SharedPreferences file.
 */
public class PreferenceStore {

    public static final String FILE = "pelriren_preferences";
    public static PreferenceStore instance;

    public final SharedPreferences preferences;

    public PreferenceStore(Context context) {
        preferences = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static PreferenceStore getInstance() {
        if (instance == null) {
            instance = new PreferenceStore(AppHolder.application);
        }
        return instance;
    }

    public final String getString(String key) {
        return preferences.getString(key, null);
    }

    /** The stored number, or null when the key was never written. */
    public final Long getLong(String key) {
        return preferences.contains(key) ? preferences.getLong(key, 0L) : null;
    }

    public final boolean contains(String key) {
        return preferences.contains(key);
    }

    public final void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public final void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public final void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    public final void clear() {
        preferences.edit().clear().commit();
    }

    public final String get(String key) {
        return getString(key);
    }

    /** The version of the translations stored under TRANSLATIONS (see BaseActivity.syncTranslations). */
    public final void setTranslationVersion(long version) {
        putLong("KEY_TRANSLATIONS_VERSION", version);
    }

    public final void setLanguageCode(String languageCode) {
        put("LANGUAGE_CODE", languageCode);
    }

    /** The stored session token (SessionManager's TOKEN); "" empties it on logout. */
    public final void setToken(String token) {
        put("TOKEN", token);
    }

    /** Registers the logged-in user's token for the requests made without a screen. */
    public final void register(String token) {
        setToken(token);
    }

    /** The logged-in user's name (SessionManager's USER_NAME). */
    public final void setUsername(String userName) {
        put("USER_NAME", userName);
    }

    /** The user name remembered for the next login ("" forgets it). */
    public final void setSavedUser(String userName) {
        put("SAVED_USER", userName);
    }

    /** The ids of the documents kept for offline use, or null when none were stored. */
    public final ArrayList<Long> getIds() {
        String stored = getString("KEY_DOWNLOADED_IDS");
        if (stored == null) {
            return null;
        }
        ArrayList<Long> ids = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(stored);
            for (int i = 0; i < array.length(); i++) {
                ids.add(array.getLong(i));
            }
        } catch (JSONException e) {
            return null;
        }
        return ids;
    }

    public final void setIds(ArrayList ids) {
        put("KEY_DOWNLOADED_IDS", new JSONArray(ids).toString());
    }

    /** The stored keys and values, for the log. */
    public final String describe() {
        return String.valueOf(preferences.getAll());
    }
}
