/*
 * Runnable that asks for a chat room to open by sending an in-process broadcast carrying the room
 * id; whatever handles it must be registered for the OPEN_CHATROOM action.
 */
package app.content;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenmeren.pelriren.menu.MenuActivity;

/**
 * Abre un chat enviando un broadcast local
 */
public final class OpenChatRoomRunnable implements Runnable {

    public final MenuActivity activity;
    public final long chatRoomId;

    public OpenChatRoomRunnable(MenuActivity activity, long chatRoomId) {
        super();
        this.activity = activity;
        this.chatRoomId = chatRoomId;
    }

    @Override
    public void run() {
        Intent intent = new Intent();
        intent.setAction("OPEN_CHATROOM");
        intent.putExtra("CHAT_ROOM_ID", this.chatRoomId);
        // LocalBroadcastManager delivers only to receivers registered with it in this process, and
        // they read the id back as the long extra CHAT_ROOM_ID.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }
}
