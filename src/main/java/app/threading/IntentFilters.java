package app.threading;

import android.content.IntentFilter;

/** The filter for one local broadcast action (the callers name the step several ways). */
public final class IntentFilters {
    private IntentFilters() {
    }

    public static IntentFilter forAction(String action) {
        return new IntentFilter(action);
    }

    public static IntentFilter withAction(String action) { return forAction(action); }
    public static IntentFilter createFilter(String action) { return forAction(action); }
    public static IntentFilter create(String action) { return forAction(action); }
}
