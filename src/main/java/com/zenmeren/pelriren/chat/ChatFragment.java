package com.zenmeren.pelriren.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bizfit.geppsac.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.api.ApiRequest;
import app.api.ApiResponseParser;
import app.assets.ui.LocalizedStrings;
import app.badge.UnreadCounter;
import broadcast.LocalBroadcast;
import app.camera.ActivityTaskRunnable;
import app.chat.ChatEnterKeyListener;
import app.chat.ChatItemActionListener;
import app.chat.FragmentClickListener;
import app.chat.MultiClickListener;
import app.chat.MultiClickListener2;
import app.chat.ResultRunnable;
import app.chat.TaskRunnable;
import app.content.BaseTabFragment;
import app.model.ChatRoom;
import app.model.ChatRoomRecord;
import app.model.UserProfile2;
import network.ServerResponse;
import pelriren.api.QuizRequest;
import pelriren.api.SearchResponseParser;

/**
 * The chat tab: the user's chat rooms (direct and group), newest message first, with a search over
 * room names and friends, an unread-only filter and the support chat. A room opens in
 * ChatActivity. New messages arriving over the realtime channel reload the rooms.
 */
public class ChatFragment extends BaseTabFragment {
    public static final int DEFAULT_INT = 0;
    public static final String MESSAGE_ACTION = "chat_message_receive_intent_action";

    public RecyclerView chatList;
    public ChatAdapter chatAdapter;
    public ImageView emptyImage;
    public TextView emptyText;
    public TextView headerTitle;
    public EditText searchInput;
    public ImageView searchButton;
    public ImageView filterButton;
    public View supportButton;

    public final ArrayList<ChatRoom> chats = new ArrayList<>();
    public final ArrayList<ChatRoom> chatRooms = new ArrayList<>();
    public final ArrayList<ChatRoom> groupChats = new ArrayList<>();
    public final ArrayList<UserProfile2> friends = new ArrayList<>();
    /** The support rooms handed to ChatActivity when no room is selected for assistance. */
    public ArrayList<ChatRoom> roomList = new ArrayList<>();
    /** Participants of the chat this tab was opened from (FragmentContainerActivity). */
    public ArrayList<UserProfile2> participants = new ArrayList<>();
    public ChatRoomRecord selectedRoom;
    public long selectedChatId = -1L;
    public long defaultChatId = -1L;
    public String defaultChatName;
    /** A room to open as soon as the rooms have loaded; 0 for none. */
    public long pendingChatId;
    public String searchText = "";
    public boolean searchRequested;
    public boolean searchActive;
    public boolean filterActive;
    public boolean openedFromChat;
    public int chatColor;
    public String groupImage;
    public String groupName;
    public int participantCount;
    public UnreadCounter unreadCounter;
    public ChatMessageReceiver messageReceiver;

    /** A room to open (OPEN_CHATROOM, CHAT_ROOM_ID: a chat notification): now, or once the rooms load. */
    public final BroadcastReceiver openRoomReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long roomId = intent.getLongExtra("CHAT_ROOM_ID", 0);
            if (chatRooms.isEmpty() && groupChats.isEmpty()) {
                pendingChatId = roomId;
            } else {
                openChat(roomId);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chat;
    }

    @Override
    public String getTitle() {
        return LocalizedStrings.getLocalizedString(R.string.TR_CHATS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        headerTitle = rootView.findViewById(R.id.chat_header_title);
        chatList = rootView.findViewById(R.id.chat_list);
        emptyImage = rootView.findViewById(R.id.chat_empty_image);
        emptyText = rootView.findViewById(R.id.chat_empty_text);
        searchInput = rootView.findViewById(R.id.chat_search_input);
        searchButton = rootView.findViewById(R.id.chat_search_button);
        filterButton = rootView.findViewById(R.id.chat_filter_button);
        supportButton = rootView.findViewById(R.id.chat_support_button);

        chatList.setLayoutManager(new LinearLayoutManager(requireContext()));
        chatAdapter = new ChatAdapter(this);
        chatList.setAdapter(chatAdapter);
        searchInput.setHint(LocalizedStrings.getLocalizedString(R.string.TR_BUSCAR));
        searchInput.setOnKeyListener(new ChatEnterKeyListener(this));
        searchButton.setOnClickListener(new MultiClickListener2(this, 0));
        filterButton.setOnClickListener(new FragmentClickListener(this, 0));
        supportButton.setOnClickListener(new MultiClickListener(this, 0));
        if (getActivity() instanceof UnreadCounter) {
            unreadCounter = (UnreadCounter) getActivity();
        }
        messageReceiver = new ChatMessageReceiver(this);
        LocalBroadcast.getInstance(requireContext()).registerReceiver(messageReceiver, new IntentFilter(MESSAGE_ACTION));
        realtime.ChatSocket.connect();
        updateHeader();
        updateActions();
        loadChats();
        return rootView;
    }

    /** Only the home that is shown opens a pushed room: an earlier one below it stays still. */
    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcast.getInstance(requireContext()).registerReceiver(openRoomReceiver, new IntentFilter("OPEN_CHATROOM"));
    }

    @Override
    public void onPause() {
        LocalBroadcast.getInstance(requireContext()).unregisterReceiver(openRoomReceiver);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        LocalBroadcast.getInstance(requireContext()).unregisterReceiver(messageReceiver);
        super.onDestroyView();
    }

    /** Asks the server for the user's rooms (CHAT_ROOMS); ResultRunnable kind 0 applies them. */
    public final void loadChats() {
        handler.post(new ActivityTaskRunnable(this, 1));
        requestWithConnectionCheck(new ApiRequest(), new ApiResponseParser(1), this);
    }

    /** Searches rooms by name and the user's friends by user name (FRIENDS); blank shows all. */
    public final void search(String text) {
        searchText = text == null ? "" : text;
        searchActive = searchText.trim().length() > 0;
        updateHeader();
        if (!searchActive) {
            refreshList();
            return;
        }
        requestWithConnectionCheck(new QuizRequest(Integer.MIN_VALUE, Integer.MIN_VALUE, searchText.trim(), -1L), new SearchResponseParser(1), this);
    }

    @Override
    public void onResponse(String tag, final ServerResponse response) throws Exception {
        super.onResponse(tag, response);
        handler.post(new ResultRunnable(this, response, tag, 0));
        handler.post(new Runnable() {
            @Override
            public void run() {
                hideLoading();
            }
        });
    }

    /**
     * Rebuilds the shown rooms from the direct and group rooms: with the filter on only rooms with
     * unread messages, and while searching only rooms whose name matches or whose user is a found
     * friend. showEmptyMessage picks the "no results" text for an empty list.
     */
    public final void updateChatList(boolean showEmptyMessage) {
        chats.clear();
        String query = searchText.trim().toLowerCase(Locale.ROOT);
        List<ChatRoom> all = new ArrayList<>(chatRooms);
        all.addAll(groupChats);
        roomList.clear();
        for (ChatRoom room : all) {
            if (Integer.valueOf(4).equals(room.getType())) { // a support room: where the support button asks for assistance
                roomList.add(room);
            }
            if (filterActive && room.getUnreadCount() <= 0) {
                continue;
            }
            if (searchActive && !matches(room, query)) {
                continue;
            }
            chats.add(room);
        }
        rootView.post(new app.chat.ChatResultsUpdater(this, showEmptyMessage));
    }

    private boolean matches(ChatRoom room, String query) {
        String name = room.getDisplayName();
        if (name != null && name.toLowerCase(Locale.ROOT).contains(query)) {
            return true;
        }
        for (Object o : room.getChatUsers()) {
            UserProfile2 user = (UserProfile2) o;
            String userName = user.getName();
            if (userName != null && userName.toLowerCase(Locale.ROOT).contains(query)) {
                return true;
            }
            for (UserProfile2 friend : friends) {
                if (friend.getId() != null && friend.getId().equals(user.getId())) {
                    return true;
                }
            }
        }
        return false;
    }

    public final void refreshList() {
        updateChatList(searchActive);
    }

    /** The header names what the list shows: the search, the chat it was opened from, or the tab. */
    public final void updateHeader() {
        if (headerTitle == null) {
            return;
        }
        if (searchActive) {
            headerTitle.setText(searchText.trim());
        } else if (groupName != null && openedFromChat) {
            headerTitle.setText(groupName);
        } else {
            headerTitle.setText(getTitle());
        }
    }

    /** The filter button is fully opaque while only unread rooms are shown. */
    public final void updateActions() {
        filterButton.setAlpha(filterActive ? 1f : 0.4f);
    }

    /** Opens the default (support) chat the server names for this world. */
    public final void openDefaultChat() {
        if (defaultChatId > 0) {
            selectedChatId = defaultChatId;
            startChat(defaultChatId, defaultChatName, new ArrayList<UserProfile2>());
        }
    }

    /** Opens the room with that id in ChatActivity, with its users as the participants. */
    public final void openChat(long roomId) {
        List<ChatRoom> all = new ArrayList<>(chatRooms);
        all.addAll(groupChats);
        for (ChatRoom room : all) {
            if (room.getRoomId() != null && room.getRoomId() == roomId) {
                selectedChatId = roomId;
                selectedRoom = room;
                ArrayList<UserProfile2> users = new ArrayList<>();
                for (Object o : room.getChatUsers()) {
                    users.add((UserProfile2) o);
                }
                startChat(roomId, room.getDisplayName(), users);
                return;
            }
        }
    }

    private void startChat(long roomId, String name, ArrayList<UserProfile2> users) {
        ChatActivity.participants.clear();
        ChatActivity.participants.addAll(users);
        Intent intent = new Intent(getContext(), ChatActivity.class);
        intent.putExtra(ChatActivity.EXTRA_ROOM_ID, roomId);
        intent.putExtra(ChatActivity.EXTRA_ROOM_NAME, name);
        intent.putExtra("CHAT_COLOR", chatColor);
        startActivity(intent);
    }

    /** A message arrived over the realtime channel: reload the rooms and redraw the list. */
    public static final class ChatMessageReceiver extends BroadcastReceiver {
        public final ChatFragment fragment;

        public ChatMessageReceiver(ChatFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            fragment.loadChats();
            fragment.rootView.post(new TaskRunnable(this, 1));
        }
    }

    /** Rows of the room list: name, last message, unread count, following a direct room's user; a tap opens the room. */
    public static final class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.RoomHolder> {
        public final ChatFragment fragment;
        public final ArrayList<ChatRoom> rooms = new ArrayList<>();
        public final ChatItemActionListener actions;
        public boolean filterActive;

        public ChatAdapter(ChatFragment fragment) {
            this.fragment = fragment;
            this.actions = new ChatItemActionListener(fragment);
        }

        public void setChats(List<ChatRoom> chats) {
            rooms.clear();
            rooms.addAll(chats);
        }

        @Override
        public int getItemCount() {
            return rooms.size();
        }

        @NonNull
        @Override
        public RoomHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RoomHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_room, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final RoomHolder holder, int position) {
            final ChatRoom room = rooms.get(position);
            holder.name.setText(room.getDisplayName());
            holder.lastMessage.setText(room.getChatMessages().size() > 0 ? room.getChatMessages().get(0).getText() : "");
            int unread = room.getUnreadCount();
            holder.unread.setText(String.valueOf(unread));
            holder.unread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.openChat(room.getRoomId());
                }
            });
            // A direct room's user is followed or unfollowed from its row
            holder.follow.setVisibility(room.isDirect() && !room.getChatUsers().isEmpty() ? View.VISIBLE : View.GONE);
            if (holder.follow.getVisibility() == View.VISIBLE) {
                holder.follow.setText(LocalizedStrings.getLocalizedString(((UserProfile2) room.getChatUsers().get(0)).isFollowing() ? R.string.TR_SIGUIENDO : R.string.TR_SEGUIR));
                holder.follow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actions.onFollowToggled(holder.getAdapterPosition());
                    }
                });
            }
        }

        public static final class RoomHolder extends RecyclerView.ViewHolder {
            public final TextView name;
            public final TextView lastMessage;
            public final TextView unread;
            public final TextView follow;

            public RoomHolder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.chat_room_name);
                lastMessage = itemView.findViewById(R.id.chat_room_last_message);
                unread = itemView.findViewById(R.id.chat_room_unread);
                follow = itemView.findViewById(R.id.chat_room_follow);
            }
        }
    }
}
