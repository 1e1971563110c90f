/*
 * Click listener that smooth-scrolls the given activity's ranking list to the category's
 * userPosition, used directly as the item index, unlike UserPositionClickListener, which subtracts
 * one or two and loads missing pages first.
 */
package app.ranking;

import android.view.View;

import app.ranking.model.RankingCategory;
import com.zenmeren.pelriren.ranking.RankingDetailGroupActivity;

public final class ScrollToPositionClickListener implements View.OnClickListener {

    public final RankingDetailGroupActivity activity;
    public final RankingCategory category;

    public ScrollToPositionClickListener(RankingDetailGroupActivity activity, RankingCategory category) {
        this.activity = activity;
        this.category = category;
    }

    @Override
    public void onClick(View view) {
        activity.rankingList.smoothScrollToPosition(category.userPosition.intValue());
    }
}
