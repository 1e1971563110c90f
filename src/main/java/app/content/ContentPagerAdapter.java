/*
 * Supplies tab pages to a view pager from a list filled in order through addFragment; the list's
 * size is the page count, and each page's title comes from its getTitle.
 */
package app.content;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.base.BaseFragment;

import java.util.ArrayList;

// Adapter for the ViewPager that holds the tab fragments
public final class ContentPagerAdapter extends FragmentPagerAdapter {
	public ArrayList<BaseFragment> fragments = new ArrayList<>();
	
	public ContentPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public final int getCount() {
		return this.fragments.size();
	}
	
	@Override
	public final CharSequence getPageTitle(int position) {
		// The cast needs every entry to be a BaseTabFragment; addFragment only accepts that type.
		return ((BaseTabFragment)this.fragments.get(position)).getTitle();
	}
	
	@Override
	public final Fragment getItem(int position) {
		return this.fragments.get(position);
    }
    
	public final void addFragment(BaseTabFragment fragment) {
		this.fragments.add(fragment);
	}
}
