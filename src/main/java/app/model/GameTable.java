/*
 * Maps the "game" table onto GameRecord objects and declares its columns and its links to other
 * tables. read and createEntity turn a cursor row into a new GameRecord, or return null when the
 * row has no key value. defineColumns builds the columns as one chain through
 * ColumnFactory.create, then marks which columns serve as the created, modified, deleted and sync
 * fields. defineRelations links the id and the two user-id columns to other tables, so it must run
 * after defineColumns.
 */
package app.model;

import android.database.Cursor;

import app.orm.Column;
import app.orm.DbRelation;
import app.orm.EntityTable;
import app.orm.Record;
import app.orm.SyncMode;

/**
 * Abstract: a concrete subclass is what gets built, and this class supplies its read methods,
 * columns and relations.
 */
public abstract class GameTable extends EntityTable {
	/** The document-games table (GameTableBase), which callers also reach under this name. */
	public static GameTableBase instance;
	/**
	 * Primary key and the only column here that is direct, writable and indexed; it is labelled
	 * "oid" instead of its own name, and it is the remote column of the three child relations.
	 */
	public Column idColumn;
	/**
	 * user_id and opponent_id are the local columns of userRelation and opponentRelation, both
	 * matched against the user table's id.
	 */
	public Column userIdColumn;
	public Column opponentIdColumn;
	public Column gameResultColumn;
	public Column creatorIdColumn;
	public Column userPointsColumn;
	public Column opponentPointsColumn;
	public Column startDateColumn;
	public Column endDateColumn;
	public Column numQuestionsColumn;
	public Column betStarsColumn;
	public Column betPointsColumn;
	public Column betPointsResultColumn;
	public Column isAcceptedColumn;
	public Column checkedResumeColumn;
	/** The names the challenge lists show: the opponent's and the category's. */
	public Column opponentNameColumn;
	public Column categoryNameColumn;
	/**
	 * Becomes syncField at the end of defineColumns; it is the only column here with type 25 and
	 * order 6.
	 */
	public Column statusColumn;
	/**
	 * The three fecha columns become createdField, modifiedField and deletedField; the three user
	 * columns get no such role here.
	 */
	public Column useraltaColumn;
	public Column usermodColumn;
	public Column userbajaColumn;
	public Column fechaaltaColumn;
	public Column fechamodColumn;
	public Column fechabajaColumn;
	public Column sinVersionColumn;
	/**
	 * The five relations are null until defineRelations runs.
	 */
	public DbRelation gameQuestionsRelation;
	public DbRelation gameQuestionCategoriesRelation;
	public DbRelation userGamesRelation;
	public DbRelation userRelation;
	public DbRelation opponentRelation;

	/**
	 * Sets only the table name and query mode; unlike OwnTestTable and UserTokenTable it leaves
	 * loaded unset.
	 */
	public  GameTable() {
		this.tableName = "game";
		this.queryBuilder = SyncMode.TableSyncModeReadWrite;
	}

	/**
	 * Reads with no column prefix; a row without a key value yields null, so callers must check
	 * for null before using the record.
	 */
	@Override
	public final Record read(Cursor from) {
		GameRecord rec = null;
		if (hasKeyValue(from, null)) {
			rec = new GameRecord();
			readValues(rec, from, null);
		}
		return rec;
	}

	/**
	 * Same as read, but the prefix goes to both the key check and the value read, so both look at
	 * the same prefixed columns; passing null behaves like read.
	 */
	@Override
	public final Record createEntity(Cursor from, String prefix) {
		GameRecord rec;
		if (!hasKeyValue(from, prefix)) {
			rec = null;
		} else {
			rec = new GameRecord();
			readValues(rec, from, prefix);
		}

		return rec;
	}

	/**
	 * Each Column is configured after the ColumnFactory.create call that returns it and before the
	 * create call that takes it, so the setting lines must stay in that slot or they land on the
	 * wrong column.
	 */
	@Override
	public final void defineColumns() {
		Column column;
		this.idColumn = new Column();
		this.idColumn.name = "id";
		this.idColumn.label = "oid";
		this.idColumn.type = 3;
		this.idColumn.order = 1;
		this.idColumn.direct = true;
		this.idColumn.readOnly = false;
		this.idColumn.indexed = true;
		// adds the given column to this table and hands back a new one for the next definition
		column = ColumnFactory.create(this, this.idColumn);
		this.userIdColumn = column;
		this.userIdColumn.name = "user_id";
		this.userIdColumn.label = "user_id";
		this.userIdColumn.type = 3;
		this.userIdColumn.order = 1;
		this.userIdColumn.direct = false;
		this.userIdColumn.readOnly = true;
		this.userIdColumn.indexed = false;
		// Here the result goes straight into opponentIdColumn, while column still holds
		// userIdColumn for this create call.
		this.opponentIdColumn = ColumnFactory.create(this, column);
		this.opponentIdColumn.name = "opponent_id";
		this.opponentIdColumn.label = "opponent_id";
		this.opponentIdColumn.type = 3;
		this.opponentIdColumn.order = 1;
		this.opponentIdColumn.direct = false;
		this.opponentIdColumn.readOnly = true;
		this.opponentIdColumn.indexed = false;
		column = ColumnFactory.create(this, this.opponentIdColumn);
		this.gameResultColumn = column;
		column.name = "game_result";
		column.label = "game_result";
		column.type = 1;
		column.order = 1;
		column.direct = false;
		column.readOnly = true;
		column.indexed = false;
		column = ColumnFactory.create(this, column);
		this.creatorIdColumn = column;
		column.name = "creator_id";
		column.label = "creator_id";
		// creator_id is type 2, unlike the type-3 user_id and opponent_id, and no relation here
		// uses it.
		column.type = 2;
		column.order = 1;
		column.direct = false;
		column.readOnly = true;
		column.indexed = false;
		column = ColumnFactory.create(this, column);
		this.userPointsColumn = column;
		column.name = "user_points";
		column.label = "user_points";
		column.type = 1;
		column.order = 1;
		column.direct = false;
		column.readOnly = true;
		column.indexed = false;
		column = ColumnFactory.create(this, column);
		this.opponentPointsColumn = column;
		column.name = "opponent_points";
		column.label = "opponent_points";
		column.type = 1;
		column.order = 1;
		column.direct = false;
		column.readOnly = true;
		column.indexed = false;
		column = ColumnFactory.create(this, column);
		this.startDateColumn = column;
		column.name = "start_date";
		column.label = "start_date";
		// start_date and end_date are the only type-17 columns in this table.
		column.type = 17;
		column.order = 1;
		column.direct = false;
		column.readOnly = true;
		column.indexed = false;
		column = ColumnFactory.create(this, column);
		this.endDateColumn = column;
		column.name = "end_date";
		column.label = "end_date";
		column.type = 17;
		column.order = 1;
		column.direct = false;
		column.readOnly = true;
		column.indexed = false;
		column = ColumnFactory.create(this, column);
		this.numQuestionsColumn = column;
		column.name = "num_questions";
		column.label = "num_questions";
		column.type = 1;
		column.order = 1;
		column.direct = false;
		column.readOnly = true;
		column.indexed = false;
		column = ColumnFactory.create(this, column);
		this.betStarsColumn = column;
		column.name = "bet_stars";
		column.label = "bet_stars";
		column.type = 1;
		column.order = 1;
		column.direct = false;
		column.readOnly = true;
		column.indexed = false;
		column = ColumnFactory.create(this, column);
		this.betPointsColumn = column;
		column.name = "bet_points";
		column.label = "bet_points";
		column.type = 1;
		column.order = 1;
		column.direct = false;
		column.readOnly = true;
		column.indexed = false;
		column = ColumnFactory.create(this, column);
		this.betPointsResultColumn = column;
		column.name = "bet_points_result";
		column.label = "bet_points_result";
		column.type = 1;
		column.order = 1;
		column.direct = false;
		column.readOnly = true;
		column.indexed = false;
		column = ColumnFactory.create(this, column);
		this.isAcceptedColumn = column;
		column.name = "is_accepted";
		column.label = "is_accepted";
		// is_accepted and checked_resume use type 24 with order 2, the same pair OwnTestTable
		// gives special_view and enabled.
		column.type = 24;
		column.order = 2;
		column.direct = false;
		column.readOnly = true;
		column.indexed = false;
		column = ColumnFactory.create(this, column);
		this.checkedResumeColumn = column;
		column.name = "checked_resume";
		column.label = "checked_resume";
		column.type = 24;
		column.order = 2;
		column.direct = false;
		column.readOnly = true;
		column.indexed = false;
		column = ColumnFactory.create(this, column);
		// The two name columns are set by ColumnFactory.define with type 6 and order 8, as
		// UserTokenTable gives its name column; the field keeps what define returns, while column
		// itself goes to the next create.
		this.opponentNameColumn = ColumnFactory.define(column, "opponent_name", 6, 8);
		column = ColumnFactory.create(this, column);
		this.categoryNameColumn = ColumnFactory.define(column, "category_name", 6, 8);
		column = ColumnFactory.create(this, column);
		this.statusColumn = column;
		column.name = "status";
		column.label = "status";
		column.type = 25;
		column.order = 6;
		column.direct = false;
		column.readOnly = true;
		column.indexed = false;
		column = ColumnFactory.create(this, column);
		this.useraltaColumn = column;
		column.name = "useralta";
		column.label = "useralta";
		column.type = 3;
		column.order = 1;
		column.direct = false;
		column.readOnly = true;
		column.indexed = false;
		column = ColumnFactory.create(this, column);
		this.usermodColumn = column;
		column.name = "usermod";
		column.label = "usermod";
		column.type = 3;
		column.order = 1;
		column.direct = false;
		column.readOnly = true;
		column.indexed = false;
		column = ColumnFactory.create(this, column);
		this.userbajaColumn = column;
		column.name = "userbaja";
		column.label = "userbaja";
		column.type = 3;
		column.order = 1;
		column.direct = false;
		column.readOnly = true;
		column.indexed = false;
		column = ColumnFactory.create(this, column);
		this.fechaaltaColumn = column;
		column.name = "fechaalta";
		column.label = "fechaalta";
		// The fecha columns are type 1, like the count columns, not the type 17 of start_date and
		// end_date.
		column.type = 1;
		column.order = 1;
		column.direct = false;
		column.readOnly = true;
		column.indexed = false;
		column = ColumnFactory.create(this, column);
		this.fechamodColumn = column;
		column.name = "fechamod";
		column.label = "fechamod";
		column.type = 1;
		column.order = 1;
		column.direct = false;
		column.readOnly = true;
		column.indexed = false;
		column = ColumnFactory.create(this, column);
		this.fechabajaColumn = column;
		column.name = "fechabaja";
		column.label = "fechabaja";
		column.type = 1;
		column.order = 1;
		column.direct = false;
		column.readOnly = true;
		column.indexed = false;
		column = ColumnFactory.create(this, column);
		this.sinVersionColumn = column;
		column.name = "sin_version";
		column.label = "sin_version";
		column.type = 1;
		column.order = 1;
		column.direct = false;
		column.readOnly = true;
		column.indexed = false;
		// Only this last column is passed to addColumn; every earlier one was passed to
		// ColumnFactory.create instead.
		this.addColumn(this.sinVersionColumn);
		// These copy references, so they must follow the column setup; run earlier they would
		// store null.
		this.createdField = this.fechaaltaColumn;
		this.modifiedField = this.fechamodColumn;
		this.deletedField = this.fechabajaColumn;
		this.syncField = this.statusColumn;
	}

	/**
	 * Reads idColumn, userIdColumn and opponentIdColumn, so it must run after defineColumns.
	 */
	@Override
	public final void defineRelations() {
		// Three one-to-many relations: their children (the game's questions, question categories
		// and players) carry this table's id in their game_id column. Those tables must be defined
		// on the AppDatabase first.
		this.gameQuestionsRelation = new DbRelation();
		// Owner and related tables come from static instance fields; any not yet set leaves null
		// in the relation.
		this.gameQuestionsRelation.ownerTable = GameQuestionTable.instance;
		this.gameQuestionsRelation.relatedTable = RestrictRule.instance;
		this.gameQuestionsRelation.name = "gameQuestions";
		this.gameQuestionsRelation.reverseName = "game";
		// kind 2 is used where this table's id is the remote column and the other table holds the
		// local one; the two kind-1 relations below are the other way round.
		this.gameQuestionsRelation.kind = 2;
		this.gameQuestionsRelation.onDelete = 5;
		this.gameQuestionsRelation.addRemoteColumn(this.idColumn);
		// The cast throws ClassCastException unless this.database is an AppDatabase.
		this.gameQuestionsRelation.addLocalColumn(((AppDatabase) this.database).gameQuestionTable.gameId);
		this.addRelation(this.gameQuestionsRelation);
		this.gameQuestionCategoriesRelation = new DbRelation();
		// This relation alone has SetNullRule.instance as owner.
		this.gameQuestionCategoriesRelation.ownerTable = SetNullRule.instance;
		this.gameQuestionCategoriesRelation.relatedTable = RestrictRule.instance;
		this.gameQuestionCategoriesRelation.name = "gameQuestionCategories";
		this.gameQuestionCategoriesRelation.reverseName = "game";
		this.gameQuestionCategoriesRelation.kind = 2;
		// All five relations here use onDelete 5.
		this.gameQuestionCategoriesRelation.onDelete = 5;
		this.gameQuestionCategoriesRelation.addRemoteColumn(this.idColumn);
		this.gameQuestionCategoriesRelation.addLocalColumn(((AppDatabase) this.database).questionCategoriesTable.gameId);
		this.addRelation(this.gameQuestionCategoriesRelation);
		this.userGamesRelation = new DbRelation();
		this.userGamesRelation.ownerTable = UserGamesRule.instance;
		this.userGamesRelation.relatedTable = RestrictRule.instance;
		this.userGamesRelation.name = "userGames";
		this.userGamesRelation.reverseName = "game";
		this.userGamesRelation.kind = 2;
		this.userGamesRelation.onDelete = 5;
		this.userGamesRelation.addRemoteColumn(this.idColumn);
		this.userGamesRelation.addLocalColumn(((AppDatabase) this.database).userGamesTable.gameIdColumn);
		this.addRelation(this.userGamesRelation);
		// userRelation and opponentRelation share the same remote user id column and differ only
		// in name and local column.
		this.userRelation = new DbRelation();
		this.userRelation.ownerTable = RestrictRule.instance;
		this.userRelation.relatedTable = UserRule.instance;
		this.userRelation.name = "user";
		this.userRelation.reverseName = "user";
		this.userRelation.kind = 1;
		this.userRelation.onDelete = 5;
		this.userRelation.addRemoteColumn(((AppDatabase) this.database).userTable.idColumn);
		this.userRelation.addLocalColumn(this.userIdColumn);
		this.addRelation(this.userRelation);
		this.opponentRelation = new DbRelation();
		this.opponentRelation.ownerTable = RestrictRule.instance;
		this.opponentRelation.relatedTable = UserRule.instance;
		this.opponentRelation.name = "opponent";
		this.opponentRelation.reverseName = "opponent";
		this.opponentRelation.kind = 1;
		this.opponentRelation.onDelete = 5;
		this.opponentRelation.addRemoteColumn(((AppDatabase) this.database).userTable.idColumn);
		this.opponentRelation.addLocalColumn(this.opponentIdColumn);
		this.addRelation(this.opponentRelation);
	}
}
