package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import app.assets.ui.JsonParsers;

/** A chat message; a type-3 message carries the user document it names once that is fetched. */
public final class ChatMessage extends MessageBase {
	public SettingsData userDocument;

	public ChatMessage() {
	}

	/** A message as the CHAT_MESSAGES and chat push answers give it. */
	public ChatMessage(JSONObject json) throws JSONException {
		this();
		JsonParsers.parseRecord(this, json);
		if (json.has("chat_room_id")) {
			setFieldValue(columns.chatRoomIdColumn, json.getLong("chat_room_id"));
		}
	}

	/** Whether the signed-in user sent it. */
	public final boolean isOwnMessage() {
		Long userId = getUserId();
		UserSession session = UserSession.getInstance();
		return userId != null && session != null && userId.equals(session.getUserId());
	}

	public static final Parcelable.Creator<ChatMessage> CREATOR = new Parcelable.Creator<ChatMessage>() {
		@Override
		public ChatMessage createFromParcel(Parcel parcel) {
			ChatMessage message = new ChatMessage();
			message.readFromParcel(parcel);
			return message;
		}

		@Override
		public ChatMessage[] newArray(int size) {
			return new ChatMessage[size];
		}
	};
}
