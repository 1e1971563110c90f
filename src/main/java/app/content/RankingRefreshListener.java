/*
 * Handles a pull-to-refresh on RankingFragment by keeping the owner's refresh spinner on and
 * reloading the ranking with loadRanking(false).
 */
package app.content;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenmeren.pelriren.PelriRenApplication;

import core.AppHolder;
import network.NetworkUtils;
import config.AppConfig;

public final class RankingRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final RankingFragment owner;

    public RankingRefreshListener(RankingFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onRefresh() {
        this.owner.refreshLayout.setRefreshing(true);
        // The RANKING_GENERAL tracking event is sent only when a context exists and the network is
        // connected; the reload below runs either way.
        if (this.owner.getContext() != null && NetworkUtils.isConnected(this.owner.getContext())) {
            AppConfig quizManager = AppConfig.instance;
            ((PelriRenApplication) AppHolder.application).track("RANKING_GENERAL");
        }
        this.owner.loadRanking(false);
    }
}
