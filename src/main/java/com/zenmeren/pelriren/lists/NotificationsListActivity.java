/*
 * Loads the user's notifications into a RecyclerView and reports reads back to the server.
 * onCreate sends two requests, one for the notification list and one for chat rooms, and both
 * replies, along with the reply to each read report, arrive in onResponse. That method ignores the
 * chat-room reply, rebuilds the adapter's rows from a successful NotificationsResponse, and then
 * shows the empty text only when no rows remain.
 */
package com.zenmeren.pelriren.lists;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bizfit.geppsac.R;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiResponseParser;
import app.assets.ui.LocalizedStrings;
import app.base.BaseActivity;
import app.feed.FeedItem;
import inbox.NotificationItem;
import app.quiz.QuizRequest;
import app.quiz.QuizResponseParser;
import network.ServerResponse;
import notifications.NotificationsResponse;
import pelriren.api.ApiRequest;
import pelriren.api.ResponseParser;

/**
 * The user's notifications (from the main menu's bell), newest first as the server sends them,
 * shown by NotificationFeedAdapter; a notification opens what it is about, and the first tap on an
 * unread one tells the server it was seen (MARK_VIEW_NOTIFICATION).
 */
public class NotificationsListActivity extends BaseActivity implements NotificationFeedAdapter.NotificationReadListener {
    public RecyclerView listView;
    public TextView emptyText;
    public NotificationFeedAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_notifications_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(LocalizedStrings.getLocalizedString(R.string.TR_NOTIFICACIONES));
        listView = findViewById(R.id.notifications_list);
        emptyText = findViewById(R.id.notifications_empty_text);
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NotificationFeedAdapter(this);
        listView.setAdapter(adapter);
        // The spinner stays up until the first reply that is not tagged CHAT_ROOMS, since only
        // that path calls hideLoading.
        showLoading();
        requestWithConnectionCheck(new ApiRequest(0, null), new ResponseParser(3), this);
        // The user's chat rooms (ChatRoom.rooms), where a chat notification finds the room it opens
        requestWithConnectionCheck(new app.api.ApiRequest(), new ApiResponseParser(1), this);
    }

    @Override
    public void onNotificationRead(long id) {
        // Its reply also comes back through onResponse, which hides the loading again and
        // re-checks the empty text without touching the rows.
        requestWithConnectionCheck(new QuizRequest(id, 0), new QuizResponseParser(2), this);
    }

    @Override
    public void onResponse(String tag, final ServerResponse response) throws Exception {
        super.onResponse(tag, response);
        // The chat-room reply only needs the superclass handling, so it skips the list refresh
        // entirely.
        if ("CHAT_ROOMS".equals(tag)) {
            return;
        }
        // All view and adapter changes are posted to handler instead of being made in the response
        // callback.
        handler.post(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                if (response.success && response instanceof NotificationsResponse) {
                    // Rows are cleared only on success, so a failed reload keeps the rows already
                    // shown.
                    adapter.items.clear();
                    List<FeedItem> rows = new ArrayList<>();
                    for (NotificationItem notification : ((NotificationsResponse) response).notifications) {
                        // Each server notification is wrapped in a FeedItem, the row type the
                        // adapter takes.
                        rows.add(new FeedItem(notification));
                    }
                    adapter.addVisibleItems(rows);
                    adapter.notifyDataSetChanged();
                }
                emptyText.setText(LocalizedStrings.getLocalizedString(R.string.TR_NO_TIENES_NOTIFICACIONES));
                // With an empty adapter, for example after a failed first load, the message is
                // shown and the list stays blank.
                emptyText.setVisibility(adapter.items.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
