/*
 * Recolors the tab titles of GameDetailActivity's TabLayout. The selected tab's title turns black,
 * the tab it leaves turns gray, and reselection changes nothing.
 */
package app.screen;

import android.view.View;
import android.widget.TextView;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.docs.details.GameDetailActivity;
import com.google.android.material.tabs.TabLayout;

public final class GameTabSelectedListener implements TabLayout.OnTabSelectedListener {
    public final GameDetailActivity activity;

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
        // Every tab must have a custom view holding tv_item_tablayout_title, or these lookups
        // throw.
        View cView = tab.getCustomView();
        ((TextView)cView.findViewById(R.id.tv_item_tablayout_title)).setTextColor(this.activity.getResources().getColor(R.color.colorGray));
        tab.setCustomView(cView);
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        View cView = tab.getCustomView();
        ((TextView)cView.findViewById(R.id.tv_item_tablayout_title)).setTextColor(this.activity.getResources().getColor(R.color.black));
        tab.setCustomView(cView);
    }

    public GameTabSelectedListener(GameDetailActivity activity) {
        super();
        this.activity = activity;
    }
}
