package app.model;

import java.util.Date;

import app.orm.ProjectIdField;
import app.orm.Record;

/** A chat message's columns (a row of ChatMessageTable), read by the chat screens. */
public abstract class MessageBase extends Record {
	public final ChatMessageTable columns;

	public MessageBase() {
		super(ChatMessageTable.instance);
		columns = (ChatMessageTable) table;
	}

	public final Long getId() {
		return (Long) getFieldValue(columns.idColumn);
	}

	public final void setId(Long id) {
		setFieldValue(columns.idColumn, id);
	}

	/** The room the message was sent in. */
	public final Long getRoomId() {
		ProjectIdField f = (ProjectIdField) values.get(columns.chatRoomIdColumn);
		return f == null ? null : f.getId();
	}

	public final Long getUserId() {
		return (Long) values.get(columns.userIdColumn);
	}

	/** 1 text, 2 image, 3 a user document. */
	public final Integer getType() {
		return (Integer) values.get(columns.typeColumn);
	}

	public final String getText() {
		return (String) values.get(columns.textColumn);
	}

	/** The id of the user document a type-3 message carries. */
	public final String getDocumentId() {
		return (String) values.get(columns.documentIdColumn);
	}

	public final Date getSentDate() {
		return (Date) values.get(columns.sentDateColumn);
	}

	public final Date getEditedDate() {
		return (Date) values.get(columns.editedDateColumn);
	}

	public final boolean isEdited() {
		return Boolean.TRUE.equals(values.get(columns.editedColumn));
	}
}
