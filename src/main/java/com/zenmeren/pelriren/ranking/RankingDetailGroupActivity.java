/*
 * Reads the selected group and ranking from the RankingState singleton and finishes without a
 * request if either is missing. It asks for the first PAGE_SIZE rows of that ranking for the
 * group. The reply is handled on the handler: show builds the adapter on the first reply and only
 * updates it afterwards. The progress view is hidden whether or not a ranking came back.
 */
package com.zenmeren.pelriren.ranking;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bizfit.geppsac.R;

import app.api.GameApiRequest;
import app.api.ResponseParser;
import app.assets.ui.LocalizedStrings;
import app.assets.ui.SessionManager;
import app.base.BaseActivity;
import app.ranking.HideProgressRunnable;
import app.ranking.RankingState;
import app.ranking.ScrollToPositionClickListener;
import app.ranking.adapter.RankingListAdapter;
import app.ranking.model.GroupEntry;
import app.ranking.model.RankingCategory;
import app.ranking.model.RankingResponse;
import network.ServerResponse;

/**
 * The players of the group picked in a ranking (RankingState.selectedItem), ranked inside the
 * selected ranking: RANKING_CATEGORY asked with the group's id. Tapping the user's position
 * scrolls to the user's row.
 */
public class RankingDetailGroupActivity extends BaseActivity {
    /**
     * Only one page is requested, from offset 0, so a group with more players than this shows its
     * first 100.
     */
    public static final int PAGE_SIZE = 100;

    public ListView rankingList;
    public View progressView;
    public TextView titleView;
    public TextView positionView;
    public RankingListAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ranking_detail_group;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RankingState state = RankingState.getInstance();
        GroupEntry group = state.selectedItem;
        rankingList = findViewById(R.id.list_ranking_group);
        progressView = findViewById(R.id.progress_ranking_group);
        titleView = findViewById(R.id.tv_ranking_group_title);
        positionView = findViewById(R.id.tv_ranking_group_user_position);
        // The views are looked up before this check, but the screen finishes without sending
        // anything.
        if (group == null || state.selectedRanking == null) {
            finish();
            return;
        }
        titleView.setText(group.name);
        setActionBarTitle(state.selectedRanking.title);
        requestWithConnectionCheck(new GameApiRequest(SessionManager.getInstance().getSessionToken(),
                state.selectedRanking.type, group.id, PAGE_SIZE, 0), new ResponseParser(2), this);
    }

    @Override
    public void onResponse(String tag, ServerResponse response) throws Exception {
        super.onResponse(tag, response);
        if (!"RANKING_CATEGORY".equals(tag)) return;
        // A failed reply, or one that is not a RankingResponse, yields null, which leaves the list
        // untouched.
        final RankingCategory category = response.success && response instanceof RankingResponse
                ? ((RankingResponse) response).category : null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (category != null) show(category);
                // Runs even when category is null, so a failure still removes the progress view.
                new HideProgressRunnable(RankingDetailGroupActivity.this).run();
            }
        });
    }

    public void show(RankingCategory category) {
        // The adapter is built once, with the user position of the first reply and the ranking's
        // colour; later replies go through update only.
        if (adapter == null) {
            adapter = new RankingListAdapter(this, category.userPosition);
            adapter.color = RankingState.getInstance().selectedRanking.color;
            rankingList.setAdapter(adapter);
        }
        adapter.update(category);
        // A null or zero position counts as "not ranked"; the label keeps its layout text and gets
        // no scroll action.
        if (category.userPosition != null && category.userPosition != 0) {
            positionView.setText(String.format(LocalizedStrings.getLocalizedFormatString(R.string.TR_TU_POSICION_X_PLACEHOLDER),
                    String.valueOf(category.userPosition)));
            positionView.setOnClickListener(new ScrollToPositionClickListener(this, category));
        }
    }
}
