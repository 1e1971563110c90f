package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import app.orm.Record;

/**
 * A row of the own-test table (documentation_own_test): a test's settings (questions, time per
 * answer, pass mark, tries allowed and used) and the games played in it. An own test shares its
 * document's id, so its games are the document games filed under that id.
 */
public class OwnTestRecord extends Record {
	public final OwnTestTable columns;
	/** The columns under the name the game screen reads them by. */
	public final OwnTestTable attrs;

	public OwnTestRecord() {
		super(DeleteRule.instance);
		columns = attrs = (OwnTestTable) table;
	}

	public final Long getId() {
		return (Long) getFieldValue(columns.idColumn);
	}

	/** The games played in the test: the cached list, else those stored under the test's id. */
	public final ArrayList<Game> getGames() {
		ArrayList<Game> games = getRelationList(columns.gameRelation);
		if (games == null) {
			Long id = getId();
			if (id == null || GameTable.instance == null || GameTable.instance.database == null) {
				return new ArrayList<>();
			}
			boolean wasTransactional = transactional;
			transactional = false;
			GameTableBase gameTable = GameTable.instance;
			games = gameTable.loadByColumn(gameTable.documentColumn, id);
			setRelationList(columns.gameRelation, games);
			transactional = wasTransactional;
		}
		return games;
	}

	/** Adds a played game to the cached list, creating it when absent. */
	public final void addGame(Game game) {
		ArrayList<Game> games = getRelationList(columns.gameRelation);
		if (games == null) {
			games = new ArrayList<>();
			setRelationList(columns.gameRelation, games);
		}
		games.add(game);
		if (transactional) {
			putRelation("games", games);
		}
	}

	public final void setGames(ArrayList<Game> games) {
		if (transactional) {
			putRelation("games", games);
		}
		setRelationList(columns.gameRelation, games);
	}

	public final ArrayList<Game> getGameList() {
		return getGames();
	}

	/** Makes the game the only one played (the game a finished play gives back). */
	public final void setGame(Game game) {
		ArrayList<Game> games = new ArrayList<>();
		games.add(game);
		setGames(games);
	}

	/** The last game set or played: the document game a finished play returns; null with none. */
	public final Game getParentGame() {
		ArrayList<Game> games = getGames();
		return games.isEmpty() ? null : games.get(games.size() - 1);
	}

	/** The games finished in the test. */
	public final Integer getFinishedGames() {
		Integer finished = (Integer) values.get(columns.finishedGamesColumn);
		return finished == null ? 0 : finished;
	}

	/** The number of questions, as the test's label shows it. */
	public final Integer getLabel() {
		return getQuestionCount();
	}

	/** The score needed to pass, as the test's cut-off mark shows it. */
	public final Double getScore() {
		return getMinimumQualification();
	}

	/** The game with the best score; the first of equals; null with no games. */
	public final Game getTopGame() {
		Game result = null;
		for (Game game : getGames()) {
			// The strict comparison keeps the first game on ties. With no games the result is
			// null.
			if (result == null || result.getScore() < game.getScore()) {
				result = game;
			}
		}
		return result;
	}

	/** The game played last; the first of equal dates; null with no games. */
	public final Game getLatestGame() {
		Game result = null;
		for (Game game : getGames()) {
			// When dates tie, the earlier-listed game is kept.
			if (result == null || game.getDate().after(result.getDate())) {
				result = game;
			}
		}
		return result;
	}

	public final boolean isSpecialView() {
		return Boolean.TRUE.equals(values.get(columns.specialViewColumn));
	}

	/** The number of questions of a game of the test. */
	public final int getQuestionCount() {
		Integer count = (Integer) values.get(columns.numQuestionsColumn);
		return count == null ? 0 : count;
	}

	/** The time to answer a question, in milliseconds. */
	public final int getResponseMaxTime() {
		Integer time = (Integer) values.get(columns.questionResponseMaxTimeColumn);
		return time == null ? 0 : time;
	}

	/** The score needed to pass. */
	public final double getMinimumQualification() {
		Double minimum = (Double) values.get(columns.minimumQualificationColumn);
		return minimum == null ? 0 : minimum;
	}

	public final double getPassingScore() {
		return getMinimumQualification();
	}

	public final double getPassScore() {
		return getMinimumQualification();
	}

	/** The tries allowed; 0 when unlimited. */
	public final int getMaxAttempts() {
		Integer max = (Integer) values.get(columns.maximumTriesColumn);
		return max == null ? 0 : max;
	}

	public final int getMaxTries() {
		return getMaxAttempts();
	}

	/** The tries used. */
	public final int getAttempts() {
		Integer tries = (Integer) values.get(columns.triesColumn);
		return tries == null ? 0 : tries;
	}

	public final int getTriesUsed() {
		return getAttempts();
	}

	/** Whether the best game reached the pass mark. */
	public final boolean isPassed() {
		Game top = getTopGame();
		return top != null && top.getScore() >= getMinimumQualification();
	}

	public static final Parcelable.Creator<OwnTestRecord> CREATOR = new Parcelable.Creator<OwnTestRecord>() {
		@Override
		public OwnTestRecord createFromParcel(Parcel parcel) {
			ChallengeConfig record = new ChallengeConfig();
			record.readFromParcel(parcel);
			return record;
		}

		@Override
		public OwnTestRecord[] newArray(int size) {
			return new OwnTestRecord[size];
		}
	};
}
