package tools;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import core.AppHolder;
import logging.DateFormatter;

/**
 * Small helpers of the screens: app events, and the keyboard and log helpers of
 * logging.DateFormatter under the names some screens use.
 */
public final class AppUtils {

    private AppUtils() {
    }

    public static void hideKeyboard(Activity activity) {
        DateFormatter.hideKeyboard(activity);
    }

    public static void hideKeyboard(Activity activity, View view) {
        DateFormatter.hideKeyboard(activity, view);
    }

    /** Tells the app's screens that the event happened: a local broadcast of that action. */
    public static void notifyEvent(String event) {
        LocalBroadcastManager.getInstance(AppHolder.application).sendBroadcast(new Intent(event));
    }

    public static void log(String message) {
        DateFormatter.log(message);
    }
}
