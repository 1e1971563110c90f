/*
 * Refreshes the chat list on screen. A non-empty fragment.chats is sorted newest first and shown;
 * an empty one hides the list and shows the empty image with a text chosen by showEmptyMessage.
 */
package app.chat;

import android.view.View;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.chat.ChatFragment;

import java.util.Collections;

import app.assets.ui.LocalizedStrings;

public final class ChatResultsUpdater implements Runnable {

	public final ChatFragment fragment;
	public final boolean showEmptyMessage;


	public ChatResultsUpdater(
			ChatFragment fragment,
			boolean showEmptyMessage
	) {
		this.fragment = fragment;
		this.showEmptyMessage = showEmptyMessage;
	}


	@Override
	public final void run() {
		ChatFragment fragment = this.fragment;
		boolean showEmptyMessage = this.showEmptyMessage;

		if (fragment.chats.size() != 0) {
			Collections.sort(fragment.chats, ChatUserComparator.INSTANCE);
			fragment.chatAdapter.setChats(fragment.chats);
			fragment.emptyImage.setVisibility(View.GONE);
			fragment.emptyText.setVisibility(View.GONE);
			fragment.chatList.setVisibility(View.VISIBLE);
		} else {
			fragment.chatAdapter.setChats(fragment.chats);
			fragment.emptyImage.setVisibility(View.VISIBLE);
			fragment.emptyText.setVisibility(View.VISIBLE);
			fragment.chatList.setVisibility(View.GONE);
			if (showEmptyMessage) {
				fragment.emptyText.setText(LocalizedStrings.getLocalizedString(R.string.TR_NO_RESULTS_FOUND));
			} else {
				fragment.emptyText.setText(LocalizedStrings.getLocalizedString(R.string.TR_NO_HAS_CHATEADO_CON_NADIE));
			}
		}

		// Both branches end here. Clearing the recycled view pool drops cached row views so every
		// row is rebound from scratch, and the one-pixel scrollBy moves the list after the rebind;
		// MultiRunnable kind 0 runs the same three steps.
		fragment.chatList.getRecycledViewPool().clear();
		fragment.chatAdapter.notifyDataSetChanged();
		fragment.chatList.scrollBy(0, 1);
	}
}
