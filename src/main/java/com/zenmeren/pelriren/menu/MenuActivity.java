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
import app.assets.ui.Navigator;
import app.document.launcher.DocumentOpener;
import app.model.ActivityScreen;
import app.model.ScreenRegistry;
import app.model.WorldTabTableImpl;
import app.model.ShortcutTarget;
import app.model.ThemeSettings;
import app.model.UserProfile2;
import app.orm.Record;
import app.subscriptions.Unsubscriber;
import app.util.StringUtils;
import content.TabHost;
import dialog.MessageBase;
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

    /**
     * A shortcut to open from here (a link, a notification): a gallery (kind 2) is a folder, opened
     * on its own as FragmentContainerActivity's folder deep link; a folder (kind 4) is the world tab
     * it names, selected; else the tab CURRENTWORLDTAB names is selected.
     */
    public final BroadcastReceiver shortcutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ShortcutTarget shortcut = intent.getParcelableExtra("SHORTCUT");
            int tab = intent.getIntExtra("CURRENTWORLDTAB", -1);
            if (shortcut != null && shortcut.getType() == 2) {
                FragmentContainerActivity.launch(MenuActivity.this, tab, ActivityScreen.TYPE_DOCUMENTATION, Long.parseLong(shortcut.getId()));
            } else {
                selectTab(shortcut != null && shortcut.getType() == 4 ? Integer.parseInt(shortcut.getId()) : tab);
            }
        }
    };

    /** The pending challenges the user did not start, as ChallengesFragment counts them: the badge. */
    public final BroadcastReceiver pendingChallengesReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int count = intent.getIntExtra("BROADCAST_PENDING_CHALLENGES_CANT", 0);
            challengeBadge.setText(String.valueOf(count));
            challengeBadge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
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
        LocalBroadcast.getInstance(this).registerReceiver(pendingChallengesReceiver, new IntentFilter("BROADCAST_PENDING_CHALLENGES"));
        handleNotification(getIntent());
        // The policies the world requires that the user has not accepted yet (the session says which)
        if (session != null && (session.isPrivacyPolicyRequired() || session.isUsePolicyRequired())) {
            new MessageBase(this, this, session.isPrivacyPolicyRequired(), session.isUsePolicyRequired()).showDialog();
        }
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
        LocalBroadcast.getInstance(this).unregisterReceiver(pendingChallengesReceiver);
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
     * A push opened the app (SplashActivity forwards its data), routed once the first tab is shown:
     * a chat message opens its room from the chat tab, a new follower the follower's profile, a
     * challenge the challenges, an internal link its shortcut, a generic one shows its text, one
     * about a document opens it; the rest open the notifications list.
     */
    public void handleNotification(final Intent intent) {
        final String type = intent.getStringExtra("EXTRA_NOTIFICATION_TYPE");
        if (type == null) return;
        final String title = intent.getStringExtra("EXTRA_NOTIFICATION_GENERIC_TITLE");
        final String message = intent.getStringExtra("EXTRA_NOTIFICATION_GENERIC_MESSAGE");
        final long documentId = intent.getLongExtra("EXTRA_DOCUMENT_ID", -1);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                switch (type) {
                    case "CHAT_NEW_MESSAGE":
                        selectTabOfType(ActivityScreen.TYPE_CHAT);
                        mainHandler.post(new OpenChatRoomRunnable(MenuActivity.this, intent.getLongExtra("rI", -1)));
                        break;
                    case "FOLLOWER_NEW":
                        Navigator.openProfile(MenuActivity.this, intent.getLongExtra("EXTRA_USER_WORLD_ID", -1));
                        break;
                    case "NEW_CHALLENGE":
                    case "CHALLENGE_FINISHED":
                        selectTabOfType(ActivityScreen.TYPE_CHALLENGES);
                        break;
                    case "INTERNAL_LINK":
                        ShortcutTarget shortcut = new ShortcutTarget(intent.getStringExtra("resource"), intent.getStringExtra("sub_type"));
                        String tab = intent.getStringExtra("shortcut_tab_id");
                        shortcut.setExtra(tab);
                        DocumentOpener.openShortcut(MenuActivity.this, shortcut, tab != null && tab.matches("\\d+") ? Integer.parseInt(tab) : -1, true);
                        break;
                    case "GENERIC":
                    case "GENERIC_BROADCAST":
                    case "WORLD_COMPLETED":
                        showTitledMessageDialog(MenuActivity.this, title != null ? title : "", message);
                        break;
                    default:
                        if (documentId > 0) {
                            DocumentOpener.openShortcut(MenuActivity.this, new ShortcutTarget(Long.toString(documentId), "DOCUMENT"), -1, false);
                        } else {
                            new MultiActionClickListener2(MenuActivity.this, 3).onClick(tabLayout);
                        }
                        break;
                }
            }
        });
    }

    /** Selects the world's first tab of that kind (ActivityScreen's types), if it has one. */
    public void selectTabOfType(int type) {
        ActivityScreen screen = ScreenRegistry.INSTANCE.getScreenForLegacyId(type);
        if (screen != null) {
            selectTab(screen.getScreenId().intValue());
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
