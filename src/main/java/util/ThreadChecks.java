package util;

import android.os.Looper;

/** Checks that code meant for the main thread runs on it. */
public final class ThreadChecks {

    private ThreadChecks() {
    }

    public static void assertMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalArgumentException("You must call this method on the main thread");
        }
    }
}
