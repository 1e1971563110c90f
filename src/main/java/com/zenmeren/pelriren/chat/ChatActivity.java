package com.zenmeren.pelriren.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.PelriRenApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.api.ApiRequest;
import app.api.ApiResponseParser;
import app.assets.ui.LocalizedStrings;
import app.assets.ui.SessionManager;
import app.base.BaseActivity;
import broadcast.LocalBroadcast;
import app.chat.ActionClickListener;
import app.chat.ChatFocusListener;
import app.chat.ChatPresenter;
import app.chat.ChatResponseTask;
import app.chat.DateOrderComparator;
import app.chat.SearchTextWatcher;
import app.model.ChatMessage;
import app.model.ChatRoom;
import app.model.UserProfile2;
import app.ui.click.MessageAdapter;
import config.AppConfig;
import network.ServerResponse;

/**
 * A chat room: its messages oldest first (25 a page, older pages on scrolling to the top), the
 * documents shared in it, and the field to write; opened for users with no room yet, the first
 * message makes the room. A message goes out over the realtime channel;
 * messages arriving there reload the room list, and ChatResponseTask jumps to a newer message.
 */
public class ChatActivity extends BaseActivity {
    public static final String EXTRA_ROOM_ID = "CHAT_ROOM_ID";
    public static final String EXTRA_ROOM_NAME = "ROOM_NAME";
    public static final int PAGE_SIZE = 25;

    /** The users of the room being opened, set by whoever opens it. */
    public static final ArrayList<UserProfile2> participants = new ArrayList<>();

    public ChatPresenter presenter;
    public View contentView;
    public RecyclerView listView;
    public EditText messageField;
    public EditText captionField;
    public ImageView sendIcon;
    public TextView emptyText;
    public int chatColor;
    public long roomId;
    public UserProfile2 currentUser;
    public ArrayList<ChatMessage> messages = new ArrayList<>();
    public MessageAdapter messageAdapter;
    public ArrayList<Long> documentIds = new ArrayList<>();
    public long oldestId = Long.MAX_VALUE;
    public boolean jumpToMessage;
    public ChatMessage targetMessage;
    public BroadcastReceiver messageReceiver;
    private boolean firstMessageSent;

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        roomId = getIntent().getLongExtra(EXTRA_ROOM_ID, -1L);
        // Asking for assistance (the chat tab's support button) opens the first support room.
        ArrayList<ChatRoom> supportRooms = getIntent().getParcelableArrayListExtra("ROOM_LIST");
        if (roomId == -1L && getIntent().getBooleanExtra("IS_RECEIVING_ASSISTANCE", false)
                && supportRooms != null && !supportRooms.isEmpty()) {
            roomId = supportRooms.get(0).getRoomId();
        }
        chatColor = getIntent().getIntExtra("CHAT_COLOR", 0);
        currentUser = SessionManager.getInstance().getCurrentUser();

        contentView = findViewById(R.id.chat_content);
        listView = findViewById(R.id.chat_messages_list);
        messageField = findViewById(R.id.chat_message_field);
        captionField = findViewById(R.id.chat_caption_field);
        sendIcon = findViewById(R.id.chat_send_icon);
        emptyText = findViewById(R.id.chat_empty_text);
        ((TextView) findViewById(R.id.chat_room_title)).setText(getIntent().getStringExtra(EXTRA_ROOM_NAME));
        findViewById(R.id.iv_header_chat_arrow_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView.setLayoutManager(new LinearLayoutManager(this));
        messageAdapter = new MessageAdapter(this);
        listView.setAdapter(messageAdapter);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Reaching the top with a vertical drag loads the page before the oldest message.
                if (dy < 0 && !recyclerView.canScrollVertically(-1) && oldestId != Long.MAX_VALUE) {
                    loadMessages(oldestId, PAGE_SIZE);
                }
            }
        });
        messageField.setHint(LocalizedStrings.getLocalizedString(R.string.TR_ESCRIBE_UN_MENSAJE));
        messageField.addTextChangedListener(new SearchTextWatcher(this, Color.WHITE));
        messageField.setOnFocusChangeListener(new ChatFocusListener(this));
        sendIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
        // The document composer (caption and attachment) sends through the upload presenter.
        findViewById(R.id.chat_send_document).setOnClickListener(new ActionClickListener(this, 0));
        presenter = new ChatPresenter(findViewById(R.id.bottom_sheet_share_doc_with_chat), findViewById(R.id.activity_menu_bg_upload_docs), this, this, true);

        messageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (roomId == -1L && firstMessageSent) { // the first message to these users: the room made for it is this one
                    try {
                        roomId = new JSONObject(intent.getStringExtra("MESSAGE")).optLong("chat_room_id", -1L);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The room list tells whether the newest message is someone else's (CHAT_ROOMS).
                requestWithConnectionCheck(new ApiRequest(), new ApiResponseParser(1), ChatActivity.this);
            }
        };
        LocalBroadcast.getInstance(this).registerReceiver(messageReceiver, new IntentFilter(ChatFragment.MESSAGE_ACTION));
        realtime.ChatSocket.connect();
        listView.setVisibility(View.INVISIBLE);
        loadMessages(0L, PAGE_SIZE);
    }

    @Override
    public void onDestroy() {
        LocalBroadcast.getInstance(this).unregisterReceiver(messageReceiver);
        super.onDestroy();
    }

    /** Asks for up to limit messages of the room, from the message fromId (0: the newest). */
    public final void loadMessages(long fromId, long limit) {
        showLoading();
        requestWithConnectionCheck(new ChatMessagesRequest(roomId, fromId, limit), new ChatMessagesParser(), this);
    }

    /** Fetches the next shared document still to show (GET_USER_DOCUMENT), one at a time. */
    public final void loadUserDocuments() {
        if (documentIds.isEmpty()) {
            return;
        }
        long id = documentIds.remove(0);
        requestWithConnectionCheck(new ApiRequest(id, 6), new ApiResponseParser(5), this);
    }

    /** Puts the messages in the order they are shown: by date, then by id. */
    public final void bindMessages(List<ChatMessage> list) {
        Collections.sort(list, DateOrderComparator.instance);
    }

    /** Scrolls the list to the message, when it is in this room and loaded. */
    public final void scrollToMessage(ChatMessage message, Long messageRoomId) {
        if (message == null || messageRoomId == null || messageRoomId != roomId) {
            return;
        }
        List items = messageAdapter.items;
        for (int i = 0; i < items.size(); i++) {
            if (((ChatMessage) items.get(i)).getId().equals(message.getId())) {
                listView.scrollToPosition(i);
                return;
            }
        }
    }

    /** The "no messages" text shows only while the room has none. */
    public final void showEmptyState() {
        emptyText.setText(LocalizedStrings.getLocalizedString(R.string.TR_NO_HAY_MENSAJES));
        emptyText.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Sends the typed text to the room over the realtime channel and empties the field. */
    public final void sendMessage() {
        String text = messageField.getText().toString().trim();
        if (text.length() == 0) {
            return;
        }
        AppConfig config = AppConfig.instance;
        try {
            JSONObject object = new JSONObject();
            object.put("room_id", roomId);
            object.put("message", text);
            if (roomId == -1L) { // no room yet with these users (Navigator.openUserList): the first message makes it
                JSONArray users = new JSONArray();
                for (UserProfile2 user : participants) {
                    users.put(user.getId());
                }
                object.put("users", users);
                firstMessageSent = true;
            }
            config.sendMessage(config.channel, "chat_message_request", object.toString());
            messageField.setText("");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(String tag, ServerResponse response) throws Exception {
        super.onResponse(tag, response);
        contentView.post(new ChatResponseTask(this, response, tag));
    }
}
