/*
 * Hosts a drafts tab and a publications tab in a view pager, fetches their data and pushes each
 * result into the child fragment that shows it. onCreateView builds the tabs, registers
 * contentsReceiver for FINISHED_UPLOAD broadcasts and starts the first request; that receiver
 * repeats the same request after an upload. onResponse posts all UI work to handler6: a GET_DRAFTS
 * result fills the drafts list and then sends ApiRequest(true), and a GET_PUBLICATIONS result
 * fills the publications list. handler6 and both child fragment fields are set in onCreateView and
 * are used by every later callback.
 */
package app.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.api.ApiRequest;
import app.api.ApiResponseParser;
import broadcast.LocalBroadcast;
import logging.DateFormatter;
import app.model.ContentItem2;
import app.model.Document;
import app.model.ThemeSettings;
import app.model.UserSession;
import pelriren.api.DocumentListResponse;
import network.ServerResponse;
import app.subscriptions.Unsubscriber;
import app.threading.IntentFilters;
import app.assets.ui.DialogUtils;
import app.assets.ui.FontManager;
import app.assets.ui.LocalizedStrings;

import com.zenmeren.pelriren.utils.list.MenuViewPager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class MyContentsFragment extends BaseTabFragment {

	/**
	 * Kept so the response handlers can write straight into the child tabs; both are assigned in
	 * onCreateView as they are added to the pager.
	 */
	public DraftFragment draftsFragment;
	public PublicationsFragment publicationsFragment;
	/**
	 * Built with the no-argument constructor in onCreateView, so it posts to the looper of the
	 * thread that built the view.
	 */
	public Handler handler6;

	/**
	 * Repeats the request made at view creation, restarting the load chain once an upload has
	 * finished.
	 */
	public BroadcastReceiver contentsReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			showLoading();
			requestWithConnectionCheck(new ApiRequest(false), new ApiResponseParser(2), MyContentsFragment.this);
		}
	};

	@Override
	public final int getLayoutId() {
		return com.bizfit.geppsac.R.layout.fragment_my_contents;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated here instead of through the base onCreateView, and the inherited
		// session and theme fields are filled before the theme colours are used below.
		View root = inflater.inflate(com.bizfit.geppsac.R.layout.fragment_my_contents, container, false);
		
		session = UserSession.getInstance();
		theme = ThemeSettings.getInstance();
		
		IntentFilter ifil7 = IntentFilters.createFilter("FINISHED_UPLOAD");
		// Paired with the unregister call in onDestroyView, so the registration lasts only as long
		// as this view.
		LocalBroadcast.getInstance(requireActivity()).registerReceiver(contentsReceiver, ifil7);
		
		handler6 = new Handler();

    	ContentPagerAdapter pgAdapter = new ContentPagerAdapter(getChildFragmentManager());
    	MenuViewPager viewPager = (MenuViewPager) root.findViewById(com.bizfit.geppsac.R.id.viewpager_my_contents);
    	
    	viewPager.setAdapter(pgAdapter);
        TabLayout rankTabLayout = (TabLayout) root.findViewById(com.bizfit.geppsac.R.id.tablayout_my_contents);
        // Pages are added after the adapter is attached, so notifyDataSetChanged is needed for the
        // pager to see the new count of two.
        pgAdapter.addFragment(draftsFragment = new DraftFragment());
        pgAdapter.addFragment(publicationsFragment = new PublicationsFragment());
        pgAdapter.notifyDataSetChanged();
        
        // setupWithViewPager creates one tab per page from getPageTitle; the loop below needs
        // those tabs to exist for getTabAt(i).
        if (pgAdapter.getCount() > 0) 
        	rankTabLayout.setupWithViewPager(viewPager);
        
        rankTabLayout.setBackgroundColor(theme.getBackgroundColor());
    	rankTabLayout.setSelectedTabIndicatorColor(theme.getIndicatorColor());
        rankTabLayout.addOnTabSelectedListener(new TabSelectedListener());
        
        // Each default tab view is replaced by a themed custom view with a bold title: tab 0 shows
        // the drafts fragment's title and tab 1 the publications fragment's title.
        for (int i = 0; i < pgAdapter.getCount(); i++) {

			LayoutInflater inflater2 = getLayoutInflater();
			View view = inflater2.inflate(com.bizfit.geppsac.R.layout.item_tablayout_game_doc, null);
			TextView tab_title_tv = (TextView) view.findViewById(com.bizfit.geppsac.R.id.tv_item_tablayout_title);
			View tab = view.findViewById(com.bizfit.geppsac.R.id.item_tab);
			tab.setBackgroundColor(theme.getBackgroundColor());
			tab_title_tv.setText(pgAdapter.getPageTitle(i));
			tab_title_tv.setTypeface(FontManager.getInstance().getBold());
			tab_title_tv.setTextColor(theme.getIndicatorColor());
			tab_title_tv.setAllCaps(false);
			rankTabLayout.getTabAt(i).setCustomView(view);
		}
        
        // The first load starts only after handler6 and both child fragments exist, because the
        // response handlers use all of them.
        showLoading();
        
        requestWithConnectionCheck(new ApiRequest(false), new ApiResponseParser(2), this);
        
        return root;
	}
	
	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		
		LocalBroadcast.getInstance(requireActivity()).unregisterReceiver(contentsReceiver);
	}
	
	@Override
	public final void onResponse(String tag, final ServerResponse response) {
		// If the base handling throws, the trace is printed and this response is dropped, and the
		// loading indicator is left as it is.
		try {
			super.onResponse(tag, response);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
    	
		// Maintenance is checked before version error, and only one dialog is shown per response.
		// When getActivity() returns null, both flags are ignored and the response is treated as plain
		// success or failure.
		if (response.maintenance && getActivity() != null) {
			handler6.post(new Runnable() {
				@Override
				public void run() {
					DateFormatter.logInfo("[RankingFragment] appInMaintenance");
					DialogUtils.showMaintenanceDialog(getActivity());
				}
			});
		} else if (response.versionError && getActivity() != null) {
			handler6.post(new Runnable() {
				@Override
				public void run() {
					DateFormatter.logWithValue("[RankingFragment] received version_error: ", Boolean.toString(response.versionError));
					DialogUtils.showVersionErrorDialog(getActivity());
				}
			});
		} else {
			// A successful response whose tag is neither GET_DRAFTS nor GET_PUBLICATIONS is
			// ignored, and hideLoading is not called for it.
			if (response.success) {
	    		if ("GET_DRAFTS".equals(tag)) {
	    			handler6.post(new Runnable() {
						@Override
						public void run() {
							hideLoading();
							// Both tags are cast to DocumentListResponse, so these responses must
							// carry that type or the cast throws inside the posted runnable.
							DocumentListResponse dResponse = (DocumentListResponse) response;
							DraftFragment drafts = draftsFragment;
							ArrayList<Document> documents = dResponse.documents;
							TextView title = drafts.popularTitleView;
							if (title != null) {
								// The count fills the localized format; for example, three
								// documents put 3 into the TR_X_BORRADORES text. This is skipped
								// while the drafts view is not built.
								title.setText(String.format(LocalizedStrings.getLocalizedString(com.bizfit.geppsac.R.string.TR_X_BORRADORES), documents.size()));
							}
							// An empty result clears the adapter's earlier items.
							if (drafts.draftAdapter != null) {
								drafts.draftAdapter.setItems(documents);
								drafts.draftAdapter.notifyDataSetChanged();
							}
							// A second request follows at once, and the loading indicator stays up
							// while it runs.
							showLoading();
							requestWithConnectionCheck(new ApiRequest(true), new ApiResponseParser(2), MyContentsFragment.this);
						}
	    			});
	    		} else if ("GET_PUBLICATIONS".equals(tag)) {
	    			handler6.post(new Runnable() {
						@Override
						public void run() {
							hideLoading();
							DocumentListResponse dResponse = (DocumentListResponse) response;
							PublicationsFragment publications = publicationsFragment;
							ArrayList<ContentItem2> documents = dResponse.documents;
							// Stored on the fragment so that its broadcast receivers can find
							// these entries by id; until this runs, that list is null and those
							// receivers do nothing.
							publications.documents = documents;
							// Unlike the drafts branch, titleView and adapter are used without
							// null checks, so the publications tab's view must already exist.
							publications.titleView.setText(String.format(LocalizedStrings.getLocalizedString(com.bizfit.geppsac.R.string.TR_X_PUBLICACIONES), documents.size()));
							publications.adapter.replaceItems(documents, false);
							publications.adapter.notifyDataSetChanged();
						}
	    			});
	    		}
			} else {
				// Any unsuccessful response, whatever its tag, hides the loading indicator and
				// shows the generic fetch error dialog.
				handler6.post(new Runnable() {
					@Override
					public void run() {
						hideLoading();
			    		DialogUtils.showErrorDialog(getActivity(), LocalizedStrings.getLocalizedString(com.bizfit.geppsac.R.string.TR_ERROR_OBTENIENDO_INFORMACION));
					}
				});
			}
		}
	}

	@Override
	public final String getTitle() {
		return LocalizedStrings.getLocalizedString(com.bizfit.geppsac.R.string.TR_MIS_CONTENIDOS);
	}
	
	@Override
	public final void onRequestError(Unsubscriber unsubscriber) {
		// A request failure ends the same way as an unsuccessful response, with loading hidden and
		// the fetch error dialog shown through handler6.
		handler6.post(new Runnable() {
			@Override
			public void run() {
				hideLoading();
	    		DialogUtils.showErrorDialog(getActivity(), LocalizedStrings.getLocalizedString(com.bizfit.geppsac.R.string.TR_ERROR_OBTENIENDO_INFORMACION));
			}
		});
	}
	
	@Override
	public final void onResume() {
		super.onResume();
	}
}
