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
    /** The application whose file this is. */
    public final Context context;
    public String password;
    public boolean running;
    public Object listener;
    public Object callback;

    public PreferenceStore(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** The store of the running application (a new one when the application is another). */
    public static PreferenceStore getInstance() {
        if (instance == null || instance.context != AppHolder.application) {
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

    /** Whether the document is among those kept for offline use (getIds). */
    public final boolean contains(Long documentId) {
        ArrayList<Long> ids = getIds();
        return ids != null && ids.contains(documentId);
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
        put("LANGUAGE", languageCode);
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

    /** The language the user picked in the profile (LANGUAGE), or null. */
    public final String getLanguage() {
        return getString("LANGUAGE");
    }

    /** When the server data cached under CACHED_DATA was last refreshed; 0 forces a refresh. */
    public final void setLastUpdateTime(long time) {
        putLong("LAST_UPDATE_TIME", time);
    }

    /** The server data kept for offline use; null forgets it. */
    public final void setCachedData(String data) {
        if (data == null) {
            remove("CACHED_DATA");
        } else {
            put("CACHED_DATA", data);
        }
    }

    /** The folder tree of the documents queued for download, as JSON, or null. */
    public final String getFolderJson() {
        return getString("FOLDER_JSON");
    }

    /** The world (project) the app runs in; -1 before one is chosen. */
    public final int getCurrentId() {
        // SessionManager.KEY_WORLD_ID, in this same file
        Long id = getLong("WORLD_ID");
        return id != null ? id.intValue() : -1;
    }

    /** Drops the answers of the requests of that name still on their way (network.ApiCall). */
    public final void cancel(String requestName) {
        network.ApiCall.cancelAll(requestName);
    }

    public final void cancelByTag(String requestName) {
        cancel(requestName);
    }

    /** The server data named (STATISTICS...) changed: it is loaded again when next shown. */
    public final void enqueue(String name) {
        putLong("STALE_" + name, System.currentTimeMillis());
    }

    /** The new password's hash: requests are signed with it (network.ApiCall's PASSWORD_HASH). */
    public final void setPasswordHash(String passwordHash) {
        put("PASSWORD_HASH", passwordHash);
    }

    /**
     * The new plain password, kept for this run only (never written to the file: the hash is what
     * signs the requests).
     */
    public final void setPassword(String password) {
        this.password = password;
    }

    /** Whether the Google sign-in's sync is running, and what it reports to; cleared on sign-out. */
    public final void setRunning(boolean running) {
        this.running = running;
    }

    public final void setListener(Object listener) {
        this.listener = listener;
    }

    public final void setCallback(Object callback) {
        this.callback = callback;
    }

    /** The stored keys and values, for the log. */
    public final String describe() {
        return String.valueOf(preferences.getAll());
    }
}
