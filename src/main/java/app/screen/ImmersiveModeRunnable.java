/*
 * Each time it runs, applies the immersive system UI flags to a ContentExternalDetailActivity's
 * decor view.
 */
package app.screen;

import com.zenmeren.pelriren.docs.details.ContentExternalDetailActivity;

public final class ImmersiveModeRunnable implements Runnable {
    public final ContentExternalDetailActivity activity;

    @Override
    public final void run() {
        // Immersive full screen with hidden status and navigation bars
        (this.activity.getWindow().getDecorView()).setSystemUiVisibility(3846);
    }

    public ImmersiveModeRunnable(ContentExternalDetailActivity activity) {
        this.activity = activity;
    }
}
