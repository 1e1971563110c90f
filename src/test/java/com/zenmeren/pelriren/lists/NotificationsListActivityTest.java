package com.zenmeren.pelriren.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.login.StartFlow;
import com.zenmeren.pelriren.menu.HomeScreen;

import app.model.ContentItem2;
import broadcast.LocalBroadcast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The menu's bell: the user's notifications; a tap marks one read and opens its document. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsListActivityTest extends HomeScreen {
    @Test
    public void aTappedNotificationIsReadAndOpensItsDocument() throws Exception {
        NotificationsListActivity list = tap(R.id.img_menu_notifications, NotificationsListActivity.class);
        StartFlow.until(() -> list.adapter.getItemCount() > 0);
        list.listView.measure(0, 0);
        list.listView.layout(0, 0, 480, 1600);
        NotificationFeedAdapter.FeedItemViewHolder first = (NotificationFeedAdapter.FeedItemViewHolder) list.listView.findViewHolderForAdapterPosition(0);
        assertEquals(2, list.adapter.getItemCount());
        assertEquals("Luis commented on Welcome guide", first.bodyText.getText().toString());

        // the document (a PDF) is opened by handing it to the downloader
        ContentItem2[] opened = new ContentItem2[1];
        LocalBroadcast.getInstance(list).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                opened[0] = intent.getParcelableExtra("DOCUMENT");
            }
        }, new IntentFilter("download_doc_intent_action"));
        first.containerView.performClick();
        StartFlow.until(() -> opened[0] != null && received().contains("PUT /api/notifications/wt-demo-7f3a/1/view"));
        assertEquals(101L, (long) opened[0].getId());
        assertTrue(first.item.read);
        synchronized (server) {
            assertTrue(server.data().getJSONArray("notifications").getJSONObject(0).getBoolean("viewed"));
        }
    }
}
