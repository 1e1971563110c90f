package listeners;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.bizfit.geppsac.R;
import com.google.android.material.tabs.TabLayout;

/**
 * The tabs of a path's index (course, materials): the selected tab's title is black, the others
 * gray. Every tab has a custom view with tv_item_tablayout_title.
 */
public final class TabSelectedListener implements TabLayout.OnTabSelectedListener {
    public final Activity activity;

    public TabSelectedListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        color(tab, R.color.black);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        color(tab, R.color.colorGray);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    private void color(TabLayout.Tab tab, int colorRes) {
        View view = tab.getCustomView();
        if (view != null) {
            ((TextView) view.findViewById(R.id.tv_item_tablayout_title)).setTextColor(activity.getResources().getColor(colorRes));
        }
    }
}
