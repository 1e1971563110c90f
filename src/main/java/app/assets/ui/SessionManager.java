package app.assets.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import app.model.UserProfile2;
import app.model.UserSession;
import core.AppHolder;
import model.SavedLoginTable;
import prefs.PreferenceStore;
import security.PasswordHasher;

/**
 * The logged-in session: the server token, the user and the world, kept in the preference store so
 * that they outlive the process. logout drops them and starts the app again from its launcher.
 */
public final class SessionManager {

    public static final String KEY_TOKEN = "TOKEN";
    public static final String KEY_USER_ID = "USER_ID";
    public static final String KEY_USER_NAME = "USER_NAME";
    public static final String KEY_WORLD_ID = "WORLD_ID";
    public static final String KEY_WORLD_TOKEN = "WORLD_TOKEN";
    public static final String KEY_LANGUAGE = "LANGUAGE";
    /** Read by network.ApiCall to sign requests (WSSE) for the stored account. */
    public static final String KEY_PASSWORD_HASH = "PASSWORD_HASH";

    public static SessionManager instance;

    public static SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    PreferenceStore store() {
        return PreferenceStore.getInstance();
    }

    public String getToken() {
        return store().getString(KEY_TOKEN);
    }

    public String getSessionToken() {
        return getToken();
    }

    public String getSessionKey() {
        return getToken();
    }

    /** The signed-in user's stored profile, or null. */
    public UserProfile2 getCurrentUser() {
        return UserSession.getInstance().getUserData();
    }

    public UserProfile2 getUser() {
        return getCurrentUser();
    }

    public UserSession getUserSession() {
        return UserSession.getInstance();
    }

    /** The language the user reads the app in (sent with the translations request). */
    public void setLanguageCode(String languageCode) {
        store().put(KEY_LANGUAGE, languageCode);
        AppHolder.application.languageCode = languageCode;
    }

    public void setToken(String token) {
        store().put(KEY_TOKEN, token);
        AppHolder.application.sessionToken = token;
    }

    public boolean isLoggedIn() {
        String token = getToken();
        return token != null && !token.isEmpty();
    }

    public Long getUserId() {
        return store().getLong(KEY_USER_ID);
    }

    public Long getCurrentUserId() {
        return getUserId();
    }

    public void setUserId(long userId) {
        store().putLong(KEY_USER_ID, userId);
    }

    public void setUserName(String name) {
        store().put(KEY_USER_NAME, name);
        AppHolder.application.setUserName(name);
    }

    /** The world opened last (open), else that of the stored session. */
    public Long getWorldId() {
        Long id = store().getLong(KEY_WORLD_ID);
        UserSession session = UserSession.getInstance();
        return id != null || session == null ? id : session.getId();
    }

    /** The chosen world's token, else that of the world last saved (the splash saves it from its key). */
    public String getWorldToken() {
        String token = store().getString(KEY_WORLD_TOKEN);
        UserSession world = token == null ? UserSession.getInstance() : null;
        return world != null ? world.getToken() : token;
    }

    /** An account is stored (a login kept its name and password hash). */
    public boolean hasSavedSession() {
        String hash = store().getString(KEY_PASSWORD_HASH);
        return hash != null && !hash.isEmpty();
    }

    /**
     * Keeps the account that requests are signed with: its name, id and password hash. False (and
     * nothing stored) without a name or a password.
     */
    public boolean storeCredentials(String userName, Long userId, String passwordHash) {
        if (userName == null || userName.isEmpty() || passwordHash == null || passwordHash.isEmpty()) {
            return false;
        }
        setUserName(userName);
        if (userId != null) {
            setUserId(userId);
        }
        store().put(KEY_PASSWORD_HASH, passwordHash);
        // Kept per user key too: a later Google sign-in of this user checks the account against it
        UserSession session = UserSession.getInstance();
        if (session != null && session.getUserKey() != null) {
            SavedLoginTable.INSTANCE.keep(session.getUserKey(), userName, passwordHash);
        }
        return true;
    }

    /** The same from the login form's plain password. */
    public boolean storeCredentials(Long userId, String userName, String password) {
        return storeCredentials(userName, userId, password == null ? null : PasswordHasher.hash(password, true));
    }

    /** Starts the session of a login: the server's token and the account typed in. */
    public boolean startSession(String userName, String token, String password) {
        if (token == null || token.isEmpty() || !storeCredentials(getUserId(), userName, password)) {
            return false;
        }
        setToken(token);
        return true;
    }

    /** Forgets the token and the user; the world stays chosen. */
    public void clearSession() {
        store().remove(KEY_TOKEN);
        store().remove(KEY_USER_ID);
        store().remove(KEY_USER_NAME);
        store().remove(KEY_PASSWORD_HASH);
        AppHolder.application.sessionToken = null;
    }

    /**
     * The LOGIN request's parameters for a user name and password: the world, the name and the
     * password hashed both ways (as the registry sends it).
     */
    public Map<String, Object> buildLoginParams(String userName, String password) {
        Map<String, Object> params = new HashMap<>();
        params.put("world_token", getWorldToken());
        params.put("username", userName);
        params.put("password", PasswordHasher.hash(password, false));
        params.put("shaPassword", PasswordHasher.hash(password, true));
        return params;
    }

    /**
     * A world token as typed or linked: present and not blank. A valid one becomes the chosen world
     * and, until a login, the token requests are sent with (as the splash does with a stored one).
     */
    public boolean isValidWorldToken(String worldToken) {
        if (worldToken == null || worldToken.trim().isEmpty()) {
            return false;
        }
        store().put(KEY_WORLD_TOKEN, worldToken);
        setToken(worldToken);
        return true;
    }

    /** The configuration of the world the session was opened in (the session's settings). */
    public Object getConfiguration() {
        UserSession session = UserSession.getInstance();
        return session != null ? session.settings : null;
    }

    /**
     * Opens another project (world) of the user: it becomes the current world and the app starts
     * again from its launcher, which signs in to it.
     */
    public void open(Activity activity, long worldId, String worldName) {
        store().putLong(KEY_WORLD_ID, worldId);
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    /** Ends the session and restarts the app at its launcher screen, on a new task. */
    public void logout(Context context) {
        clearSession();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
