/*
 * Updates the send icon while the message field is edited. With any non-blank text the icon gets a
 * rounded background in the chat color and the tint given at construction; otherwise it turns
 * black with no background. Only afterTextChanged does work, and it reads the field directly
 * instead of using the Editable.
 */
package app.chat;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.zenmeren.pelriren.chat.ChatActivity;

import app.assets.ui.DrawableFactory;

public final class SearchTextWatcher implements TextWatcher {
    public final ChatActivity chat;
    public final int color;

    public SearchTextWatcher(ChatActivity chatActivity, int i) {
        this.chat = chatActivity;
        this.color = i;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Text is trimmed, so whitespace alone counts as empty.
        if (this.chat.messageField.getText().toString().trim().length() > 0) {
            ChatActivity chatActivity = this.chat;
            View view = chatActivity.sendIcon;
            int i = chatActivity.chatColor;
            // A chat color of 0 means none was set, so the theme's primary color is used.
            if (i == 0) {
                i = chatActivity.theme.getPrimaryColor();
            }
            view.setBackground(DrawableFactory.createBackground(i, 0, 300));
            this.chat.sendIcon.setColorFilter(new PorterDuffColorFilter(this.color, PorterDuff.Mode.SRC_IN));
            return;
        }
        // -16777216 is 0xFF000000, opaque black, as an ARGB int.
        this.chat.sendIcon.setColorFilter(new PorterDuffColorFilter(-16777216, PorterDuff.Mode.SRC_IN));
        this.chat.sendIcon.setBackground(null);
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
