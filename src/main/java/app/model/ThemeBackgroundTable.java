package app.model;

import android.database.Cursor;
import app.orm.Column;
import app.orm.DbRelation;
import app.orm.EntityTable;
import app.orm.Record;
import app.orm.SyncMode;

/**
 * Schema for the theme background image table, synced read-write. This table is the child side:
 * each row refers to a background through theme_background_id.
 */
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
		this.syncMode = SyncMode.TableSyncModeReadWrite;
	}

	/**
	 * Returns a ThemeBackground for the current row, or null when the row has no key value.
	 */
	@Override
	public final Record newEntityFromCursor(Cursor data)
	{
		ThemeBackground themeBackground = null;
		if (this.hasKeyValue(data, null)) {
			themeBackground = new ThemeBackground();
			this.readValues(themeBackground, data, null);
		}
		return themeBackground;
	}

	/**
	 * Prefixed variant: columns are looked up under columnPrefix. A row whose prefixed key is
	 * missing yields null.
	 */
	@Override
	public final Record newEntityFromCursorWithPrefix(Cursor data, String columnPrefix)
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

	@Override
	public final void defineColumns()
	{
		// Every column here is created with new and registered by its own addColumn call, so the
		// order of registration is the order of the lines below.
		this.id = new Column();
		this.id.name = "id";
		this.id.columnName = "oid";
		this.id.dataType = 3;
		this.id.sqlType = 1;
		this.id.primaryKey = true;
		this.id.nullable = false;
		this.id.indexed = true;
		this.addColumn(id);
		this.themeBackgroundId = new Column();
		this.themeBackgroundId.name = "theme_background_id";
		this.themeBackgroundId.columnName = "theme_background_id";
		this.themeBackgroundId.dataType = 3;
		this.themeBackgroundId.sqlType = 1;
		this.themeBackgroundId.primaryKey = false;
		this.themeBackgroundId.nullable = true;
		this.themeBackgroundId.indexed = false;
		this.addColumn(themeBackgroundId);
		this.image = new Column();
		this.image.name = "image";
		this.image.columnName = "image";
		this.image.dataType = 6;
		this.image.sqlType = 8;
		this.image.primaryKey = false;
		this.image.nullable = true;
		this.image.indexed = false;
		this.addColumn(image);
		this.status = new Column();
		this.status.name = "status";
		this.status.columnName = "status";
		this.status.dataType = 25;
		this.status.sqlType = 6;
		this.status.primaryKey = false;
		this.status.nullable = true;
		this.status.indexed = false;
		this.addColumn(status);
		this.useralta = new Column();
		this.useralta.name = "useralta";
		this.useralta.columnName = "useralta";
		this.useralta.dataType = 3;
		this.useralta.sqlType = 1;
		this.useralta.primaryKey = false;
		this.useralta.nullable = true;
		this.useralta.indexed = false;
		this.addColumn(useralta);
		this.usermod = new Column();
		this.usermod.name = "usermod";
		this.usermod.columnName = "usermod";
		this.usermod.dataType = 3;
		this.usermod.sqlType = 1;
		this.usermod.primaryKey = false;
		this.usermod.nullable = true;
		this.usermod.indexed = false;
		this.addColumn(usermod);
		this.userbaja = new Column();
		this.userbaja.name = "userbaja";
		this.userbaja.columnName = "userbaja";
		this.userbaja.dataType = 3;
		this.userbaja.sqlType = 1;
		this.userbaja.primaryKey = false;
		this.userbaja.nullable = true;
		this.userbaja.indexed = false;
		this.addColumn(userbaja);
		this.fechaalta = new Column();
		this.fechaalta.name = "fechaalta";
		this.fechaalta.columnName = "fechaalta";
		this.fechaalta.dataType = 1;
		this.fechaalta.sqlType = 1;
		this.fechaalta.primaryKey = false;
		this.fechaalta.nullable = true;
		this.fechaalta.indexed = false;
		this.addColumn(fechaalta);
		this.fechamod = new Column();
		this.fechamod.name = "fechamod";
		this.fechamod.columnName = "fechamod";
		this.fechamod.dataType = 1;
		this.fechamod.sqlType = 1;
		this.fechamod.primaryKey = false;
		this.fechamod.nullable = true;
		this.fechamod.indexed = false;
		this.addColumn(fechamod);
		this.fechabaja = new Column();
		this.fechabaja.name = "fechabaja";
		this.fechabaja.columnName = "fechabaja";
		this.fechabaja.dataType = 1;
		this.fechabaja.sqlType = 1;
		this.fechabaja.primaryKey = false;
		this.fechabaja.nullable = true;
		this.fechabaja.indexed = false;
		this.addColumn(fechabaja);
		this.sinVersion = new Column();
		this.sinVersion.name = "sin_version";
		this.sinVersion.columnName = "sin_version";
		this.sinVersion.dataType = 1;
		this.sinVersion.sqlType = 1;
		this.sinVersion.primaryKey = false;
		this.sinVersion.nullable = true;
		this.sinVersion.indexed = false;
		this.addColumn(sinVersion);
		// These assignments must follow the column definitions above; otherwise these fields would
		// receive null.
		this.creationDateColumn = this.fechaalta;
		this.modificationDateColumn = this.fechamod;
		this.deletionDateColumn = this.fechabaja;
		this.statusColumn = this.status;
	}
	/**
	 * Links theme_background_id to the background table's id. AppDatabase's backgroundTable must
	 * have defined its columns before this runs, and a database of another type makes the cast
	 * throw.
	 */
	@Override
	public final void defineRelations()
	{
		// Relations List
		this.backgroundRelation = new DbRelation();
		this.backgroundRelation.childTable = ThemeBackgroundTableImpl.instance;
		this.backgroundRelation.parentTable = BackgroundTable.instance;
		this.backgroundRelation.name = "background";
		this.backgroundRelation.reverseName = "background";
		this.backgroundRelation.relationshipType = 1;
		this.backgroundRelation.dependencyType = 5;
		this.backgroundRelation.addParentTableColumn(((AppDatabase) this.database).backgroundTable.id);
		this.backgroundRelation.addChildTableColumn(this.themeBackgroundId);
		this.addRelation(this.backgroundRelation);
	}
}
