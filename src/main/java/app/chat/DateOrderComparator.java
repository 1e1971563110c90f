/*
 * Orders chat messages by date, earliest first, with the smaller id first when dates are equal. A
 * message that has a date sorts before one without; two undated messages compare as equal. One
 * shared instance is exposed, as the comparator holds no state.
 */
package app.chat;

import com.zenmeren.pelriren.chat.ChatActivity;

import app.model.ChatMessage;
import app.model.UserProfile2;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;

public final class DateOrderComparator implements Comparator {
    public static final DateOrderComparator instance = new DateOrderComparator();

    @Override
    public final int compare(Object obj, Object obj2) {
        ChatMessage chatMessage = (ChatMessage) obj;
        ChatMessage chatMessage2 = (ChatMessage) obj2;
        ArrayList<UserProfile2> arrayList = ChatActivity.participants;
        Date date;
        Date date2;
        // Messages from different rooms are ordered by edited date unless those dates tie for unedited messages
        if (!chatMessage.getRoomId().equals(chatMessage2.getRoomId())
                && (chatMessage.getEditedDate() == null || chatMessage2.getEditedDate() == null
                        || !chatMessage.getEditedDate().equals(chatMessage2.getEditedDate())
                        || chatMessage.isEdited() || chatMessage2.isEdited())) {
            date = chatMessage.getEditedDate();
            date2 = chatMessage2.getEditedDate();
        } else {
            date = chatMessage.getSentDate();
            date2 = chatMessage2.getSentDate();
        }
        int i = 0;
        // Both dates null gives 0; a null first date with a non-null second reaches i = 1, so the
        // undated message goes after.
        if (date != null || date2 != null) {
            if (date != null) {
                if (date2 == null) {
                    return -1;
                }
                // The millisecond difference is converted to float and only its sign is used: 1000
                // against 1500 gives -500, so -1. Equal dates fall through to ids, where 10
                // against 12 gives -1, equal ids give 0, and a larger id reaches i = 1.
                float f1 = date.getTime() - date2.getTime();
                if (f1 < 0.0F) {
                    return -1;
                }
                if (f1 == 0.0F) {
                    float f2 = chatMessage.getId() - chatMessage2.getId();
                    if (f2 < 0.0F) {
                        return -1;
                    }
                    if (!(f2 > 0.0F)) {
                        return i;
                    }
                }
            }
            i = 1;
        }
        return i;
    }
}
