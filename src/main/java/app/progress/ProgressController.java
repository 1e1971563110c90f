package app.progress;

import android.view.View;

/** A loading indicator of a panel: shown while the panel's data loads, hidden once it has. */
public final class ProgressController {
    public final View progressView;

    public ProgressController(View progressView) {
        this.progressView = progressView;
    }

    public void show() {
        progressView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        progressView.setVisibility(View.GONE);
    }
}
