/*
 * Groups static helpers for logging under one tag, for formatting a millisecond time in the
 * device's date and time formats, and for hiding the soft keyboard. The logging wrappers all end
 * in android.util.Log with TAG; the keyboard helpers resolve an InputMethodManager and a view's
 * window token before asking it to hide.
 */
package logging;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.text.DateFormat;
import java.util.Date;

/**
 * The app's log ("PelriRen" tag), with the date and time formats of the device's locale and the
 * keyboard helpers that screens call when they close a form.
 */
public final class DateFormatter {
    public static final String TAG = "PelriRen";

    public static void log(String message) {
        // String.valueOf turns a null message into "null", so Log never receives null.
        Log.d(TAG, String.valueOf(message));
    }

    public static void logMessage(String message) {
        log(message);
    }

    public static void logInfo(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void logError(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void logException(Throwable e) {
        // A null exception message is logged as "null"; passing the throwable itself adds its
        // stack trace to the entry.
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }

    /**
     * The tag argument becomes a prefix of the message under TAG, e.g. ("Login", "ok") logs "Login
     * ok".
     */
    public static void logWithTag(String tag, String message) {
        Log.d(TAG, tag + " " + message);
    }

    public static void logValue(String message, String value) {
        logWithTag(message, value);
    }

    public static void logWithValue(String message, String value) {
        logWithTag(message, value);
    }

    public static void logDebug(String message, String value) {
        logWithTag(message, value);
    }

    public static void logWarning(String message, String value) {
        Log.w(TAG, message + " " + value);
    }

    public static String formatDate(Context context, long time) {
        return android.text.format.DateFormat.getDateFormat(context).format(new Date(time));
    }

    public static String formatTime(Context context, long time) {
        return android.text.format.DateFormat.getTimeFormat(context).format(new Date(time));
    }

    /** Date and time, as the device's locale writes them. */
    public static String format(Context context, long time) {
        // Date and time are formatted separately from the same value and joined by one space.
        return formatDate(context, time) + " " + formatTime(context, time);
    }

    public static InputMethodManager getInputMethodManager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /** The Activity a (wrapped) context belongs to, or null. */
    public static Activity getActivity(Context context) {
        // Unwraps base contexts until an Activity is found; an Application context unwraps to a
        // base that is no ContextWrapper, so the loop ends with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static void hideKeyboard(InputMethodManager imm, View view) {
        // A missing service or view makes this a no-op.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(Activity activity, View view) {
        if (activity != null) {
            hideKeyboard(getInputMethodManager(activity), view);
        }
    }

    public static void hideKeyboard(Activity activity) {
        if (activity != null) {
            View focus = activity.getCurrentFocus();
            // With nothing focused, the decor view still supplies a window token, so the keyboard
            // can be hidden.
            hideKeyboard(activity, focus != null ? focus : activity.getWindow().getDecorView());
        }
    }

    public static void hideActivityKeyboard(Activity activity) {
        hideKeyboard(activity);
    }
}
