/*
 * Applies a server response to a tab fragment, chosen by kind and by the action name the request
 * was sent with. Kind 0 treats the owner as a ChatFragment and handles chat rooms, friends and
 * single-user updates. Any other kind treats it as a DocumentsFragment and handles document search
 * results and document paths. Null or unsuccessful responses change nothing, except that the
 * documents branch hides its loading indicator first. Unknown action names are ignored.
 */
package app.chat;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import network.ServerResponse;
import chat.ChatRoomsResponse;
import friends.FriendsResponse;
import paths.PathResponse;
import pelriren.api.DocumentListResponse;
import app.badge.UnreadCounter;
import colors.ColorParser;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.chat.ChatFragment;
import com.zenmeren.pelriren.smartlists.WallRecyclerView;

import app.content.BaseTabFragment;
import app.document.ui.DocumentsFragment;
import storage.DownloadQueue;
import app.home.list.SmartListAdapter;
import app.model.ChatRoom;
import app.model.ContentItem2;
import app.model.Document;
import app.model.DocumentPath;
import app.model.UserProfile2;
import app.model.UserSession;
import app.model.VisualMode;
import app.model2.ItemListState;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class ResultRunnable implements Runnable {

    public final int kind;

    public final BaseTabFragment owner;
    public final ServerResponse response;
    public final String action;

    public ResultRunnable(
            BaseTabFragment owner,
            ServerResponse response,
            String action,
            int kind
    ) {
        this.kind = kind;
        this.owner = owner;
        this.response = response;
        this.action = action;
    }


    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ChatFragment chatFragment = (ChatFragment) this.owner;
                // Boolean.TRUE.equals also treats a null success flag as failure, so in that case
                // the chat branch just returns.
                if (this.response != null && Boolean.TRUE.equals(this.response.success)) {
                    String actionName = this.action;
                    Objects.requireNonNull(actionName);
                    // 65535 marks no match. The hashCode switch narrows the candidates and equals
                    // confirms the name, since different strings can share a hash; any unmatched
                    // name falls to the default case and returns.
                    char actionIndex = 65535;
                    switch (actionName.hashCode()) {
                        case 83144497:
                            if (actionName.equals("CHAT_ROOMS")) {
                                actionIndex = 0;
                                break;
                            }
                            break;
                        case 117888373:
                            if (actionName.equals("FRIENDS")) {
                                actionIndex = 1;
                                break;
                            }
                            break;
                        case 556288927:
                            if (actionName.equals("GET_USERS")) {
                                actionIndex = 2;
                                break;
                            }
                            break;
                    }
                    switch (actionIndex) {
                        case 0:
                            ChatRoomsResponse chatRoomsResponse = (ChatRoomsResponse) this.response;
                            // Both lists are replaced, not merged, so rooms missing from this
                            // response disappear.
                            chatFragment.chatRooms.clear();
                            chatFragment.chatRooms.addAll(chatRoomsResponse.chatRooms);
                            chatFragment.groupChats.clear();
                            chatFragment.groupChats.addAll(chatRoomsResponse.groupChats);
                            // The default chat opens only when the session has one and
                            // selectedChatId is still -1. Otherwise the stored default id and name
                            // are left unchanged.
                            if (UserSession.getCurrent().hasDefaultChat() && chatFragment.selectedChatId == -1L) {
                                chatFragment.defaultChatId = chatRoomsResponse.defaultChatId;
                                chatFragment.defaultChatName = chatRoomsResponse.defaultChatName;
                                chatFragment.openDefaultChat();
                            }
                            chatFragment.updateChatList(false);
                            UnreadCounter unreadCounter = chatFragment.unreadCounter;
                            if (unreadCounter != null) {
                                unreadCounter.setUnreadCount(chatRoomsResponse.unreadCount);
                            }
                            // A pending chat id is opened once and reset to 0, so a later
                            // CHAT_ROOMS response does not reopen it; 0 means nothing is pending.
                            long pendingChatId = chatFragment.pendingChatId;
                            if (pendingChatId != 0) {
                                chatFragment.openChat(pendingChatId);
                                chatFragment.pendingChatId = 0;
                            }
                            chatFragment.chatAdapter.notifyDataSetChanged();
                            return;
                        case 1:
                            FriendsResponse friendsResponse = (FriendsResponse) this.response;
                            chatFragment.friends.clear();
                            List<UserProfile2> friends = friendsResponse.friends;
                            // A null friends list leaves the friends cleared rather than throwing.
                            if (friends != null) {
                                chatFragment.friends.addAll(friends);
                            }
                            // With non-blank search text, the search button turns into a cross
                            // handled by SheetClickListener kind 0. Blank text leaves the button
                            // unchanged.
                            if (chatFragment.searchText.trim().length() != 0) {
                                chatFragment.searchButton.setImageResource(R.drawable.ic_cross);
                                chatFragment.searchButton.setOnClickListener(new SheetClickListener(chatFragment, 0));
                            }
                            chatFragment.updateChatList(true);
                            return;
                        case 2:
                            ItemListState usersResponse = (ItemListState) this.response;
                            // Empty results stop here. The loop below also requires exactly one
                            // returned user, so larger lists match no room.
                            if (usersResponse.items.size() <= 0) {
                                return;
                            }
                            // Replaces the users of the one-to-one chat whose partner matches the single returned user
                            for (ChatRoom chatRoom : chatFragment.chats) {
                                // A room matches when it has type 1, the returned user id is set,
                                // and the room's first chat user has the same non-null id. Only
                                // the first matching room is updated before returning.
                                if (usersResponse.items.size() == 1 && chatRoom.getType().equals(1) && usersResponse.items.get(0).getUserId() != null && ((UserProfile2) chatRoom.getChatUsers().get(0)).getId() != null && ((UserProfile2) chatRoom.getChatUsers().get(0)).getId().equals(usersResponse.items.get(0).getUserId())) {
                                    chatRoom.getChatUsers().clear();
                                    ArrayList<UserProfile2> users = usersResponse.items;
                                    // In a transaction the new users are also recorded under the
                                    // chat_users relation; the relation list is set either way.
                                    if (chatRoom.transactional) {
                                        chatRoom.putRelation("chat_users", users);
                                    }
                                    chatRoom.setRelationList(chatRoom.chatRoomTable.chatUsersRelation, users);
                                    chatFragment.chatAdapter.setChats(chatFragment.chats);
                                    // The list refresh is posted to the root view, so it runs on a
                                    // later pass of the UI thread's message queue.
                                    chatFragment.rootView.post(new MultiRunnable(chatFragment, 0));
                                    return;
                                }
                            }
                            return;
                        default:
                            return;
                    }
                }
                return;


            default:
                DocumentsFragment documentsFragment = (DocumentsFragment) this.owner;
                // The indicator is hidden before the success check, so it also goes away on failed
                // or null responses.
                documentsFragment.hideLoading();
                if (this.response == null || !this.response.success) {
                    return;
                }
                if (this.action.equals("SEARCH_DOCUMENT")) {
                    ArrayList<ContentItem2> documents = ((DocumentListResponse) this.response).documents;
                    // Filter 6 keeps only documents that are cached or whose creator id
                    // DownloadQueue contains. An exception is printed and leaves whatever was
                    // removed before it.
                    if (documentsFragment.filterStates.get(6).booleanValue()) {
                        try {
                            Iterator<ContentItem2> iterator = documents.iterator();
                            while (iterator.hasNext()) {
                                Document document = iterator.next();
                                if (!(document.isCached() || DownloadQueue.getInstance().contains(document.getCreatorId()))) {
                                    iterator.remove();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    int viewMode = !documentsFragment.isGridMode ? 1 : 7;
                    Context context = documentsFragment.requireContext();
                    WallRecyclerView advancedDocumentListRecyclerView = documentsFragment.documentRecyclerView;
                    int visualModeTabId = documentsFragment.visualModeTabId;
                    String backgroundColor = ((VisualMode) documentsFragment.folderData.getVisualModes().get(0)).getBackgroundColor();
                    // A new SmartListAdapter is built for every search result, using the
                    // background color of the folder's first visual mode, so the folder must have
                    // at least one visual mode.
                    SmartListAdapter adapter = new SmartListAdapter(context, documentsFragment, viewMode, 0, advancedDocumentListRecyclerView, null, false, visualModeTabId, backgroundColor);
                    documentsFragment.documentAdapter = adapter;
                    adapter.setLoadingEnabled(false);
                    RecyclerView documentList = documentsFragment.documentRecyclerView;
                    documentsFragment.requireActivity();
                    // Orientation 1 is LinearLayoutManager.VERTICAL, and the layout is not
                    // reversed.
                    documentList.setLayoutManager(new LinearLayoutManager(context, 1, false));
                    documentsFragment.documentRecyclerView.setAdapter(documentsFragment.documentAdapter);
                    if (!documentsFragment.isGridMode) {
                        documentsFragment.setupDocumentAdapterAndFilters();
                    }
                    documentsFragment.documentRecyclerView.setBackgroundColor(ColorParser.parse(((VisualMode) documentsFragment.folderData.getVisualModes().get(0)).getBackgroundColor()));
                    View colorBackgroundView = documentsFragment.colorBackgroundView;
                    if (colorBackgroundView != null) {
                        // -1 is opaque white as an ARGB int.
                        colorBackgroundView.setBackgroundColor(-1);
                    }
                    documentsFragment.documentAdapter.replaceItems(documents, false);
                    // The filtered list is kept as currentDocuments so GET_PATH responses can find
                    // rows by document id.
                    documentsFragment.currentDocuments = documents;
                    documentsFragment.documentAdapter.notifyDataSetChanged();
                    // Jumps to the first row so a new search starts at the top.
                    documentsFragment.documentRecyclerView.scrollToPosition(0);
                    documentsFragment.autoLoadDone = true;
                    return;
                } else if (this.action.equals("GET_PATH")) {
                    // Attaches the path to the first document whose id matches, then refreshes
                    // that row. No match changes nothing, nor does a page without documents (a
                    // folder's tiles).
                    if (documentsFragment.currentDocuments == null) {
                        return;
                    }
                    DocumentPath documentPath = ((PathResponse) this.response).path;
                    int index = 0;
                    while (true) {
                        // Example: with document ids 4, 9 and 12 and a path for 9, schedule is set
                        // on index 1 and only that row is redrawn.
                        if (index >= documentsFragment.currentDocuments.size()) {
                            return;
                        }
                        ContentItem2 document2 = documentsFragment.currentDocuments.get(index);
                        if (document2.getId().equals(documentPath.getDocumentId())) {
                            document2.schedule = documentPath;
                            // The whole list is handed to the adapter again before
                            // notifyItemChanged, so the adapter holds the updated item when it
                            // redraws that index.
                            documentsFragment.documentAdapter.replaceItems(documentsFragment.currentDocuments, false);
                            documentsFragment.documentAdapter.notifyItemChanged(index);
                            return;
                        }
                        index++;
                    }
                } else {
                    return;
                }
        }
    }
}
