/*
 * Applies one server response to an open chat screen, choosing the handling by the request type
 * string passed in. A successful response fills in document details, finishes an upload, jumps to
 * a room's newest message or merges a page of messages into the activity's list and adapter. A
 * null or failed response hides loading, cancels any pending jump and may show an error dialog.
 * Loading is hidden only once a sequence ends, so a response that starts another request leaves it
 * visible. It touches views directly, so it must run on the UI thread.
 */
package app.chat;

import android.view.View;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.chat.ChatActivity;

import network.ServerResponse;
import app.assets.ui.LocalizedStrings;
import app.camera.RunnableTask;
import settings.SettingsResponse;
import app.model.ChatMessage;
import app.model.ChatRoom;
import app.model.ChatRoomRecord;
import app.model.MessageBase;
import app.model.SettingsData;
import app.model.UserProfile2;
import app.response.ChatMessagesResponse;
import chat.ChatRoomsResponse;
import app.util.StringUtils;
import app.ui.click.MessageAdapter;
import app.upload.DocumentUploadRequest;
import logging.DateFormatter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

public final class ChatResponseTask implements Runnable {
    public final ChatActivity chat;
    public final ServerResponse response;
    public final String type;

    /**
     * Only the four case strings do anything; any other type is ignored on both paths.
     */
    public ChatResponseTask(ChatActivity chatActivity, ServerResponse serverResponse, String str) {
        this.chat = chatActivity;
        this.response = serverResponse;
        this.type = str;
    }

    @Override
    public final void run() {
        ChatActivity chatActivity = this.chat;
        ServerResponse serverResponse = this.response;
        String str = this.type;
        ArrayList<UserProfile2> arrayList = ChatActivity.participants;
        Objects.requireNonNull(chatActivity);
        boolean z2 = false;
        // A null response counts as a failure.
        if (serverResponse != null && serverResponse.success) {
            Objects.requireNonNull(str);
            str.hashCode();
            switch (str) {
                case "GET_USER_DOCUMENT":
                    SettingsResponse settingsResponse = (SettingsResponse) serverResponse;
                    try {
                        for (ChatMessage message : chatActivity.messages) {
                            // Type 3 marks document messages; their document id must parse as a
                            // long, and a parse error is caught below, skipping the rebind for
                            // this response.
                            if (message.getType().equals(3)) {
                                long parseLong = Long.parseLong(message.getDocumentId());
                                SettingsData userDocument = settingsResponse.settings;
                                // Every message that refers to the returned document id gets it,
                                // so duplicates all share one record.
                                if (parseLong == userDocument.id) {
                                    message.userDocument = userDocument;
                                }
                            }
                        }
                        chatActivity.bindMessages(chatActivity.messages);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // While ids remain, the next document request is made and loading stays
                    // visible; only when none remain is the list shown and loading hidden.
                    if (chatActivity.documentIds.size() > 0) {
                        chatActivity.loadUserDocuments();
                    } else {
                        chatActivity.messageAdapter.notifyDataSetChanged();
                        chatActivity.showEmptyState();
                        chatActivity.listView.setVisibility(View.VISIBLE);
                        z2 = true;
                    }
                    if (z2) {
                        chatActivity.hideLoading();
                        return;
                    }
                    return;
                case "UPLOAD_DOCUMENTATION_CHAT":
                    chatActivity.hideLoading();
                    DocumentUploadRequest documentUploadRequest = (DocumentUploadRequest) serverResponse;
                    // The caption text is copied onto the uploaded document before RunnableTask
                    // action 4 is posted, so it runs later on the view's queue.
                    documentUploadRequest.document.text = chatActivity.captionField.getText().toString();
                    DateFormatter.log("UPLOAD_DOCUMENTATION_CHAT: " + documentUploadRequest.toString());
                    chatActivity.contentView.post(new RunnableTask(chatActivity, documentUploadRequest, 4));
                    return;
                case "CHAT_ROOMS":
                    Iterator<ChatRoom> it2 = ((ChatRoomsResponse) serverResponse).rooms.iterator();
                    // Only the first room matching the open chat is inspected; loading stays visible while jumping
                    while (true) {
                        if (it2.hasNext()) {
                            ChatRoomRecord chatRoomRecord = it2.next();
                            if (chatActivity.roomId != chatRoomRecord.getRoomId().longValue()) {
                                continue;
                            }
                            if (chatRoomRecord.getChatMessages().size() > 0
                                    && !((ChatMessage) chatRoomRecord.getChatMessages().get(0)).getId().equals(chatActivity.currentUser.getId())) {
                                chatActivity.jumpToMessage = true;
                                chatActivity.targetMessage = (ChatMessage) chatRoomRecord.getChatMessages().get(0);
                                chatActivity.loadMessages(((ChatMessage) chatRoomRecord.getChatMessages().get(0)).getId(), 25L);
                                break;
                            }
                        }
                        z2 = true;
                        break;
                    }
                    if (z2) {
                        chatActivity.hideLoading();
                        return;
                    }
                    return;
                case "CHAT_MESSAGES":
                    ChatMessagesResponse chatMessagesResponse = (ChatMessagesResponse) serverResponse;
                    ArrayList arrayList2 = new ArrayList<>(chatMessagesResponse.messages);
                    // Reset before taking the smallest id of the page, e.g. ids 40, 38 and 39 give
                    // 38; an empty page leaves Long.MAX_VALUE.
                    chatActivity.oldestId = Long.MAX_VALUE;
                    Iterator it3 = arrayList2.iterator();
                    while (it3.hasNext()) {
                        ChatMessage messageBase = (ChatMessage) it3.next();
                        if (messageBase.getId() < chatActivity.oldestId) {
                            chatActivity.oldestId = messageBase.getId();
                        }
                    }
                    // When jumping, the new page replaces the kept messages instead of adding to
                    // them.
                    if (chatActivity.jumpToMessage) {
                        chatActivity.messages.clear();
                    }
                    if (arrayList2.size() > 0) {
                        chatActivity.messages.addAll(arrayList2);
                    }
                    // A full rebind happens when the adapter is empty or when jumping. Otherwise the new
                    // page is inserted at index 0 of the adapter items.
                    if (chatActivity.messageAdapter.getItemCount() == 0 || chatActivity.jumpToMessage) {
                        chatActivity.bindMessages(chatActivity.messages);
                        chatActivity.messageAdapter.setItems(chatActivity.messages);
                    } else {
                        chatActivity.bindMessages(arrayList2);
                        MessageAdapter messageAdapter = chatActivity.messageAdapter;
                        messageAdapter.items.addAll(0, arrayList2);
                        messageAdapter.notifyInserted();
                    }
                    if (chatActivity.jumpToMessage) {
                        ChatMessage chatMessage = chatActivity.targetMessage;
                        // The flag is cleared after scrolling, so the next page is prepended
                        // instead of replacing the list.
                        chatActivity.scrollToMessage(chatMessage, chatMessage.getRoomId());
                        chatActivity.jumpToMessage = false;
                        chatActivity.listView.setVisibility(View.VISIBLE);
                        z2 = true;
                    } else {
                        chatActivity.messageAdapter.notifyDataSetChanged();
                        // The id list is rebuilt from every adapter item on each page, not only
                        // the new ones, and then drives the document loading chain above.
                        chatActivity.documentIds = new ArrayList<>();
                        Iterator it4 = chatActivity.messageAdapter.items.iterator();
                        while (it4.hasNext()) {
                            ChatMessage messageBase2 = (ChatMessage) it4.next();
                            if (messageBase2.getType().equals(3)) {
                                chatActivity.documentIds.add(Long.valueOf(Long.parseLong(messageBase2.getDocumentId())));
                            }
                        }
                        if (chatActivity.documentIds.size() > 0) {
                            chatActivity.loadUserDocuments();
                        } else {
                            chatActivity.showEmptyState();
                            chatActivity.listView.setVisibility(View.VISIBLE);
                            z2 = true;
                        }
                    }
                    if (z2) {
                        chatActivity.hideLoading();
                        return;
                    }
                    return;
                default:
                    return;
            }
        } else {
            // On failure loading is hidden and any jump is cancelled, whatever the type.
            chatActivity.hideLoading();
            chatActivity.jumpToMessage = false;
            Objects.requireNonNull(str);
            str.hashCode();
            switch (str) {
                case "GET_USER_DOCUMENT":
                case "CHAT_MESSAGES":
                    // The dialog appears only when the response exists and carries a message; the
                    // list is shown either way.
                    if (serverResponse != null && !StringUtils.isEmpty(serverResponse.message)) {
                        chatActivity.showMessageDialog(chatActivity, serverResponse.message);
                    }
                    chatActivity.listView.setVisibility(View.VISIBLE);
                    return;
                case "UPLOAD_DOCUMENTATION_CHAT":
                    chatActivity.showTitledMessageDialog(chatActivity, "", LocalizedStrings.getLocalizedString(R.string.TR_SE_HA_PRODUCIDO_UN_ERROR_AL_SUBIR_EL_DOCUMENTO));
                    // TaskRunnable action 0 clears presenter.isUploading and calls setState(1).
                    chatActivity.contentView.post(new TaskRunnable(chatActivity, 0));
                    return;
                default:
                    return;
            }
        }
    }
}
