package app.assets.ui;

import android.os.CountDownTimer;

/**
 * The one wait of the app's lists before their current item is fetched (ResultListener): a new
 * wait replaces the one running, and stop cancels it.
 */
public final class PlaybackHelper {
    public static CountDownTimer timer;

    private PlaybackHelper() {
    }

    /** Waits millis (ticking every interval), then tells the listener to fetch its current item. */
    public static void start(long millis, long interval, final ResultListener listener) {
        stop();
        timer = new CountDownTimer(millis, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                timer = null;
                listener.downloadCurrent();
            }
        };
        timer.start();
    }

    public static void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
