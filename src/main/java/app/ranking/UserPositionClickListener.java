/*
 * Click listener for the user's position header: it scrolls the fragment's list near the user's
 * row when that row is loaded, otherwise it requests enough rows and sets pendingScrollPosition
 * for onResponse to scroll later.
 */
package app.ranking;

import android.view.View;

import app.ranking.model.RankingCategory;

public final class UserPositionClickListener implements View.OnClickListener {

    public final RankingDetailFragment fragment;
    public final RankingCategory category;

    public UserPositionClickListener(RankingDetailFragment fragment, RankingCategory category) {
        this.fragment = fragment;
        this.category = category;
    }

    @Override
    public void onClick(View view) {
        int itemCount = 0;
        if (fragment.adapter != null) {
            itemCount = fragment.adapter.getCount();
        }

        int userPosition = category.userPosition.intValue();
        if (userPosition <= itemCount) {
            // Position 1 goes to index 0; position 10 goes to index 8, one row above the user's.
            fragment.rankingList.smoothScrollToPositionFromTop(userPosition - (userPosition > 1 ? 2 : 1), 0);
        } else {
            // Request enough whole pages of 25 to reach the user's position
            int targetSize = userPosition - itemCount;
            targetSize /= 25;
            targetSize++;
            targetSize *= 25;
            // E.g. position 60 with 25 rows loaded: (60 - 25) / 25 = 1, plus one, times 25 gives
            // 50 rows requested.
            fragment.pendingScrollPosition = userPosition;
            fragment.requestPage(targetSize);
        }
    }
}
