/*
 * Maps the "documentation_own_test" table, declaring its columns and its links to the game and
 * document tables. read and createEntity each build a ChallengeConfig from a cursor row, or return
 * null when the row has no key value. defineColumns adds most columns directly with addColumn,
 * builds finished_games, attempts and enabled through a short ColumnFactory chain, then marks
 * which columns serve as the created, modified, deleted and sync fields. defineRelations reads
 * idColumn and tables on the AppDatabase, so it must run after defineColumns and after those
 * tables are built.
 */
package app.model;

import android.database.Cursor;

import app.orm.Column;
import app.orm.DbRelation;
import app.orm.EntityTable;
import app.orm.Record;
import app.orm.SyncMode;

/**
 * Mapping for the "documentation_own_test" table. Rows are read into ChallengeConfig instances (OwnTestRecords), and
 * relations link it to the game and document tables.
 */
public abstract class OwnTestTable extends EntityTable {
	/**
	 * Primary key labelled "oid"; it is the remote column of gameRelation and the local column of
	 * documentParentRelation.
	 */
	public Column idColumn;
	public Column specialViewColumn;
	public Column numQuestionsColumn;
	public Column questionResponseMaxTimeColumn;
	public Column minimumQualificationColumn;
	public Column maximumTriesColumn;
	public Column triesColumn;
	public Column finishedGamesColumn;
	public Column attemptsColumn;
	/**
	 * enabledColumn holds what ColumnFactory.define returned, while addColumn receives the local
	 * column.
	 */
	public Column enabledColumn;
	/** The columns under the names the game screen reads them by. */
	public Column finishedGames;
	public Column attempts;
	/** gameRelation, under the name the game screen reads it by. */
	public DbRelation games;
	public Column statusColumn;
	public Column useraltaColumn;
	public Column usermodColumn;
	public Column userbajaColumn;
	public Column fechaaltaColumn;
	public Column fechamodColumn;
	public Column fechabajaColumn;
	public Column sinVersionColumn;
	public DbRelation gameRelation;
	public DbRelation documentParentRelation;

	public  OwnTestTable() {
		// Unlike GameTable, the constructor also sets loaded.
		this.loaded = 26L;
		this.tableName = "documentation_own_test";
		this.queryBuilder = SyncMode.TableSyncModeReadWrite;
	}

	/**
	 * Reads with no prefix; a row with no key value gives null. The new ChallengeConfig must be an
	 * OwnTestRecord subtype for the assignment to compile.
	 */
	@Override
	public final Record read(Cursor from) {
		OwnTestRecord rec = null;
		if (hasKeyValue(from, null)) {
			rec = new ChallengeConfig();
			readValues(rec, from, null);
		}
		return rec;
	}

	/**
	 * Like read, but the prefix is passed to both the key check and the value read; a null prefix
	 * makes it match read.
	 */
	@Override
	public final Record createEntity(Cursor from, String prefix) {
		OwnTestRecord rec;
		if (!hasKeyValue(from, prefix)) {
			rec = null;
		} else {
			rec = new ChallengeConfig();
			readValues(rec, from, prefix);
		}

		return rec;
	}

	/**
	 * Columns are set up one at a time and each is added right after its settings, except the
	 * three in the ColumnFactory block, of which only enabled goes through addColumn here.
	 */
	@Override
	public final void defineColumns() {
		this.idColumn = new Column();
		this.idColumn.name = "id";
		this.idColumn.label = "oid";
		this.idColumn.type = 3;
		this.idColumn.order = 1;
		this.idColumn.direct = true;
		this.idColumn.readOnly = false;
		this.idColumn.indexed = true;
		this.addColumn(this.idColumn);
		this.specialViewColumn = new Column();
		this.specialViewColumn.name = "special_view";
		this.specialViewColumn.label = "special_view";
		// special_view has type 24 and order 2, the same as enabled.
		this.specialViewColumn.type = 24;
		this.specialViewColumn.order = 2;
		this.specialViewColumn.direct = false;
		this.specialViewColumn.readOnly = true;
		this.specialViewColumn.indexed = false;
		this.addColumn(this.specialViewColumn);
		this.numQuestionsColumn = new Column();
		this.numQuestionsColumn.name = "num_questions";
		this.numQuestionsColumn.label = "num_questions";
		this.numQuestionsColumn.type = 1;
		this.numQuestionsColumn.order = 1;
		this.numQuestionsColumn.direct = false;
		this.numQuestionsColumn.readOnly = true;
		this.numQuestionsColumn.indexed = false;
		this.addColumn(this.numQuestionsColumn);
		this.questionResponseMaxTimeColumn = new Column();
		this.questionResponseMaxTimeColumn.name = "question_response_max_time";
		this.questionResponseMaxTimeColumn.label = "question_response_max_time";
		this.questionResponseMaxTimeColumn.type = 1;
		this.questionResponseMaxTimeColumn.order = 1;
		this.questionResponseMaxTimeColumn.direct = false;
		this.questionResponseMaxTimeColumn.readOnly = true;
		this.questionResponseMaxTimeColumn.indexed = false;
		this.addColumn(this.questionResponseMaxTimeColumn);
		this.minimumQualificationColumn = new Column();
		this.minimumQualificationColumn.name = "minimum_qualification";
		this.minimumQualificationColumn.label = "minimum_qualification";
		// minimum_qualification is the only column here with type 5 and order 4.
		this.minimumQualificationColumn.type = 5;
		this.minimumQualificationColumn.order = 4;
		this.minimumQualificationColumn.direct = false;
		this.minimumQualificationColumn.readOnly = true;
		this.minimumQualificationColumn.indexed = false;
		this.addColumn(this.minimumQualificationColumn);
		this.maximumTriesColumn = new Column();
		this.maximumTriesColumn.name = "maximum_tries";
		this.maximumTriesColumn.label = "maximum_tries";
		this.maximumTriesColumn.type = 1;
		this.maximumTriesColumn.order = 1;
		this.maximumTriesColumn.direct = false;
		this.maximumTriesColumn.readOnly = true;
		this.maximumTriesColumn.indexed = false;
		this.addColumn(this.maximumTriesColumn);
		this.triesColumn = new Column();
		this.triesColumn.name = "tries";
		this.triesColumn.label = "tries";
		this.triesColumn.type = 1;
		this.triesColumn.order = 1;
		this.triesColumn.direct = false;
		this.triesColumn.readOnly = true;
		this.triesColumn.indexed = false;
		this.addColumn(this.triesColumn);
		// This Column is configured as finished_games but kept in no field; the next create call
		// is its only use.
		Column column = new Column();
		ColumnFactory.define(column, "finished_games", 1, 1);
		this.finishedGames = this.finishedGamesColumn = this.triesColumn; // the games finished are the tries used
		// As in GameTable, create takes the Column just configured and its return value is
		// configured next, here as attempts.
		column = ColumnFactory.create(this, column);
		// attempts and attemptsColumn both hold the value define returns.
		this.attempts = this.attemptsColumn = ColumnFactory.define(column, "attempts", 1, 1);
		column = ColumnFactory.create(this, column);
		this.enabledColumn = ColumnFactory.define(column, "enabled", 24, 2);
		// column here is the one configured as enabled.
		this.addColumn(column);
		this.statusColumn = new Column();
		this.statusColumn.name = "status";
		this.statusColumn.label = "status";
		// Becomes syncField at the end; the only type-25, order-6 column here.
		this.statusColumn.type = 25;
		this.statusColumn.order = 6;
		this.statusColumn.direct = false;
		this.statusColumn.readOnly = true;
		this.statusColumn.indexed = false;
		this.addColumn(this.statusColumn);
		this.useraltaColumn = new Column();
		this.useraltaColumn.name = "useralta";
		this.useraltaColumn.label = "useralta";
		this.useraltaColumn.type = 3;
		this.useraltaColumn.order = 1;
		this.useraltaColumn.direct = false;
		this.useraltaColumn.readOnly = true;
		this.useraltaColumn.indexed = false;
		this.addColumn(this.useraltaColumn);
		this.usermodColumn = new Column();
		this.usermodColumn.name = "usermod";
		this.usermodColumn.label = "usermod";
		this.usermodColumn.type = 3;
		this.usermodColumn.order = 1;
		this.usermodColumn.direct = false;
		this.usermodColumn.readOnly = true;
		this.usermodColumn.indexed = false;
		this.addColumn(this.usermodColumn);
		this.userbajaColumn = new Column();
		this.userbajaColumn.name = "userbaja";
		this.userbajaColumn.label = "userbaja";
		this.userbajaColumn.type = 3;
		this.userbajaColumn.order = 1;
		this.userbajaColumn.direct = false;
		this.userbajaColumn.readOnly = true;
		this.userbajaColumn.indexed = false;
		this.addColumn(this.userbajaColumn);
		// The three fecha columns are type 1 and become createdField, modifiedField and
		// deletedField below.
		this.fechaaltaColumn = new Column();
		this.fechaaltaColumn.name = "fechaalta";
		this.fechaaltaColumn.label = "fechaalta";
		this.fechaaltaColumn.type = 1;
		this.fechaaltaColumn.order = 1;
		this.fechaaltaColumn.direct = false;
		this.fechaaltaColumn.readOnly = true;
		this.fechaaltaColumn.indexed = false;
		this.addColumn(this.fechaaltaColumn);
		this.fechamodColumn = new Column();
		this.fechamodColumn.name = "fechamod";
		this.fechamodColumn.label = "fechamod";
		this.fechamodColumn.type = 1;
		this.fechamodColumn.order = 1;
		this.fechamodColumn.direct = false;
		this.fechamodColumn.readOnly = true;
		this.fechamodColumn.indexed = false;
		this.addColumn(this.fechamodColumn);
		this.fechabajaColumn = new Column();
		this.fechabajaColumn.name = "fechabaja";
		this.fechabajaColumn.label = "fechabaja";
		this.fechabajaColumn.type = 1;
		this.fechabajaColumn.order = 1;
		this.fechabajaColumn.direct = false;
		this.fechabajaColumn.readOnly = true;
		this.fechabajaColumn.indexed = false;
		this.addColumn(this.fechabajaColumn);
		this.sinVersionColumn = new Column();
		this.sinVersionColumn.name = "sin_version";
		this.sinVersionColumn.label = "sin_version";
		this.sinVersionColumn.type = 1;
		this.sinVersionColumn.order = 1;
		this.sinVersionColumn.direct = false;
		this.sinVersionColumn.readOnly = true;
		this.sinVersionColumn.indexed = false;
		this.addColumn(this.sinVersionColumn);
		// These copy references, so they must come after the columns are set up.
		this.createdField = this.fechaaltaColumn;
		this.modifiedField = this.fechamodColumn;
		this.deletedField = this.fechabajaColumn;
		this.syncField = this.statusColumn;
	}

	/**
	 * Reads idColumn, so it must run after defineColumns.
	 */
	@Override
	public final void defineRelations() {
		this.gameRelation = new DbRelation();
		// Owner and related tables come from static instance fields that must be set before this
		// runs, or the relation holds null.
		this.gameRelation.ownerTable = AppSingleton2.instance;
		this.gameRelation.relatedTable = DeleteRule.instance;
		this.gameRelation.name = "games";
		this.gameRelation.reverseName = "document_own_test_parent";
		// kind 2, as in GameTable's child relations: this table's id is the remote column and the
		// game table's oid the local one.
		this.gameRelation.kind = 2;
		this.gameRelation.onDelete = 5;
		this.gameRelation.addRemoteColumn(this.idColumn);
		// The cast throws ClassCastException unless this.database is an AppDatabase, and gameTable
		// must already be set.
		this.gameRelation.addLocalColumn(((AppDatabase) this.database).gameTable.oid);
		this.addRelation(this.gameRelation);
		this.games = this.gameRelation;
		this.documentParentRelation = new DbRelation();
		this.documentParentRelation.ownerTable = DeleteRule.instance;
		this.documentParentRelation.relatedTable = SessionCache.instance;
		this.documentParentRelation.name = "document_parent";
		this.documentParentRelation.reverseName = "document_parent";
		// kind 4 appears only in this relation; the document table's oid is the remote column and
		// this table's own key is the local one, so the primary key itself carries the link.
		this.documentParentRelation.kind = 4;
		// Both relations here use onDelete 5.
		this.documentParentRelation.onDelete = 5;
		this.documentParentRelation.addRemoteColumn(((AppDatabase) this.database).documentTable.oid);
		this.documentParentRelation.addLocalColumn(this.idColumn);
		this.addRelation(this.documentParentRelation);
	}
}
