package com.zenmeren.pelriren;

import android.app.Application;
import android.graphics.Color;

import com.bizfit.geppsac.R;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import core.AppHolder;
import logging.DateFormatter;
import prefs.PreferenceStore;
import tracking.ConfigResult;
import tracking.LoggingTracker;

/**
 * The application: publishes itself through the holders, loads the tracker config and holds the
 * world's look (colors, font family), the session token and the translations the server sends.
 */
public class PelriRenApplication extends Application {

    public static PelriRenApplication instance;

    public boolean animatedSplash;
    public Object pendingResult;
    public int progressColor = Color.WHITE;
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

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppHolder.application = this;
        AppHolder.instance = this;
        baseUrl = getString(R.string.api_base_url);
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

    public void setTranslations(Map<String, String> translations) {
        this.translations = translations != null ? translations : new HashMap<String, String>();
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /** Drops a cached server answer stored under the key. */
    public void clearCache(String key) {
        PreferenceStore.getInstance().remove(key);
    }

    public String getMediaPath() {
        File dir = new File(getFilesDir(), "media");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
