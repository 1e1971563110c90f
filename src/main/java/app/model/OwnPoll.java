package app.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import app.orm.ProjectIdField;
import app.orm.Record;

/** A row of the PollTable table. */
public final class OwnPoll extends Record {
	public PollTable columns;
	/** The columns under the name the game screen reads them by. */
	public PollTable attrs;
	private ArrayList<Question> questions = new ArrayList<>();

	public OwnPoll() {
		super(PollTable.instance);
		columns = attrs = (PollTable) table;
	}

	/** Filled from the server's JSON object. */
	public OwnPoll(JSONObject json) {
		this();
		setFieldValue(columns.oid, json.optLong("id"));
		values.put(columns.color, json.optString("color"));
		values.put(columns.gratitude, json.optString("gratitude"));
		values.put(columns.feedback, json.optString("feedback"));
		values.put(columns.options, json.optString("options"));
		values.put(columns.leadingOption, json.optString("leading_option"));
		values.put(columns.enabled, json.optBoolean("enabled"));
		values.put(columns.subtitle, json.optString("subtitle"));
		values.put(columns.questionCount, json.optInt("num_questions"));
		values.put(columns.votes, json.optInt("votes"));
		GameRelations.read(this, columns.games, questions, json);
	}

	public final String getColor() {
		return (String) values.get(columns.color);
	}

	public final String getGratitude() {
		return (String) values.get(columns.gratitude);
	}

	public final String getFeedback() {
		return (String) values.get(columns.feedback);
	}

	/**
	 * The poll's options: the options column holds them as a JSON array of texts (or of objects
	 * with a "text"); empty when it holds none.
	 */
	public final ArrayList<String> getOptions() {
		ArrayList<String> list = new ArrayList<>();
		String options = (String) values.get(columns.options);
		if (options == null || options.trim().isEmpty()) {
			return list;
		}
		try {
			JSONArray array = new JSONArray(options);
			for (int i = 0; i < array.length(); i++) {
				JSONObject option = array.optJSONObject(i);
				list.add(option != null ? option.optString("text") : array.optString(i));
			}
		} catch (org.json.JSONException e) {
			list.add(options);
		}
		return list;
	}

	/** The games played in it: the cached list, else those stored under its document. */
	public final ArrayList<Game> getGames() {
		return GameRelations.load(this, columns.games, GameRelations.documentId(this, columns.documentColumn));
	}

	public final ArrayList<Game> getGameList() {
		return getGames();
	}

	/** Makes the game the only one played (the game a finished play gives back). */
	public final void setGame(Game game) {
		GameRelations.setOnly(this, columns.games, game);
	}

	/** The last game set or played, or null with none. */
	public final Game getGame() {
		ArrayList<Game> games = getGames();
		return games.isEmpty() ? null : games.get(games.size() - 1);
	}

	/** The document game a finished play returns to its document. */
	public final Game getParentGame() {
		return getGame();
	}

	/** The questions to play, as the game request gave them. */
	public final ArrayList<Question> getQuestions() {
		return questions;
	}

	public final void setQuestions(ArrayList<Question> questions) {
		this.questions = questions == null ? new ArrayList<>() : questions;
	}

	/** The user's answers to the poll: the games played in it. */
	public final ArrayList<Game> getAnswers() {
		return getGames();
	}

	public final String getLeadingOptionText() {
		return (String) values.get(columns.leadingOption);
	}

	public static final android.os.Parcelable.Creator<OwnPoll> CREATOR = new android.os.Parcelable.Creator<OwnPoll>() {
		@Override
		public OwnPoll createFromParcel(android.os.Parcel parcel) {
			OwnPoll record = new OwnPoll();
			record.readFromParcel(parcel);
			return record;
		}

		@Override
		public OwnPoll[] newArray(int size) {
			return new OwnPoll[size];
		}
	};
}
