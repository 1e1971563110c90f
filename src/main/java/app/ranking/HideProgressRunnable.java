/*
 * Sets the given RankingDetailGroupActivity's progressView to GONE each time run is called, hiding
 * that activity's loading indicator.
 */
package app.ranking;

import android.view.View;

import com.zenmeren.pelriren.ranking.RankingDetailGroupActivity;

public final class HideProgressRunnable implements Runnable {

    public final RankingDetailGroupActivity activity;

    public HideProgressRunnable(RankingDetailGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.progressView.setVisibility(View.GONE);
    }
}
