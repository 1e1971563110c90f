/*
 * Maps the "user_token" table onto UserTokenRecord objects and declares its columns and one link
 * to the user table. read and createEntity build a UserTokenRecord from a cursor row, or return
 * null when the row has no key value. defineColumns adds each column directly, including a
 * local-path column that LocalPathHelper derives from logo, then marks which columns serve as the
 * created, modified, deleted and sync fields. defineRelations needs userIdColumn and the
 * AppDatabase's userTable, so it runs after both exist.
 */
package app.model;

import android.database.Cursor;

import app.orm.Column;
import app.orm.DbRelation;
import app.orm.EntityTable;
import app.orm.Record;
import app.orm.SyncMode;

/**
 * Fields are declared in a different order from the one defineColumns adds them in: token_key
 * follows base_color, and user_id follows the logo columns.
 */
public abstract class UserTokenTable extends EntityTable {
	/**
	 * Primary key, labelled "oid", and the only column here that is direct, writable and indexed.
	 */
	public Column idColumn;
	/**
	 * Local column of userRelation, matched against the user table's id.
	 */
	public Column userIdColumn;
	public Column nameColumn;
	public Column accessTokenColumn;
	public Column tokenKeyColumn;
	public Column baseColorColumn;
	public Column logoColumn;
	/**
	 * Derived from logoColumn by LocalPathHelper, so logoColumn must be set up first.
	 */
	public Column logoLocalPathColumn;
	public Column statusColumn;
	public Column useraltaColumn;
	public Column usermodColumn;
	public Column userbajaColumn;
	public Column fechaaltaColumn;
	public Column fechamodColumn;
	public Column fechabajaColumn;
	public Column sinVersionColumn;
	public DbRelation userRelation;

	public  UserTokenTable() {
		// Unlike GameTable, the constructor also sets loaded.
		this.loaded = 6L;
		this.tableName = "user_token";
		this.queryBuilder = SyncMode.TableSyncModeReadWrite;
	}

	/**
	 * Reads with no prefix; a row with no key value gives null instead of a record.
	 */
	@Override
	public final Record read(Cursor from) {
		UserTokenRecord rec = null;
		if (hasKeyValue(from, null)) {
			rec = new UserTokenRecord();
			readValues(rec, from, null);
		}
		return rec;
	}

	/**
	 * Like read, but the prefix goes to both the key check and the value read; a null prefix makes
	 * it match read.
	 */
	@Override
	public final Record createEntity(Cursor from, String prefix) {
		UserTokenRecord rec;
		if (!hasKeyValue(from, prefix)) {
			rec = null;
		} else {
			rec = new UserTokenRecord();
			readValues(rec, from, prefix);
		}

		return rec;
	}

	/**
	 * Unlike GameTable's chain, each column is fully set up and then added with addColumn before
	 * the next is made.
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
		this.nameColumn = new Column();
		this.nameColumn.name = "name";
		this.nameColumn.label = "name";
		// name, access_token and token_key share type 6 and order 8.
		this.nameColumn.type = 6;
		this.nameColumn.order = 8;
		this.nameColumn.direct = false;
		this.nameColumn.readOnly = true;
		this.nameColumn.indexed = false;
		this.addColumn(this.nameColumn);
		this.accessTokenColumn = new Column();
		this.accessTokenColumn.name = "access_token";
		this.accessTokenColumn.label = "access_token";
		this.accessTokenColumn.type = 6;
		this.accessTokenColumn.order = 8;
		this.accessTokenColumn.direct = false;
		this.accessTokenColumn.readOnly = true;
		this.accessTokenColumn.indexed = false;
		this.addColumn(this.accessTokenColumn);
		this.baseColorColumn = new Column();
		this.baseColorColumn.name = "base_color";
		this.baseColorColumn.label = "base_color";
		// base_color is the only type-12 column; logo is type 19 and logoLocalPath type 21.
		this.baseColorColumn.type = 12;
		this.baseColorColumn.order = 8;
		this.baseColorColumn.direct = false;
		this.baseColorColumn.readOnly = true;
		this.baseColorColumn.indexed = false;
		this.addColumn(this.baseColorColumn);
		this.tokenKeyColumn = new Column();
		this.tokenKeyColumn.name = "token_key";
		this.tokenKeyColumn.label = "token_key";
		this.tokenKeyColumn.type = 6;
		this.tokenKeyColumn.order = 8;
		this.tokenKeyColumn.direct = false;
		this.tokenKeyColumn.readOnly = true;
		this.tokenKeyColumn.indexed = false;
		this.addColumn(this.tokenKeyColumn);
		this.logoColumn = new Column();
		this.logoColumn.name = "logo";
		this.logoColumn.label = "logo";
		this.logoColumn.type = 19;
		this.logoColumn.order = 8;
		this.logoColumn.direct = false;
		this.logoColumn.readOnly = true;
		this.logoColumn.indexed = false;
		this.addColumn(this.logoColumn);
		// Whatever the helper set for name, label, type, order, direct, indexed and readOnly is
		// overwritten below, and the column is still added here with addColumn.
		this.logoLocalPathColumn = LocalPathHelper.createLocalPathColumn(this.logoColumn);
		this.logoLocalPathColumn.name = "logoLocalPath";
		this.logoLocalPathColumn.label = "logoLocalPath";
		this.logoLocalPathColumn.type = 21;
		this.logoLocalPathColumn.order = 8;
		this.logoLocalPathColumn.direct = false;
		this.logoLocalPathColumn.indexed = false;
		this.logoLocalPathColumn.readOnly = true;
		this.addColumn(this.logoLocalPathColumn);
		// userRelation uses this column, so defineRelations must run after this method.
		this.userIdColumn = new Column();
		this.userIdColumn.name = "user_id";
		this.userIdColumn.label = "user_id";
		this.userIdColumn.type = 3;
		this.userIdColumn.order = 1;
		this.userIdColumn.direct = false;
		this.userIdColumn.readOnly = true;
		this.userIdColumn.indexed = false;
		this.addColumn(this.userIdColumn);
		this.statusColumn = new Column();
		this.statusColumn.name = "status";
		this.statusColumn.label = "status";
		// statusColumn becomes syncField; it is the only type-25, order-6 column here.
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
		// The fecha columns are type 1 and become createdField, modifiedField and deletedField.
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
		// These copy references, so they must follow the column setup.
		this.createdField = this.fechaaltaColumn;
		this.modifiedField = this.fechamodColumn;
		this.deletedField = this.fechabajaColumn;
		this.syncField = this.statusColumn;
	}

	/**
	 * Reads userIdColumn, so it must run after defineColumns.
	 */
	@Override
	public final void defineRelations() {
		this.userRelation = new DbRelation();
		// Owner and related tables come from static instance fields that must already be set.
		this.userRelation.ownerTable = TokenRule.instance;
		this.userRelation.relatedTable = UserRule.instance;
		// name and reverseName are both "token".
		this.userRelation.name = "token";
		this.userRelation.reverseName = "token";
		// kind 1, as in GameTable's user relations: the user table's id is the remote column and
		// this table's user_id the local one.
		this.userRelation.kind = 1;
		this.userRelation.onDelete = 5;
		// The cast throws ClassCastException unless this.database is an AppDatabase, and its
		// userTable must already be built.
		this.userRelation.addRemoteColumn(((AppDatabase) this.database).userTable.idColumn);
		this.userRelation.addLocalColumn(this.userIdColumn);
		this.addRelation(this.userRelation);
	}
}
