package app.chat;

import android.app.Activity;

import com.zenmeren.pelriren.chat.ChatFragment;

import app.assets.ui.Navigator;
import app.list.ItemActions;
import app.model.UserProfile;
import app.model.UserProfile2;
import app.session.ProfileCache;
import pelriren.api.UserActionRequest;
import pelriren.api.UserDataParser;

import java.util.ArrayList;

/**
 * Each action uses the first user of the chat at position. position must lie within chats, and
 * that room needs at least one UserProfile2.
 */
public final class ChatItemActionListener extends ItemActions {

    public final ChatFragment fragment;


    public ChatItemActionListener(ChatFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final void onProfileSelected(int position) {
        UserProfile2 document = (UserProfile2) this.fragment.chats.get(position).getUsers().get(0);
        // The selected profile is handed over through ProfileCache.instance, not through the
        // navigation call.
        ProfileCache.instance.selectedUser = document;
        Navigator.openSelectedUser((Activity) this.fragment.D());
    }

    @Override
    public final void onConversationSelected(int position) {
        UserProfile document = (UserProfile2) this.fragment.chats.get(position).getUsers().get(0);
        Navigator.openConversation(this.fragment.D(), document.getName(), null);
    }

    @Override
    public final void onFollowToggled(int position) {
        UserProfile2 document = (UserProfile2) this.fragment.chats.get(position).getUsers().get(0);
        // The request carries the new follow state. The local flag flips right away, without
        // waiting for the reply.
        this.fragment.requestWithConnectionCheck(new UserActionRequest(!document.isFollowing().booleanValue(), document.getId().longValue()), new UserDataParser(1), this.fragment);
        document.setFollowing(!document.isFollowing());
        this.fragment.chatAdapter.d();
    }

    @Override
    public final void onShareSelected(int position) {
        ArrayList arrayList = new ArrayList<>();
        arrayList.add((UserProfile2) this.fragment.chats.get(position).getUsers().get(0));
        Navigator.openUserList(this.fragment.D(), arrayList, false);
    }

    @Override
    public final void onUserPageSelected(int position) {
        UserProfile document = (UserProfile2) this.fragment.chats.get(position).getUsers().get(0);
        Navigator.openUserPage(this.fragment.D(), document.getUsername());
    }
}
