package app.content;

import com.google.android.material.tabs.TabLayout;

/**
 * b and c re-set each tab's custom view from tab.e; a does nothing.
 */
public final class TabSelectedListener implements TabLayout.c_2 {
    @Override
    public final void a(TabLayout.Tab tab) {
    }

    @Override
    public final void b(TabLayout.Tab tab) {
        tab.setCustomView(tab.e);
    }

    @Override
    public final void c(TabLayout.Tab tab) {
        tab.setCustomView(tab.e);
    }
}
