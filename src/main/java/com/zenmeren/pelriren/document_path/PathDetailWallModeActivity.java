/*
 * Shows a path's detail as one scrolling list, with a drawer that other screens can toggle and a
 * close action they can trigger, both through local broadcasts. onCreate registers the two
 * receivers and onDestroy unregisters them. Each refreshContent call rebuilds the list from the
 * parent's document and pathState. The receivers act on the parent's drawerLayout and on the
 * activity itself.
 */
package com.zenmeren.pelriren.document_path;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bizfit.geppsac.R;

import app.threading.IntentFilters;

import app.model.Section;

import app.wall.SmartListFragment;

import java.util.ArrayList;

import broadcast.LocalBroadcast;

/**
 * Path detail in wall mode: a single SmartListFragment lists a header section built from
 * document, followed by the path's contents.
 */
public class PathDetailWallModeActivity extends PathDetailActivity {

    //-----------------------------------------------------
    //region Static
    //-----------------------------------------------------

    public static final int DEFAULT_MODE = 0;

    //endregion
    //-----------------------------------------------------
    //region Member
    //-----------------------------------------------------

    public ClickIndexReceiver clickIndexReceiver = new ClickIndexReceiver();
    public CloseReceiver closeReceiver = new CloseReceiver();
    public SmartListFragment wallFragment;

    //endregion
    //-----------------------------------------------------
    //region Activity LifeCycle
    //-----------------------------------------------------

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both receivers act only when the broadcast's PATH_ID equals document's description, so
        // other open path screens ignore the event.
        LocalBroadcast.getInstance(this).registerReceiver(clickIndexReceiver, IntentFilters.create("CLICK_INDEX"));

        // The close receiver uses a plain filter, so it matches only broadcasts whose action is
        // exactly CLICK_CLOSE.
        IntentFilter filter = new IntentFilter();
        filter.addAction("CLICK_CLOSE");
        LocalBroadcast.getInstance(this).registerReceiver(closeReceiver, filter);

        AnimationUtils.loadAnimation(this, R.anim.scale_down);
        AnimationUtils.loadAnimation(this, R.anim.scale_up);
    }

    @Override
    public final void onResume() {
        super.onResume();

    }

    @Override
    public final void onDestroy() {
        // This pairs with the registration in onCreate; without it the shared LocalBroadcast
        // instance would go on delivering CLICK_INDEX and CLICK_CLOSE to a destroyed activity.
        LocalBroadcast.getInstance(this).unregisterReceiver(clickIndexReceiver);
        LocalBroadcast.getInstance(this).unregisterReceiver(closeReceiver);
        super.onDestroy();
    }

    //endregion
    //-----------------------------------------------------
    //region Layout Init
    //-----------------------------------------------------

    @Override
    public final int getLayoutId() {
        return R.layout.activity_path_detail_wall;
    }

    @Override
    public final int getRootViewId() {
        return R.id.drawer_layout;
    }

    @Override
    public final void setupViews() {
        // Wall mode skips the parent's view setup.
    }

    //endregion
    //-----------------------------------------------------
    //region Helper Methods
    //-----------------------------------------------------

    @Override
    public final void refreshContent() {
        super.refreshContent();

        // A new fragment is built on every refresh and replaces whatever fills fragment_container,
        // so wallFragment always refers to the list currently on screen.
        wallFragment = new SmartListFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        Bundle args = new Bundle();
        args.putBoolean("IS_WALL_PATH", true);
        // The path's type index is mapped through typeMap and unboxed to int; if no entry exists
        // for that index, the unboxing throws NullPointerException.
        args.putInt("SMART_LIST_TYPE", (Integer) pathState.typeMap.get(pathState.pathInfo.typeIndex));
        // DEFAULT_MODE is 0, so every wall list starts in mode 0.
        args.putInt("SMART_LIST_MODE", DEFAULT_MODE);

        ArrayList<Section> sections = new ArrayList<Section>();
        Section headerSection = new Section();
        headerSection.hidden = false;
        // The subtitle is set before document becomes the header, so the header section shows the
        // PATH_WALL subtitle.
        document.setSubtitle("PATH_WALL");
        headerSection.setHeader(document);

        // The header goes first so it sits at position 0, and the path's own sections follow in
        // their original order.
        sections.add(headerSection);
        sections.addAll(pathState.contents);
        // Arguments and sections are attached before the transaction is committed, so the fragment
        // has them when it is added.
        wallFragment.setArguments(args);
        wallFragment.setSections(sections, document);
        ft.replace(R.id.fragment_container, wallFragment);
        ft.commit();
    }

    //endregion
    //-----------------------------------------------------
    //region Receivers
    //-----------------------------------------------------

    class ClickIndexReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            String clVideoId = bundle.getString("PATH_ID");
            if (document.getDescription().equals(clVideoId)) {
                // Each matching broadcast toggles the drawer: if it is open, it closes; if it is
                // closed, it opens. When drawerLayout is null, nothing happens.
                if(drawerLayout != null && drawerLayout.isOpen()) drawerLayout.closeDrawers();
                else if(drawerLayout != null) drawerLayout.open();
            }
        }
    }

    public class CloseReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            String id = bundle.getString("PATH_ID");
            // Only the screen whose document description equals the broadcast's PATH_ID finishes;
            // every other path screen stays open.
            if (document.getDescription().equals(id)) { finish(); }
        }
    }

    //endregion
}
