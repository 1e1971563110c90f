/*
 * Turns row actions in the chat list into navigation or server calls. Each handler looks up the
 * chat room at the given position in fragment.chats, and all but the conversation action act on
 * that room's first chat user, so every room needs at least one chat user and it must be a
 * UserProfile2.
 */
package app.chat;

import android.app.Activity;

import com.zenmeren.pelriren.chat.ChatFragment;

import app.assets.ui.Navigator;
import app.list.ItemActions;
import app.model.UserProfile2;
import app.state.SelectedUserHolder;
import pelriren.api.UserActionRequest;
import pelriren.api.UserDataParser;

import java.util.ArrayList;

public final class ChatItemActionListener extends ItemActions {

    public final ChatFragment fragment;


    public ChatItemActionListener(ChatFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final void onProfileSelected(int position) {
        UserProfile2 document = (UserProfile2) this.fragment.chats.get(position).getChatUsers().get(0);
        // The selected profile is handed over through SelectedUserHolder.instance, not through the
        // navigation call.
        SelectedUserHolder.instance.user = document;
        Navigator.openSelectedUser((Activity) this.fragment.requireContext());
    }

    @Override
    public final void onConversationSelected(int position) {
        UserProfile2 document = (UserProfile2) this.fragment.chats.get(position).getChatUsers().get(0);
        Navigator.openChat(this.fragment.requireContext(), this.fragment.chats.get(position), false, false);
    }

    @Override
    public final void onFollowToggled(int position) {
        UserProfile2 document = (UserProfile2) this.fragment.chats.get(position).getChatUsers().get(0);
        // The request carries the inverted follow state and the user id, and the local flag is
        // flipped right after sending, before any reply arrives; the adapter then redraws so the
        // row shows the new state at once. Example: isFollowing true sends false and marks the
        // user as not following.
        this.fragment.requestWithConnectionCheck(new UserActionRequest(!document.isFollowing(), document.getId().longValue()), new UserDataParser(1), this.fragment);
        document.setFollowing(!document.isFollowing());
        this.fragment.chatAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onShareSelected(int position) {
        // Wraps the single user in a one-element list, which is what openUserList is given.
        ArrayList arrayList = new ArrayList<>();
        arrayList.add((UserProfile2) this.fragment.chats.get(position).getChatUsers().get(0));
        Navigator.openUserList(this.fragment.requireContext(), arrayList, false);
    }

    @Override
    public final void onUserPageSelected(int position) {
        UserProfile2 document = (UserProfile2) this.fragment.chats.get(position).getChatUsers().get(0);
        Navigator.openProfile(this.fragment.requireContext(), document.getId());
    }
}
