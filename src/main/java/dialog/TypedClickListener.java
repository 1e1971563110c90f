/*
 * Routes one click by type code and casts target to match, in the same way as RoutedClickListener.
 * Code 0 closes a game documentation dialog and reports it to the dialog's callback, 1 asks the
 * adapter's context to show details for a comment, and any other code opens the chat room behind a
 * notification. A target that does not match its code throws ClassCastException.
 */
package dialog;

import android.view.View;

import app.assets.ui.Navigator;
import app.document.view.CommentsAdapter;
import app.feed.FeedItem;
import app.model.ChatRoom;
import com.zenmeren.pelriren.lists.NotificationFeedAdapter;

import java.util.ArrayList;

public final class TypedClickListener implements View.OnClickListener {
    @Override public final void onClick(final View v) {
        switch (type) {
            case 0: {
                final GameDocumentationDialog gameDocDialog = (GameDocumentationDialog)target;
                // Dismiss errors are logged and swallowed, so onClosed is still called.
                try {
                    gameDocDialog.dialog.dismiss();
                } catch (final Exception e) {
                    e.printStackTrace();
                }
                if (gameDocDialog.callback != null) {
                    gameDocDialog.callback.onClosed();
                }
                break;
            }

            case 1: {
                final CommentsAdapter.CommentViewHolder holder = (CommentsAdapter.CommentViewHolder)target;
                ((CommentsAdapter.CommentListener)holder.adapter.context).showQuestionDetails(holder.comment);
                break;
            }

            default: {
                final NotificationFeedAdapter.FeedItemViewHolder holder = (NotificationFeedAdapter.FeedItemViewHolder)target;
                final FeedItem item = holder.item;
                // Calls the read listener only on the first read, then marks the item and
                // refreshes its row.
                if (!item.read) {
                    ((NotificationFeedAdapter.NotificationReadListener)holder.adapter.context).onNotificationRead(item.notificationId);
                }
                item.read = true;
                holder.adapter.notifyItemChanged(holder.position);
                final long chatRoomId = item.chatRoomId;
                ChatRoom chatRoom = null;
                // Searches the static ChatRoom.rooms list by id; a null list or no match means the
                // click only marks the notification read.
                final ArrayList<ChatRoom> chatRooms = ChatRoom.rooms;
                if (chatRooms != null) {
                    for (final ChatRoom room : chatRooms) {
                        if (room.getId().equals(chatRoomId)) {
                            chatRoom = room;
                            break;
                        }
                    }
                }
                if (chatRoom != null) {
                    Navigator.openChat(holder.adapter.context, chatRoom, false, false);
                }
            }
        }
    }

    public final Object target;
    public final int type;

    public TypedClickListener(final Object target, final int type) {
        this.type = type;
        this.target = target;
    }
}
