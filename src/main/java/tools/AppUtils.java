package tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import core.AppHolder;
import logging.DateFormatter;

/**
 * Small helpers of the screens: the soft keyboard, app events and the debug log.
 */
public final class AppUtils {

    private AppUtils() {
    }

    /** Hides the soft keyboard of the view that has the focus in the activity. */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        hideKeyboard(activity, view);
    }

    /** Hides the soft keyboard opened for that view. */
    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Tells the app's screens that the event happened: a local broadcast of that action. */
    public static void notifyEvent(String event) {
        LocalBroadcastManager.getInstance(AppHolder.application).sendBroadcast(new Intent(event));
    }

    public static void log(String message) {
        DateFormatter.log(message);
    }
}
