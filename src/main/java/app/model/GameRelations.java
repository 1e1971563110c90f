package app.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.assets.ui.JsonParsers;

import app.orm.Column;
import app.orm.DbRelation;
import app.orm.EntityTable;
import app.orm.Record;

/**
 * The games played in an own game, poll or test: the document games (GameTable.instance, the
 * document_game table) filed under the same document. The relation keys the list a record caches.
 */
final class GameRelations {
	private GameRelations() {
	}

	/** Declares the "games" relation of the table: its documentColumn against the games' one. */
	static DbRelation gamesOf(EntityTable table) {
		DbRelation relation = new DbRelation();
		relation.name = "games";
		relation.reverseName = "document_own_parent";
		relation.ownerTable = table;
		relation.relatedTable = GameTable.instance;
		relation.kind = 2;
		relation.onDelete = 5;
		return relation;
	}

	/**
	 * The cached games of the record, else those stored under the document id (cached then); an
	 * empty list while the record has no document id or no database is open.
	 */
	static ArrayList<Game> load(Record record, DbRelation relation, Long documentId) {
		ArrayList<Game> games = relation == null ? null : record.getRelationList(relation);
		if (games == null) {
			GameTableBase gameTable = GameTable.instance;
			if (documentId == null || gameTable == null || gameTable.database == null) {
				return new ArrayList<>();
			}
			boolean wasTransactional = record.transactional;
			record.transactional = false;
			games = gameTable.loadByColumn(gameTable.documentColumn, documentId);
			if (relation != null) {
				record.setRelationList(relation, games);
			}
			record.transactional = wasTransactional;
		}
		return games;
	}

	/** Makes the game the record's only one: the game a finished play returns to its document. */
	static void setOnly(Record record, DbRelation relation, Game game) {
		ArrayList<Game> games = new ArrayList<>();
		games.add(game);
		if (record.transactional) {
			record.putRelation("games", games);
		}
		record.setRelationList(relation, games);
	}

	/**
	 * Reads what the server sends with an own game or poll: its questions and, when it sends
	 * them, the games played in it (then cached as the record's games).
	 */
	static void read(Record record, DbRelation relation, ArrayList<Question> questions, JSONObject json) {
		JsonParsers.parseQuestions(questions, json.optJSONArray("questions") == null ? new JSONArray() : json.optJSONArray("questions"));
		JSONArray played = json.optJSONArray("games");
		if (played != null) {
			ArrayList<Game> games = new ArrayList<>();
			for (int i = 0; i < played.length(); i++) {
				Game game = new Game(played.optJSONObject(i));
				JsonParsers.parseRecord(game, played.optJSONObject(i)); // its points and hits too
				games.add(game);
			}
			record.setRelationList(relation, games);
		}
	}

	/** The document id a document child record is filed under. */
	static Long documentId(Record record, Column documentColumn) {
		Object id = record.getFieldValue(documentColumn);
		return id == null ? null : ((Number) id).longValue();
	}
}
