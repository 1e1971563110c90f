/*
 * Backs a chat room entity with values keyed by the chat room table's columns, plus two relation
 * lists, messages and users, that are cached in the record. When a list is first read and a room
 * id is set, its getter queries the related table for that room, skips rows whose sync column
 * holds 'D', and caches the result. addChatMessage, addChatUser and setChatMessages change the
 * cached list and, in a transactional record, also pass the whole list to putRelation under the
 * relation's name. The room id is stored wrapped in a ProjectIdField.
 */
package app.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import app.orm.Column;
import app.orm.ProjectIdField;
import app.orm.Record;

public abstract class ChatRoomRecord extends Record {
    /**
     * Android uses this creator to rebuild ChatRoom objects from a Parcel; createFromParcel starts
     * from an empty ChatRoom and lets readFromParcel fill it.
     */
    public static final Parcelable.Creator<ChatRoom> CREATOR = new Parcelable.Creator<ChatRoom>() {
        @Override
        public final ChatRoom createFromParcel(Parcel source) {
            ChatRoom r = new ChatRoom();
            r.readFromParcel(source);
            return r;
        }

        @Override
        public final ChatRoom[] newArray(int sz) {
            return new ChatRoom[sz];
        }
    };

    public ChatRoomTable chatRoomTable;

    /**
     * ChatRoomTables.instance must already hold a ChatRoomTable when a record is built, or the
     * cast throws ClassCastException.
     */
    public ChatRoomRecord() {
        super(ChatRoomTables.instance);
        this.chatRoomTable = (ChatRoomTable)table;
    }

    /**
     * Appends to the cached message list, first creating and caching an empty one if none exists;
     * duplicates are kept. Once a list is cached this way, getChatMessages returns it and no
     * longer queries the message table. In a transactional record the whole list, not just e, goes
     * to putRelation under "chat_messages".
     */
    public final void addChatMessage(ChatMessage e) {
        ArrayList list = getRelationList(chatRoomTable.chatMessagesRelation);
        if (list == null) {
            list = new ArrayList();
            setRelationList(chatRoomTable.chatMessagesRelation, list);
        }

        list.add(e);

        if (transactional)
            putRelation("chat_messages", list);
    }

    /**
     * Same pattern as addChatMessage for the users relation, recorded under "chat_users" when
     * transactional.
     */
    public final void addChatUser(UserProfile2 e) {
        ArrayList list = getRelationList(chatRoomTable.chatUsersRelation);
        if (list == null) {
            list = new ArrayList();
            setRelationList(chatRoomTable.chatUsersRelation, list);
        }

        list.add(e);

        if (transactional)
            putRelation("chat_users", list);
    }

    /**
     * Returns the cached list when there is one. Without a room id it returns a new empty list
     * that is not cached, so items added to it are not kept. Otherwise it loads, caches and
     * returns the room's messages, and a row with no key value becomes a null entry. If reading
     * rows throws an Exception, the cursor is closed, null is cached so the next call queries
     * again, and null is returned, so callers must check for it.
     */
    public final ArrayList<ChatMessage> getChatMessages() {
        ArrayList<ChatMessage> list = (ArrayList<ChatMessage>) getRelationList(chatRoomTable.chatMessagesRelation);
        if (list == null) {
            if (getRoomId() != null) {
                // transactional is switched off while rows are read and restored before the normal
                // return and the Exception return.
                boolean t = transactional;
                transactional = false;
                ChatMessageTable messageTable = ChatMessageTable.instance;
                Column roomColumn = messageTable.chatRoomIdColumn;
                // The room id is bound as a query argument, so room 42 passes {"42"}, while the
                // table name, column names and query suffix are formatted into the SQL text.
                Long roomId = getRoomId();
                ArrayList<ChatMessage> found = new ArrayList<ChatMessage>();
                // Loads the room's rows whose sync status is not deleted
                Cursor cursor = messageTable.database.rawQuery(String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s",
                        messageTable.tableName, roomColumn.name, messageTable.syncField.name, "D",
                        messageTable.getQuerySuffix()), new String[]{roomId.toString()});
                try {
                    while (cursor.moveToNext()) {
                        ChatMessage e;
                        if (!messageTable.hasKeyValue(cursor, null)) {
                            e = null;
                        } else {
                            e = new ChatMessage();
                            messageTable.readValues(e, cursor, null);
                        }
                        found.add(e);
                    }
                } catch (Exception ex) {
                    if (cursor != null) {
                        cursor.close();
                    }
                    setRelationList(chatRoomTable.chatMessagesRelation, null);
                    transactional = t;
                    return null;
                } catch (Throwable th) {
                    if (cursor != null) {
                        cursor.close();
                    }
                    throw th;
                }
                cursor.close();
                setRelationList(chatRoomTable.chatMessagesRelation, found);
                transactional = t;
                return found;
            }
            list = new ArrayList<ChatMessage>();
        }
        return list;
    }

    /**
     * Mirrors getChatMessages for the users relation, reading UserRule.instance by its
     * chatRoomIdColumn; the same null, empty-list and caching rules apply.
     */
    public final ArrayList<UserProfile2> getChatUsers() {
        ArrayList<UserProfile2> list = (ArrayList<UserProfile2>) getRelationList(chatRoomTable.chatUsersRelation);
        if (list == null) {
            if (getRoomId() != null) {
                boolean t = transactional;
                transactional = false;
                UserRule userTable = UserRule.instance;
                Column roomColumn = userTable.chatRoomIdColumn;
                Long roomId = getRoomId();
                ArrayList<UserProfile2> found = new ArrayList<UserProfile2>();
                // Loads the room's rows whose sync status is not deleted
                Cursor cursor = userTable.database.rawQuery(String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s",
                        userTable.tableName, roomColumn.name, userTable.syncField.name, "D",
                        userTable.getQuerySuffix()), new String[]{roomId.toString()});
                try {
                    while (cursor.moveToNext()) {
                        UserProfile2 e;
                        if (!userTable.hasKeyValue(cursor, null)) {
                            e = null;
                        } else {
                            e = new UserProfile2();
                            userTable.readValues(e, cursor, null);
                        }
                        found.add(e);
                    }
                } catch (Exception ex) {
                    if (cursor != null) {
                        cursor.close();
                    }
                    setRelationList(chatRoomTable.chatUsersRelation, null);
                    transactional = t;
                    return null;
                } catch (Throwable th) {
                    if (cursor != null) {
                        cursor.close();
                    }
                    throw th;
                }
                cursor.close();
                setRelationList(chatRoomTable.chatUsersRelation, found);
                transactional = t;
                return found;
            }
            list = new ArrayList<UserProfile2>();
        }
        return list;
    }

    /**
     * Unwraps the stored ProjectIdField, giving null when no room id is set.
     */
    public final Long getRoomId() {
        ProjectIdField f = (ProjectIdField)values.get(chatRoomTable.roomIdColumn);
        return f == null ? null : f.getId();
    }

    /**
     * Passing null clears the cache, so the next getChatMessages reloads from the table; when
     * transactional, the list also goes to putRelation first.
     */
    public final void setChatMessages(ArrayList<ChatMessage> list) {
        if (transactional) {
            putRelation("chat_messages", list);
        }
        setRelationList(chatRoomTable.chatMessagesRelation, list);
    }

    /**
     * These getters cast the stored value and return null when the column is unset; a value of
     * another type throws ClassCastException.
     */
    public final String getDisplayName() {
        return (String)values.get(chatRoomTable.displayNameColumn);
    }

    public final Long getUpdatedAt() {
        return (Long)values.get(chatRoomTable.updatedAtColumn);
    }

    public final String getDescription() {
        return (String)values.get(chatRoomTable.descriptionColumn);
    }

    public final Integer getStatusCode() {
        return (Integer)values.get(chatRoomTable.statusCodeColumn);
    }

    public final Boolean getIsActive() {
        return (Boolean)values.get(chatRoomTable.isActiveColumn);
    }

    /**
     * Wraps the id with this record's table so getRoomId can unwrap it; null is stored as null.
     */
    public final void setRoomId(Long value) {
        values.put(chatRoomTable.roomIdColumn, value == null ? null : new ProjectIdField(value, chatRoomTable));
    }

    public final void setStatusCode(Integer value) {
        values.put(chatRoomTable.statusCodeColumn, value);
    }
}
