/*
 * Builds the tabbed bottom sheet for one document. populateDetails puts an info page, a stats page
 * for signed-in users and a feed page into a ContentPagerAdapter, and wires them to a TabLayout
 * with custom tab views. It then takes the sheet's LockableBottomSheetBehavior from its
 * CoordinatorLayout params; the sheet starts collapsed and cannot be hidden. SheetStateCallback
 * shows or hides containerView as the sheet expands or collapses. The host must be a
 * DocumentDetailsFragment, since the tab listener and SheetStateCallback cast it to reach its
 * reply panel.
 */
package app.screen;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.custom.LockableBottomSheetBehavior;
import com.zenmeren.pelriren.utils.list.MenuViewPager;
import com.google.android.material.tabs.TabLayout;

import app.assets.ui.FontManager;
import app.assets.ui.LocalizedStrings;
import app.base.BaseActivity;
import app.chat.SheetClickListener;
import app.chat.MultiClickListener;
import app.content.ContentPagerAdapter;
import app.document.view.DocumentBaseFragment;
import app.document.view.DocumentDetailFragment;
import app.document.view.DocumentStatsFragment;
import app.document.view.FeedFragment;
import app.model.Author;
import app.model.ContentItem2;
import app.model.Folder;
import app.model.ModelHelpers;
import app.model.ThemeSettings;
import app.model.UserSession;
import app.document.ui.ActionBarPresenter;

public final class DocumentDetailsSheet {
    public TabLayout tabLayout;
    public LockableBottomSheetBehavior<View> behavior;
    public MenuViewPager viewPager;
    public View sheetView;
    /**
     * When true, collapsing the sheet finishes the activity. DocumentDetailsFragment passes false.
     */
    public final boolean finishOnHide;
    public Context context;
    public DocumentDetailFragment infoFragment;
    public DetailsListener host;
    public View containerView;

    public DocumentDetailsSheet(Context context, View containerView, View sheetView, DetailsListener host, boolean finishOnHide) {
        super();
        this.containerView = containerView;
        this.sheetView = sheetView;
        this.context = context;
        this.host = host;
        this.finishOnHide = finishOnHide;
    }

    /**
     * Every page gets the same Bundle, holding the document, its schedule as the path, the folder,
     * the author and the id.
     */
    public final void populateDetails(ContentItem2 entity, Folder folder, Author author) {
        Bundle args = new Bundle();
        args.putParcelable("ARGS_DOCUMENT", entity);
        args.putParcelable("ARGS_PATH", entity.schedule);
        args.putParcelable("ARGS_FOLDER_PARENT", folder);
        args.putParcelable("DOCUMENT_AUTHOR", author);
        args.putLong("DOCUMENT_ID", entity.getId());
        // context must be a BaseActivity, which supplies both the support fragment manager and the
        // layout inflater.
        FragmentManager manager = ((BaseActivity)this.context).getSupportFragmentManager();
        final ContentPagerAdapter adapter = new ContentPagerAdapter(manager);
        this.viewPager = this.sheetView.findViewById(R.id.viewpager_doc_info);
        (this.viewPager).setAdapter(adapter);
        this.tabLayout = this.sheetView.findViewById(R.id.tablayout_doc_info);
        DocumentDetailFragment detailsFragment = new DocumentDetailFragment();
        this.infoFragment = detailsFragment;
        (this.infoFragment).initialize();
        (this.infoFragment).setArguments(args);
        (adapter).addFragment(detailsFragment);
        // Tabs follow the order pages are added. Info is 0. Stats is 1 only when signed in;
        // otherwise feed is 1.
        if (UserSession.getInstance().isLoggedIn()) {
            DocumentStatsFragment statsFragment = new DocumentStatsFragment();
            statsFragment.initialize();
            statsFragment.setArguments(args);
            (adapter).addFragment(statsFragment);
        }
        FeedFragment feedFragment = new FeedFragment();
        feedFragment.initialize();
        feedFragment.setArguments(args);
        (adapter).addFragment(feedFragment);
        // The adapter is complete before setupWithViewPager creates one tab per page. The custom
        // view loop below relies on those tabs existing.
        adapter.notifyDataSetChanged();
        (this.tabLayout).setupWithViewPager(this.viewPager);
        (this.tabLayout).setSelectedTabIndicatorColor(ThemeSettings.getInstance().getAccentColor());
        (this.tabLayout).addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public final void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public final void onTabUnselected(TabLayout.Tab tab) {
                View cView = tab.getCustomView();
                tab.setCustomView(cView);
                // Leaving tab 1 while signed in, which is the stats tab, closes an open reply
                // panel. 0 is View.VISIBLE.
                if (tab.getPosition() == 1 && UserSession.getInstance().isLoggedIn()) {
                    final ActionBarPresenter bPresenter = ((DocumentDetailsFragment)DocumentDetailsSheet.this.host).bottomBinding;
                    if (bPresenter.replyPanel.getVisibility() == 0) {
                        (bPresenter.replyToggle).callOnClick();
                    }
                }
            }

            @Override
            public final void onTabSelected(TabLayout.Tab tab) {
                View cView = tab.getCustomView();
                tab.setCustomView(cView);
                // Each newly selected page is refreshed, so every page must be a
                // DocumentBaseFragment. The lock flag below uses behavior, which populateDetails
                // assigns only after adding this listener.
                final int index = tab.getPosition();
                ((DocumentBaseFragment)(adapter.fragments).get(index)).refresh();
                // Only the activity tab lets the sheet be dragged
                if ((tab.getContentDescription()).equals(LocalizedStrings.getLocalizedString(R.string.TR_ACTIVIDAD))) {
                    (DocumentDetailsSheet.this.behavior).locked = false;
                } else {
                    (DocumentDetailsSheet.this.behavior).locked = true;
                }
            }
        });
        // Inflates one custom view per tab, titled from the adapter and given the same font and
        // color.
        for (int index = 0; index < adapter.getCount(); ++index) {
            final View tabOne = ((BaseActivity)this.context).getLayoutInflater().inflate(R.layout.item_tablayout_doc_details, null);
            TextView tabOneTitle = (TextView)tabOne.findViewById(R.id.tv_item_tablayout_title);
            tabOneTitle.setText(adapter.getPageTitle(index));
            tabOneTitle.setTypeface(FontManager.getInstance().medium);
            ModelHelpers.setTextColorRes(this.context, R.color.colorTextBlack2, tabOneTitle);
            this.tabLayout.getTabAt(index).setCustomView(tabOne);
        }
        TextView title = (TextView)this.sheetView.findViewById(R.id.tv_additional_data_fragment_title);
        (title).setTypeface(FontManager.getInstance().medium);
        (title).setText(entity.getTitle());
        ((ImageView)this.sheetView.findViewById(R.id.iv_additional_data_close_sheet)).setOnClickListener(new MultiClickListener(this, 4));
        // These checks come after the pages and tabs are set up, so a wrong parent throws with
        // those already in place.
        ViewGroup.LayoutParams layoutParams = this.sheetView.getLayoutParams();
        if (!(layoutParams instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        } else {
            CoordinatorLayout.Behavior behaviour = ((CoordinatorLayout.LayoutParams)layoutParams).getBehavior();
            if (!(behaviour instanceof LockableBottomSheetBehavior)) {
                throw new IllegalArgumentException("The view is not associated with LockableBottomSheetBehavior");
            } else {
                LockableBottomSheetBehavior lockableBehavior = (LockableBottomSheetBehavior)behaviour;
                this.behavior = lockableBehavior;
                // Because the sheet cannot be hidden and starts collapsed (4), it stays reachable
                // through its peek view.
                lockableBehavior.setHideable(false);
                lockableBehavior.setState(4);
                this.sheetView.findViewById(R.id.view_peek).setOnClickListener(new SheetClickListener(this, 2));
                (this.behavior).setBottomSheetCallback(new SheetStateCallback(this));
            }
        }
    }
}
