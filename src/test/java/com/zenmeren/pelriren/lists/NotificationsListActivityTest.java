package com.zenmeren.pelriren.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.chat.ChatActivity;
import com.zenmeren.pelriren.login.StartFlow;
import com.zenmeren.pelriren.main.SplashActivity;
import com.zenmeren.pelriren.menu.FragmentContainerActivity;
import com.zenmeren.pelriren.menu.HomeScreen;
import com.zenmeren.pelriren.menu.MenuActivity;
import com.zenmeren.pelriren.profile.ProfileActivity;

import app.content.ChallengesFragment;
import app.model.ChatRoom;
import app.model.ContentItem2;
import broadcast.LocalBroadcast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The notifications: from the menu's bell a tap marks one read and opens what it is about; a push
 * (the splash's extras) opens the same screens from the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsListActivityTest extends HomeScreen {
    /** The documents opened so far (a PDF opens by being handed to the downloader). */
    private final ContentItem2[] opened = new ContentItem2[1];

    @Before
    public void listenForOpenedDocuments() {
        LocalBroadcast.getInstance(menu).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                opened[0] = intent.getParcelableExtra("DOCUMENT");
            }
        }, new IntentFilter("download_doc_intent_action"));
    }

    /** Lays the list out (its rows all shown) and taps the row. */
    private static void tapRow(NotificationsListActivity list, int row) {
        shadowOf(list).clearNextStartedActivities();
        list.listView.measure(0, 0);
        list.listView.layout(0, 0, 480, 20000);
        ((NotificationFeedAdapter.FeedItemViewHolder) list.listView.findViewHolderForAdapterPosition(row)).containerView.performClick();
    }

    /** Taps the row and returns the screen it starts. */
    private static Intent opens(NotificationsListActivity list, int row) throws Exception {
        tapRow(list, row);
        return StartFlow.next(list);
    }

    @Test
    public void aTappedNotificationIsReadAndOpensWhatItIsAbout() throws Exception {
        NotificationsListActivity list = tap(R.id.img_menu_notifications, NotificationsListActivity.class);
        StartFlow.until(() -> list.adapter.getItemCount() > 0 && !ChatRoom.rooms.isEmpty());
        assertTrue(onScreen(list.toolbar)); // the screen's header, with its title
        assertEquals("Notificaciones", list.toolbar.getTitle().toString());
        tapRow(list, 0);
        NotificationFeedAdapter.FeedItemViewHolder first = (NotificationFeedAdapter.FeedItemViewHolder) list.listView.findViewHolderForAdapterPosition(0);
        assertEquals(7, list.adapter.getItemCount());
        assertEquals("Luis commented on Welcome guide", first.bodyText.getText().toString());

        // a comment: its document
        StartFlow.until(() -> opened[0] != null && received().contains("PUT /api/notifications/wt-demo-7f3a/1/view"));
        assertEquals(101L, (long) opened[0].getId());
        assertTrue(first.item.read);
        synchronized (server) {
            assertTrue(server.data().getJSONArray("notifications").getJSONObject(0).getBoolean("viewed"));
        }
        // a new follower: the follower's profile
        assertEquals(43L, opens(list, 2).getLongExtra("USER_ID_PROFILE", 0));
        // a chat message: its room
        Intent chat = opens(list, 3);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(2L, chat.getLongExtra("CHAT_ROOM_ID", 0));
        // an internal link to a document: the document
        opened[0] = null;
        tapRow(list, 4);
        StartFlow.until(() -> opened[0] != null);
        assertEquals(101L, (long) opened[0].getId());
        // a challenge: the challenges, on their own
        FragmentContainerActivity challenges = Robolectric.buildActivity(FragmentContainerActivity.class, opens(list, 5)).setup().get();
        StartFlow.until(() -> !challenges.getSupportFragmentManager().getFragments().isEmpty());
        assertTrue(challenges.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ChallengesFragment);
        // an internal link to a gallery: its folder on its own, as from a push
        shadowOf(menu).clearNextStartedActivities();
        tapRow(list, list.adapter.items.indexOf(list.adapter.items.stream().filter(item -> item.notificationId == 2000L).findFirst().get()));
        assertEquals(3L, StartFlow.next(menu).getLongExtra("DEEP_LINK_FOLDER_ID", -1));
    }

    /** The app opened from a push with these extras: the home screen the splash opens. */
    private MenuActivity pushed(String type, Bundle extras) throws Exception {
        shadowOf(menu).clearNextStartedActivities();
        Intent push = new Intent(menu, SplashActivity.class).putExtras(extras).putExtra("EXTRA_NOTIFICATION_TYPE", type);
        Intent home = StartFlow.next(Robolectric.buildActivity(SplashActivity.class, push).setup().get());
        assertEquals(type, home.getStringExtra("EXTRA_NOTIFICATION_TYPE"));
        return openHome(home);
    }

    @Test
    public void aPushOpensWhatItIsAboutFromTheHomeScreen() throws Exception {
        StartFlow.until(() -> texts(menu.findViewById(R.id.fragment_container), new java.util.ArrayList<>()).contains("Onboarding"));
        Bundle follower = new Bundle();
        follower.putLong("EXTRA_USER_WORLD_ID", 43L);
        Intent profile = StartFlow.next(pushed("FOLLOWER_NEW", follower));
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(43L, profile.getLongExtra("USER_ID_PROFILE", 0));

        // a chat message: the chat tab opens the room once the rooms are in
        Bundle message = new Bundle();
        message.putLong("rI", 2L);
        MenuActivity home = pushed("CHAT_NEW_MESSAGE", message);
        Intent room = StartFlow.next(home);
        assertEquals("Chat", home.tabLayout.getTabAt(home.tabLayout.getSelectedTabPosition()).getText().toString());
        assertEquals(2L, room.getLongExtra(ChatActivity.EXTRA_ROOM_ID, 0));

        Bundle challenge = new Bundle();
        challenge.putLong("EXTRA_NOTIFICATION_GAME_ID", 1L);
        Intent challenges = StartFlow.next(pushed("NEW_CHALLENGE", challenge));
        assertEquals(2, challenges.getIntExtra("WORLD_TAB_ID", 0));

        // an internal link to a gallery opens its folder on its own
        Bundle gallery = new Bundle();
        gallery.putString("sub_type", "GALLERY");
        gallery.putString("resource", "3");
        assertEquals(3L, StartFlow.next(pushed("INTERNAL_LINK", gallery)).getLongExtra("DEEP_LINK_FOLDER_ID", -1));

        // an internal link to a document and a comment both open their document
        Bundle link = new Bundle();
        link.putString("sub_type", "DOCUMENT");
        link.putString("resource", "101");
        pushed("INTERNAL_LINK", link);
        StartFlow.until(() -> opened[0] != null);
        assertEquals(101L, (long) opened[0].getId());
        opened[0] = null;
        Bundle comment = new Bundle();
        comment.putLong("EXTRA_DOCUMENT_ID", 101L);
        pushed("PUBLICATION_COMMENT_NEW", comment);
        StartFlow.until(() -> opened[0] != null);
        assertEquals(101L, (long) opened[0].getId());
    }
}
