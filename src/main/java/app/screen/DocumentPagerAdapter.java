package app.screen;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.content.BaseTabFragment;

import java.util.ArrayList;

/**
 * Items must be BaseTabFragment fragments, since both the title and item lookups cast them. A new
 * adapter's pages replace the old adapter's (which leave the fragment manager), not reuse them.
 */
public final class DocumentPagerAdapter extends FragmentStatePagerAdapter {
    public ArrayList pages;

    @Override
    public final int getCount() {
        return this.pages.size();
    }

    @Override
    public final CharSequence getPageTitle(int index) {
        return ((BaseTabFragment)this.pages.get(index)).getTitle();
    }

    @Override
    public final Fragment getItem(int index) {
        return (Fragment)this.pages.get(index);
    }

    /**
     * Pages added after the adapter is attached need notifyDataSetChanged before the pager sees
     * them.
     */
    public final void addPage(BaseTabFragment item) {
        this.pages.add(item);
    }

    public DocumentPagerAdapter(FragmentManager manager) {
        super(manager);
        this.pages = new ArrayList();
    }
}
