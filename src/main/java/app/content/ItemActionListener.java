/*
 * Callbacks for an action on a list row's view, and for choosing a chat room by id.
 */
package app.content;

import android.view.View;

public interface ItemActionListener {

    void onRowAction(boolean isAction, View v, Integer id);
    void onChatRoomSelected(long chatRoomId);

}
