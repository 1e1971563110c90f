/*
 * Runs the chat search when the Enter key goes down in the search box, and hides the soft keyboard
 * first when the fragment still has an activity.
 */
package app.chat;

import android.view.KeyEvent;
import android.view.View;

import logging.DateFormatter;

import com.zenmeren.pelriren.chat.ChatFragment;

public final class ChatEnterKeyListener implements View.OnKeyListener {
    public final ChatFragment fragment;

    public ChatEnterKeyListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        ChatFragment fragment = this.fragment;
        boolean isEnter = false;
        // Only the ACTION_DOWN of Enter is consumed. The matching ACTION_UP and every other key
        // return false and reach the view's default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN &&
                (keyCode == KeyEvent.KEYCODE_ENTER)) {
            isEnter = true;
            fragment.searchRequested = true;
            if (fragment.getActivity() != null) {
                DateFormatter.hideKeyboard(fragment.getActivity(), fragment.searchInput);
            }
            fragment.search(fragment.searchInput.getText().toString());
        }
        return isEnter;
    }
}
