package com.zenmeren.pelriren.menu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bizfit.geppsac.R;
import com.google.android.material.tabs.TabLayout;
import com.zenmeren.pelriren.PelriRenApplication;
import com.zenmeren.pelriren.profile.WelcomeActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.assets.ui.DialogUtils;
import app.assets.ui.LocalizedStrings;
import app.assets.ui.SessionManager;
import app.base.BaseActivity;
import app.base.BaseFragment;
import broadcast.LocalBroadcast;
import app.camera.UiActionRunnable;
import app.content.ItemActionListener;
import app.content.OpenChatRoomRunnable;
import app.content.ProfileClickListener;
import app.document.ui.DocumentManagerFragment;
import app.feed.post.DocumentItemViewHolder;
import app.fragment.MenuActionClickListener;
import app.fragment.MultiActionClickListener2;
import app.fragment.ViewUpdateTask;
import app.login.listeners.PoliciesDialogListener;
import app.model.ActivityScreen;
import app.model.WorldTabTableImpl;
import app.model.ShortcutTarget;
import app.model.ThemeSettings;
import app.model.UserProfile2;
import app.orm.Record;
import app.subscriptions.Unsubscriber;
import app.util.StringUtils;
import content.TabHost;
import core.AppHolder;
import logging.DateFormatter;
import network.ServerResponse;
import pelriren.api.UserActionRequest;
import pelriren.api.UserDataParser;

/**
 * The home screen: a tab bar over the world's tabs (ActivityScreen rows), each shown in
 * fragment_container through createFragment(); tabs not in the bar are listed in the side menu.
 * The header opens the own profile, the search and the notifications. FragmentContainerActivity is
 * the one-fragment version of this screen.
 */
public class MenuActivity extends BaseActivity implements PoliciesDialogListener, TabHost, ItemActionListener {

    /** True between onResume and onPause; BaseActivity.hideLoading keeps the overlay meanwhile. */
    public static boolean isInForeground;
    /** Set when the header is hidden, so the documents list shows no folder header. */
    public static boolean headerHidden;
    public static boolean profileEnabled = true;

    public TabLayout tabLayout;
    public ThemeSettings themeColors;
    public View overlayView;
    public TextView challengeBadge;
    public DocumentItemViewHolder themeHelper;
    public View sideMenu;
    public LinearLayout sideMenuItems;
    public Handler mainHandler;

    /** The screens shown as tabs, in tab order, and those listed only in the side menu. */
    public final ArrayList<ActivityScreen> tabScreens = new ArrayList<>();
    public final ArrayList<ActivityScreen> menuScreens = new ArrayList<>();
    public ActivityScreen currentScreen;

    /** Selects the tab a deep link names (CURRENTWORLDTAB) and keeps its shortcut for the screen. */
    public final BroadcastReceiver shortcutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ShortcutTarget shortcut = intent.getParcelableExtra("SHORTCUT");
            if (shortcut != null) {
                ((PelriRenApplication) AppHolder.application).shortcutTarget = shortcut;
            }
            selectTab(intent.getIntExtra("CURRENTWORLDTAB", -1));
        }
    };

    /** Checks, once the tabs are laid out, whether a label wraps (see ViewUpdateTask). */
    public static final class TabChecker {
        public final MenuActivity activity;

        public TabChecker(MenuActivity activity) {
            this.activity = activity;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_menu;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainHandler = new Handler();
        themeColors = theme;

        tabLayout = findViewById(R.id.tablayout_menu);
        overlayView = findViewById(R.id.view_menu_overlay);
        challengeBadge = findViewById(R.id.tv_menu_challenge_badge);
        sideMenu = findViewById(R.id.layout_menu_side);
        sideMenuItems = findViewById(R.id.layout_menu_side_items);

        findViewById(R.id.img_menu_avatar).setOnClickListener(new ProfileClickListener(this));
        findViewById(R.id.img_menu_avatar).setVisibility(profileEnabled ? View.VISIBLE : View.GONE);
        findViewById(R.id.img_menu_search).setOnClickListener(new MenuActionClickListener(this, 3));
        findViewById(R.id.img_menu_notifications).setOnClickListener(new MultiActionClickListener2(this, 3));
        findViewById(R.id.img_menu_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sideMenu.setVisibility(sideMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        sideMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showScreen(tabScreens.get(tab.getPosition()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        refreshMenu();

        // Themes the tab bar, fades the overlay out and shows the selected tab's screen.
        if (themeColors != null) {
            mainHandler.post(new UiActionRunnable(this, 2));
        } else {
            overlayView.setVisibility(View.GONE);
            refreshContent();
        }
        mainHandler.post(new ViewUpdateTask(new TabChecker(this), 1));

        LocalBroadcast.getInstance(this).registerReceiver(shortcutReceiver, new IntentFilter("DEEP_LINK_SHORTCUT_ACTION"));
        handleNotification(getIntent());
        realtime.ChatSocket.connect(); // the user's realtime channel (comment edits, chat) opens with the home screen
        // A new user (no nickname yet) or one whose password must change sees the welcome screen first
        UserProfile2 user = SessionManager.getInstance().getCurrentUser();
        if (user != null && (StringUtils.isBlank(user.getNickname()) || user.isPasswordChangeRequired())) {
            startActivity(new Intent(this, WelcomeActivity.class));
        }
    }

    @Override
    public void onDestroy() {
        LocalBroadcast.getInstance(this).unregisterReceiver(shortcutReceiver);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        isInForeground = true;
    }

    @Override
    public void onPause() {
        isInForeground = false;
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        if (sideMenu.getVisibility() == View.VISIBLE) {
            closeMenu();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Rebuilds the tab bar and the side menu from the world's tabs: visible tabs go in the bar,
     * the ones only visible in the menu go in the side menu. The selected tab is kept when it is
     * still there.
     */
    public void refreshMenu() {
        WorldTabTableImpl table = WorldTabTableImpl.instance;
        List<Record> screens = table.loadByColumn(table.worldId, SessionManager.getInstance().getWorldId());
        Collections.sort(screens, new Comparator<Record>() {
            @Override
            public int compare(Record a, Record b) {
                return Long.compare(number(a.values.get(table.sort)), number(b.values.get(table.sort)));
            }
        });
        long selectedId = currentScreen != null ? currentScreen.getScreenId() : -1;
        tabScreens.clear();
        menuScreens.clear();
        for (Record record : screens) {
            ActivityScreen screen = (ActivityScreen) record;
            if (Boolean.TRUE.equals(screen.values.get(table.visible))) {
                tabScreens.add(screen);
            } else if (Boolean.TRUE.equals(screen.values.get(table.visibleInMenu))) {
                menuScreens.add(screen);
            }
        }

        tabLayout.removeAllTabs();
        for (ActivityScreen screen : tabScreens) {
            boolean selected = screen.getScreenId() == selectedId;
            TabLayout.Tab tab = tabLayout.newTab().setText(screen.getTitle());
            tabLayout.addTab(tab, selected);
            View title = getLayoutInflater().inflate(R.layout.item_tablayout_menu, null);
            ((TextView) title.findViewById(R.id.tv_item_tablayout_title)).setText(screen.getTitle());
            tab.setCustomView(title);
        }
        tabLayout.setVisibility(tabScreens.size() > 1 ? View.VISIBLE : View.GONE);

        sideMenuItems.removeAllViews();
        for (final ActivityScreen screen : menuScreens) {
            TextView item = new TextView(this);
            item.setText(screen.getTitle());
            item.setPadding(32, 24, 32, 24);
            if (themeColors != null) item.setTextColor(themeColors.getTextColor());
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeMenu();
                    openScreen(screen);
                }
            });
            sideMenuItems.addView(item, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        findViewById(R.id.img_menu_more).setVisibility(menuScreens.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** A numeric column's value, 0 when absent. */
    public static long number(Object value) {
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }

    public void closeMenu() {
        sideMenu.setVisibility(View.GONE);
    }

    /** Shows the selected tab's screen again (the first tab when none is selected). */
    public void refreshContent() {
        int position = tabLayout.getSelectedTabPosition();
        if (position >= 0 && position < tabScreens.size()) {
            showScreen(tabScreens.get(position));
        } else if (!tabScreens.isEmpty()) {
            showScreen(tabScreens.get(0));
        }
    }

    /** Opens a side menu screen: its own activity, or its fragment on its own. */
    public void openScreen(ActivityScreen screen) {
        if (screen.getActivityClass() != null) {
            startActivity(new Intent(this, screen.getActivityClass()));
        } else {
            FragmentContainerActivity.launch(this, screen.getScreenId().intValue(), screen.getType(), -1);
        }
    }

    /**
     * Puts the screen's fragment in fragment_container, as FragmentContainerActivity does; a kind
     * that is a screen of its own opens its activity.
     */
    public void showScreen(ActivityScreen screen) {
        if (screen.getActivityClass() != null) {
            startActivity(new Intent(this, screen.getActivityClass()));
            return;
        }
        currentScreen = screen;
        setActionBarTitle(screen.getTitle());
        BaseFragment fragment = screen.createFragment();
        fragment.screenId = screen.getScreenId();
        if (fragment instanceof DocumentManagerFragment && screen.getFolderId() != null) {
            Bundle bundle = new Bundle();
            bundle.putLong("FOLDER_ID", screen.getFolderId());
            fragment.setArguments(bundle);
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    /** Selects the tab of that world tab id; an id with no tab in the bar opens it on its own. */
    public void selectTab(int tabId) {
        for (int i = 0; i < tabScreens.size(); i++) {
            if (tabScreens.get(i).getScreenId() == tabId) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab.isSelected()) {
                    showScreen(tabScreens.get(i));
                } else {
                    tab.select();
                }
                return;
            }
        }
        for (ActivityScreen screen : menuScreens) {
            if (screen.getScreenId() == tabId) {
                openScreen(screen);
                return;
            }
        }
    }

    /**
     * A push opened the app (SplashActivity forwards its data): a chat message opens its room, a
     * generic one shows its text, the rest open the notifications list.
     */
    public void handleNotification(Intent intent) {
        String type = intent.getStringExtra("EXTRA_NOTIFICATION_TYPE");
        if (type == null) return;
        String title = intent.getStringExtra("EXTRA_NOTIFICATION_GENERIC_TITLE");
        String message = intent.getStringExtra("EXTRA_NOTIFICATION_GENERIC_MESSAGE");
        switch (type) {
            case "CHAT_NEW_MESSAGE":
                mainHandler.post(new OpenChatRoomRunnable(this, intent.getLongExtra("rI", -1)));
                break;
            case "GENERIC":
            case "GENERIC_BROADCAST":
            case "WORLD_COMPLETED":
                showTitledMessageDialog(this, title != null ? title : "", message);
                break;
            default:
                new MultiActionClickListener2(this, 3).onClick(tabLayout);
                break;
        }
    }

    public void showError(Context context, String message) {
        DialogUtils.showMessage(context, message);
    }

    /**
     * The GDPR dialog's answer: an acceptance is sent to the server; a refusal is sent too, and
     * ends the session, since the world cannot be used without the policies.
     */
    public void onPoliciesDialogResult(boolean accepted, boolean privacyVisible, boolean termsVisible) {
        DateFormatter.log("[MenuActivity] policies accepted: " + accepted + " privacy: " + privacyVisible + " terms: " + termsVisible);
        if (accepted) {
            requestWithConnectionCheck(new UserActionRequest(0), new UserDataParser(1), this);
        } else {
            requestWithConnectionCheck(new app.network.request.ApiRequest(0), new UserDataParser(1), this);
            SessionManager.getInstance().logout(this);
        }
    }

    @Override
    public void onResponse(String action, ServerResponse serverResponse) {
        try {
            super.onResponse(action, serverResponse);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (serverResponse.maintenance) {
            mainHandler.post(new Runnable() {
                public void run() {
                    DialogUtils.showMaintenanceDialog(MenuActivity.this);
                }
            });
        } else if (serverResponse.versionError) {
            mainHandler.post(new Runnable() {
                public void run() {
                    DialogUtils.showVersionErrorDialog(MenuActivity.this);
                }
            });
        } else if (!Boolean.TRUE.equals(serverResponse.success)) {
            showError(this, LocalizedStrings.getLocalizedString(R.string.TR_ERROR_OBTENIENDO_INFORMACION));
        }
    }

    @Override
    public void onRequestError(Unsubscriber unsubscriber) {
        dismissProgress();
        Log.e("[MenuActivity]", "onError");
    }

    @Override
    public void onRowAction(boolean isDeleteAction, View view, Integer position) {
    }

    @Override
    public void onChatRoomSelected(long chatRoomId) {
        mainHandler.post(new OpenChatRoomRunnable(this, chatRoomId));
    }

}
