/*
 * Defines the theme background image table: its columns, how cursor rows become ThemeBackground
 * records, and one relation linking the local theme_background_id column to the background table's
 * id column. Each column is built with new Column and passed to addColumn straight away, so
 * columns are registered in the order they are written. The audit date and status columns then
 * take the inherited created, modified, deleted and sync roles. defineRelations needs the database
 * to be an AppDatabase whose background table already has its idColumn set.
 */
package app.model;

import android.database.Cursor;
import app.orm.Column;
import app.orm.DbRelation;
import app.orm.EntityTable;
import app.orm.Record;
import app.orm.SyncMode;

public abstract class ThemeBackgroundTable extends EntityTable {

	public Column id;
	public Column themeBackgroundId;
	public Column image;
	public Column status;
	public Column useralta;
	public Column usermod;
	public Column userbaja;
	public Column fechaalta;
	public Column fechamod;
	public Column fechabaja;
	public Column sinVersion;

	public DbRelation backgroundRelation;

	public ThemeBackgroundTable()
	{
		this.loaded = 4L;
		this.tableName = "theme_backgorund_image";
		this.queryBuilder = SyncMode.TableSyncModeReadWrite;
	}

	/**
	 * Returns null for a row without a key value, otherwise a ThemeBackground filled from
	 * unprefixed columns.
	 */
	@Override
	public final Record read(Cursor data)
	{
		ThemeBackground themeBackground = null;
		if (this.hasKeyValue(data, null)) {
			themeBackground = new ThemeBackground();
			this.readValues(themeBackground, data, null);
		}
		return themeBackground;
	}

	/**
	 * Prefixed form of read; passing a null prefix gives the same result as read.
	 */
	@Override
	public final Record createEntity(Cursor data, String columnPrefix)
	{
		ThemeBackground themeBackground;
		if (!this.hasKeyValue(data, columnPrefix)) {
			themeBackground = null;
		} else {
			themeBackground = new ThemeBackground();
			this.readValues(themeBackground, data, columnPrefix);
		}
		return themeBackground;
	}

	/**
	 * Unlike a chained definition, dropping any addColumn call here leaves only that one column
	 * out of the table.
	 */
	@Override
	public final void defineColumns()
	{
		// id is the only direct, writable, indexed column.
		this.id = new Column();
		this.id.name = "id";
		this.id.label = "oid";
		this.id.type = 3;
		this.id.order = 1;
		this.id.direct = true;
		this.id.readOnly = false;
		this.id.indexed = true;
		this.addColumn(id);
		// Local side of backgroundRelation, matched against the background table's id column.
		this.themeBackgroundId = new Column();
		this.themeBackgroundId.name = "theme_background_id";
		this.themeBackgroundId.label = "theme_background_id";
		this.themeBackgroundId.type = 3;
		this.themeBackgroundId.order = 1;
		this.themeBackgroundId.direct = false;
		this.themeBackgroundId.readOnly = true;
		this.themeBackgroundId.indexed = false;
		this.addColumn(themeBackgroundId);
		this.image = new Column();
		this.image.name = "image";
		this.image.label = "image";
		this.image.type = 6;
		this.image.order = 8;
		this.image.direct = false;
		this.image.readOnly = true;
		this.image.indexed = false;
		this.addColumn(image);
		this.status = new Column();
		this.status.name = "status";
		this.status.label = "status";
		this.status.type = 25;
		this.status.order = 6;
		this.status.direct = false;
		this.status.readOnly = true;
		this.status.indexed = false;
		this.addColumn(status);
		this.useralta = new Column();
		this.useralta.name = "useralta";
		this.useralta.label = "useralta";
		this.useralta.type = 3;
		this.useralta.order = 1;
		this.useralta.direct = false;
		this.useralta.readOnly = true;
		this.useralta.indexed = false;
		this.addColumn(useralta);
		this.usermod = new Column();
		this.usermod.name = "usermod";
		this.usermod.label = "usermod";
		this.usermod.type = 3;
		this.usermod.order = 1;
		this.usermod.direct = false;
		this.usermod.readOnly = true;
		this.usermod.indexed = false;
		this.addColumn(usermod);
		this.userbaja = new Column();
		this.userbaja.name = "userbaja";
		this.userbaja.label = "userbaja";
		this.userbaja.type = 3;
		this.userbaja.order = 1;
		this.userbaja.direct = false;
		this.userbaja.readOnly = true;
		this.userbaja.indexed = false;
		this.addColumn(userbaja);
		this.fechaalta = new Column();
		this.fechaalta.name = "fechaalta";
		this.fechaalta.label = "fechaalta";
		this.fechaalta.type = 1;
		this.fechaalta.order = 1;
		this.fechaalta.direct = false;
		this.fechaalta.readOnly = true;
		this.fechaalta.indexed = false;
		this.addColumn(fechaalta);
		this.fechamod = new Column();
		this.fechamod.name = "fechamod";
		this.fechamod.label = "fechamod";
		this.fechamod.type = 1;
		this.fechamod.order = 1;
		this.fechamod.direct = false;
		this.fechamod.readOnly = true;
		this.fechamod.indexed = false;
		this.addColumn(fechamod);
		this.fechabaja = new Column();
		this.fechabaja.name = "fechabaja";
		this.fechabaja.label = "fechabaja";
		this.fechabaja.type = 1;
		this.fechabaja.order = 1;
		this.fechabaja.direct = false;
		this.fechabaja.readOnly = true;
		this.fechabaja.indexed = false;
		this.addColumn(fechabaja);
		this.sinVersion = new Column();
		this.sinVersion.name = "sin_version";
		this.sinVersion.label = "sin_version";
		this.sinVersion.type = 1;
		this.sinVersion.order = 1;
		this.sinVersion.direct = false;
		this.sinVersion.readOnly = true;
		this.sinVersion.indexed = false;
		this.addColumn(sinVersion);
		// Role fields point at columns registered above rather than adding new ones.
		this.createdField = this.fechaalta;
		this.modifiedField = this.fechamod;
		this.deletedField = this.fechabaja;
		this.syncField = this.status;
	}
	/**
	 * One relation of kind 1, unlike the kind 2 relations in the question table; owner and related
	 * tables come from the static instance fields of ThemeSettings2 and FetchMode, which must be
	 * constructed first.
	 */
	@Override
	public final void defineRelations()
	{
		// Relations List
		this.backgroundRelation = new DbRelation();
		this.backgroundRelation.ownerTable = ThemeSettings2.instance;
		this.backgroundRelation.relatedTable = FetchMode.instance;
		this.backgroundRelation.name = "background";
		this.backgroundRelation.reverseName = "background";
		this.backgroundRelation.kind = 1;
		this.backgroundRelation.onDelete = 5;
		// The remote column is read from the database's background table, so that table's idColumn
		// must already be set; the cast requires an AppDatabase.
		this.backgroundRelation.addRemoteColumn(((AppDatabase) this.database).backgroundTable.idColumn);
		this.backgroundRelation.addLocalColumn(this.themeBackgroundId);
		this.addRelation(this.backgroundRelation);
	}
}
