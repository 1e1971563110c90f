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
	private final ArrayList<QuestionAnswer> answers = new ArrayList<>();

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
		// the user's answers to the poll and the games they were given in, once answered
		JSONArray given = json.optJSONArray("answers"), games = json.optJSONArray("games");
		for (int i = 0; given != null && i < given.length(); i++) {
			QuestionAnswer answer = new QuestionAnswer();
			answer.setQuestionId(given.optJSONObject(i).optLong("question_id"));
			answers.add(answer);
		}
		for (int i = 0; games != null && i < games.length(); i++) {
			setGame(new Game(games.optJSONObject(i)));
		}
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

	/** The answers the user has given to the poll: none until it is answered. */
	public final ArrayList<QuestionAnswer> getAnswers() {
		return answers;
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
