/*
 * Base for pages shown as tabs: each subclass supplies its tab label through getTitle, and
 * onCreateView runs the base version, then returns null.
 */
package app.content;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.base.BaseFragment;

public abstract class BaseTabFragment extends BaseFragment {

	public abstract String getTitle();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return null;
	}
}
