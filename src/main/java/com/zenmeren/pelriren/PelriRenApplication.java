package com.zenmeren.pelriren;

import android.app.Application;
import android.graphics.Color;

import com.bizfit.geppsac.R;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.model.AppDatabase;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.facebook.drawee.backends.pipeline.Fresco;
import core.AppHolder;
import network.ApiConstants;
import images.ImageLoader;
import logging.DateFormatter;
import prefs.PreferenceStore;
import tracking.ConfigResult;
import tracking.LoggingTracker;
import tracking.Tracker;

/**
 * The application: publishes itself through the holders, loads the tracker config and holds the
 * world's look (colors, font family), the session token and the translations the server sends.
 */
public class PelriRenApplication extends Application {

    public static PelriRenApplication instance;
    /** The Google sign-in started from the login screen, kept until the registry signs out of it. */
    public static GoogleSignInClient googleSignInClient;

    public boolean animatedSplash;
    public Object pendingResult;
    public int progressColor = Color.GRAY; // the splash's loading image, over the white background
    public int backgroundColor = Color.WHITE;
    public String sessionToken;
    // Resumed BaseActivity instances, changed under this object's monitor
    public int activeCount;
    public String fontFamily = "DejaVuSans";
    public String baseUrl;
    public String webBaseUrl;
    public String language;
    public String currentLanguage;
    public String userName;
    public Map<String, String> translations = new HashMap<>();
    public String languageCode;
    // The world's login screen look
    public int buttonColor = Color.BLACK;
    public int buttonTextColor = Color.WHITE;
    public String backText;
    // A game to open once logged in (from a link), which hides the registry's back button
    public String gameId;
    // The logged-in user's data
    public Object currentUser;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    // The app.model.ShortcutTarget a deep link named, for the screen it opens
    public Object shortcutTarget;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppHolder.application = this;
        AppHolder.instance = this;
        AppHolder.app = this;
        ApiConstants.init(this);
        AppDatabase.open(this);
        // No native code under Robolectric (the JVM loads no .so): Fresco decodes in Java
        Fresco.initialize(this, null, null, false);
        // The web base, without the API base's final slash: web paths are appended as "/..."
        baseUrl = getString(R.string.api_base_url).replaceAll("/$", "");
        webBaseUrl = baseUrl;
        sessionToken = PreferenceStore.getInstance().getString("TOKEN");
        // BaseActivity.onResume reads the tracker config and its trackers from here
        ConfigResult config = ConfigResult.getInstance();
        try (InputStream is = getAssets().open("tracker_config.xml")) {
            config.parseConfig(is);
        } catch (Exception e) {
            DateFormatter.logException(e);
        }
        config.addListener(new LoggingTracker());
    }

    /**
     * The server's translation of a text shown by the app, or the text itself when the server sent
     * none for it.
     */
    public String localize(String text) {
        String translated = text == null ? null : translations.get(text);
        return translated != null ? translated : text;
    }

    /**
     * The server names each text by its resource's name (TR_...): its translation is also kept
     * under the app's own text, which is what localize is given (LocalizedStrings).
     */
    public void setTranslations(Map<String, String> translations) {
        this.translations = new HashMap<String, String>();
        if (translations == null) {
            return;
        }
        for (Map.Entry<String, String> entry : translations.entrySet()) {
            this.translations.put(entry.getKey(), entry.getValue());
            int id = getResources().getIdentifier(entry.getKey(), "string", getPackageName());
            if (id != 0) {
                this.translations.put(getString(id), entry.getValue());
            }
        }
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /** A user logged in under that name. */
    public void onLogin(String userName) {
        setUserName(userName);
    }

    /** Drops a cached server answer stored under the key. */
    public void clearCache(String key) {
        PreferenceStore.getInstance().remove(key);
    }

    /** The login answer reports a change (the language): the run's cached state goes. */
    public void clearCache() {
        clearAppState();
    }

    public String getMediaPath() {
        File dir = new File(getFilesDir(), "media");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    private String dir(String name) {
        File dir = new File(getFilesDir(), name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** Where documents are unpacked (one folder each) and kept for offline use. */
    public String getDocumentsFolder() { return dir("documents"); }
    public String getPrimaryDir() { return getDocumentsFolder(); }
    /** Where single downloaded files are kept. */
    public String getDownloadFolder() { return dir("downloads"); }
    public String getSecondaryDir() { return getDownloadFolder(); }
    public String getDownloadPath() { return getDownloadFolder(); }
    /** Downloaded images (icons, gallery pictures). */
    public String getCacheFolder() { return dir("images"); }
    /** The user's own media (uploads and their thumbnails): see getMediaPath. */
    public String getFilesPath() { return getMediaPath(); }
    public String getDataDirectory() { return getMediaPath(); }
    public String getStoragePath() { return getMediaPath(); }

    public void setCurrentUser(Object user) {
        currentUser = user;
    }

    /** The action to run once logged in; null when there is none left. */
    public void setPendingAction(Object action) {
        pendingResult = action;
    }

    public void onLoginSucceeded(Object action) { setPendingAction(action); }
    public void setOnLoginListener(Object action) { setPendingAction(action); }

    /** Forgets the user of this run: session, user, pending actions and shortcuts. */
    public void clearAppState() {
        sessionToken = null;
        userName = null;
        currentUser = null;
        pendingResult = null;
        shortcutTarget = null;
    }

    /** The login screen starts over: the run's user state goes; a link's shortcut stays for the coming session. */
    public void resetState() {
        Object shortcut = shortcutTarget;
        clearAppState();
        shortcutTarget = shortcut;
    }

    /** Logs out: the run's user state and the stored session token go. */
    public void logout() {
        clearAppState();
        PreferenceStore.getInstance().remove("TOKEN");
    }

    /** Starts over as a fresh install would (the server asked to clear the cache). */
    public void resetApp() {
        clearAppState();
        translations = new HashMap<String, String>();
        PreferenceStore.getInstance().clear();
    }

    /** Sends a screen view with that name to every tracker. */
    @SuppressWarnings("unchecked")
    public void track(String screenName) {
        for (Tracker t : (List<Tracker>) ConfigResult.getInstance().status) {
            t.sendView(screenName);
        }
    }
}
