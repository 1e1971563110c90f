/*
 * Comparator for ChatRoom objects, used by ChatResultsUpdater to sort fragment.chats; it casts
 * both arguments, so only lists of ChatRoom may be sorted with it.
 */
package app.chat;

import app.model.ChatMessage;
import app.model.ChatRoom;

import java.util.Comparator;

// Orders chats by their first message, newest first; chats without messages go last
public final class ChatUserComparator implements Comparator {

    public static final ChatUserComparator INSTANCE = new ChatUserComparator();


    @Override
    public final int compare(Object obj, Object obj2) {
        ChatRoom chatRoom = (ChatRoom) obj;
        ChatRoom chatRoom2 = (ChatRoom) obj2;
        if (chatRoom.getChatMessages().size() == 0 && chatRoom2.getChatMessages().size() == 0) {
            return 0;
        }
        if (chatRoom.getChatMessages().size() == 0) {
            return 1;
        }
        if (chatRoom2.getChatMessages().size() == 0) {
            return -1;
        }
        // The arguments are swapped so a later sent date sorts first: if room A's first message is
        // newer than B's, compare(A, B) is negative and A goes ahead.
        return ((ChatMessage) chatRoom2.getChatMessages().get(0)).getSentDate().compareTo(((ChatMessage) chatRoom.getChatMessages().get(0)).getSentDate());
    }
}
