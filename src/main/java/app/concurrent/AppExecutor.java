package app.concurrent;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs view work on the main thread, after what the main thread is doing now (the callers change
 * views from request callbacks and click handlers).
 */
public final class AppExecutor {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AppExecutor() {
    }

    public static void execute(Runnable task) {
        MAIN.post(task);
    }
}
