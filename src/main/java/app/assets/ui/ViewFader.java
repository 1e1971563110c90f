package app.assets.ui;

import android.view.View;

/**
 * Shows a view for a moment (a gallery's page counter): it fades in, stays a second and fades out.
 */
public final class ViewFader {
    public static final long FADE_MS = 200L;
    public static final long SHOWN_MS = 1000L;

    private ViewFader() {
    }

    public static void fadeInOut(final View view) {
        view.animate().cancel();
        view.animate().alpha(1f).setStartDelay(0).setDuration(FADE_MS).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.animate().alpha(0f).setStartDelay(SHOWN_MS).setDuration(FADE_MS).withEndAction(null);
            }
        });
    }
}
