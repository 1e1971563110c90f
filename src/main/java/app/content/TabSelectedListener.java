package app.content;

import com.google.android.material.tabs.TabLayout;

/**
 * Selecting and unselecting re-set each tab's custom view from tab.getCustomView(); reselecting
 * does nothing.
 */
public final class TabSelectedListener implements TabLayout.OnTabSelectedListener {
    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        tab.setCustomView(tab.getCustomView());
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
        tab.setCustomView(tab.getCustomView());
    }
}
