/*
 * Hides the soft keyboard for the chat's message field when the watched view loses focus; gaining
 * focus does nothing.
 */
package app.chat;

import android.view.View;

import com.zenmeren.pelriren.chat.ChatActivity;

import app.model.UserProfile2;

import java.util.ArrayList;
import java.util.Objects;

import logging.DateFormatter;

public final class ChatFocusListener implements View.OnFocusChangeListener {
    public final ChatActivity chat;

    public ChatFocusListener(ChatActivity chatActivity) {
        this.chat = chatActivity;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        ChatActivity chatActivity = this.chat;
        ArrayList<UserProfile2> arrayList = ChatActivity.participants;
        Objects.requireNonNull(chatActivity);
        if (!z) {
            DateFormatter.hideKeyboard(chatActivity, chatActivity.messageField);
        }
    }
}
