package app.model;

import android.database.Cursor;
import app.orm.Column;
import app.orm.DbRelation;
import app.orm.EntityTable;
import app.orm.Record;
import app.orm.SyncMode;

/**
 * Schema for world_tab, synced read-write. Rows of this table are read as ActivityScreen records.
 */
public abstract class WorldTabTable extends EntityTable {

	public Column id;
	public Column name;
	public Column type;
	public Column visible;
	public Column visibleInMenu;
	public Column showsSubTitle;
	public Column sort;
	public Column visibleInApp;
	public Column worldId;
	public Column folderTabId;
	public Column worldTabId;
	public Column status;
	public Column useralta;
	public Column usermod;
	public Column userbaja;
	public Column fechaalta;
	public Column fechamod;
	public Column fechabaja;
	public Column sinVersion;

	public DbRelation tabRelation;

	public WorldTabTable()
	{
		this.loaded = 3L;
		this.tableName = "world_tab";
		this.syncMode = SyncMode.TableSyncModeReadWrite;
	}

	/**
	 * Returns an ActivityScreen for the current row, or null when the row has no key value;
	 * callers must handle null.
	 */
	@Override
	public final Record newEntityFromCursor(Cursor data)
	{
		ActivityScreen activityScreen = null;
		if (this.hasKeyValue(data, null)) {
			activityScreen = new ActivityScreen();
			this.readValues(activityScreen, data, null);
		}
		return activityScreen;
	}

	/**
	 * Prefixed variant of the above: every column is looked up under columnPrefix, and a row whose
	 * prefixed key is missing yields null.
	 */
	@Override
	public final Record newEntityFromCursorWithPrefix(Cursor data, String columnPrefix)
	{
		ActivityScreen activityScreen;
		if (!this.hasKeyValue(data, columnPrefix)) {
			activityScreen = null;
		} else {
			activityScreen = new ActivityScreen();
			this.readValues(activityScreen, data, columnPrefix);
		}
		return activityScreen;
	}

	@Override
	public final void defineColumns()
	{
		// Each column is built and registered by its own addColumn call. Only id maps to a
		// different SQL name, "oid".
		this.id = new Column();
		this.id.name = "id";
		this.id.columnName = "oid";
		this.id.dataType = 3;
		this.id.sqlType = 1;
		this.id.primaryKey = true;
		this.id.nullable = false;
		this.id.indexed = true;
		this.addColumn(id);
		this.name = new Column();
		this.name.name = "name";
		this.name.columnName = "name";
		this.name.dataType = 6;
		this.name.sqlType = 8;
		this.name.primaryKey = false;
		this.name.nullable = true;
		this.name.indexed = false;
		this.addColumn(name);
		this.type = new Column();
		this.type.version = 22L;
		this.type.name = "type";
		this.type.columnName = "type";
		this.type.dataType = 1;
		this.type.sqlType = 1;
		this.type.primaryKey = false;
		this.type.nullable = true;
		this.type.indexed = false;
		this.addColumn(type);
		this.visible = new Column();
		this.visible.name = "visible";
		this.visible.columnName = "visible";
		// visible, visible_in_menu, shows_sub_title and visible_in_app all share the same type
		// pair (24, 2).
		this.visible.dataType = 24;
		this.visible.sqlType = 2;
		this.visible.primaryKey = false;
		this.visible.nullable = true;
		this.visible.indexed = false;
		this.addColumn(visible);
		this.visibleInMenu = new Column();
		this.visibleInMenu.version = 4L;
		this.visibleInMenu.name = "visible_in_menu";
		this.visibleInMenu.columnName = "visible_in_menu";
		this.visibleInMenu.dataType = 24;
		this.visibleInMenu.sqlType = 2;
		this.visibleInMenu.primaryKey = false;
		this.visibleInMenu.nullable = true;
		this.visibleInMenu.indexed = false;
		this.addColumn(visibleInMenu);
		this.showsSubTitle = new Column();
		this.showsSubTitle.version = 4L;
		this.showsSubTitle.name = "shows_sub_title";
		this.showsSubTitle.columnName = "shows_sub_title";
		this.showsSubTitle.dataType = 24;
		this.showsSubTitle.sqlType = 2;
		this.showsSubTitle.primaryKey = false;
		this.showsSubTitle.nullable = true;
		this.showsSubTitle.indexed = false;
		this.addColumn(showsSubTitle);
		this.sort = new Column();
		this.sort.name = "sort";
		this.sort.columnName = "sort";
		this.sort.dataType = 1;
		this.sort.sqlType = 1;
		this.sort.primaryKey = false;
		this.sort.nullable = true;
		this.sort.indexed = false;
		this.addColumn(sort);
		this.visibleInApp = new Column();
		this.visibleInApp.version = 11L;
		this.visibleInApp.name = "visible_in_app";
		this.visibleInApp.columnName = "visible_in_app";
		this.visibleInApp.dataType = 24;
		this.visibleInApp.sqlType = 2;
		this.visibleInApp.primaryKey = false;
		this.visibleInApp.nullable = true;
		this.visibleInApp.indexed = false;
		this.addColumn(visibleInApp);
		this.worldId = new Column();
		this.worldId.name = "world_id";
		this.worldId.columnName = "world_id";
		this.worldId.dataType = 3;
		this.worldId.sqlType = 1;
		this.worldId.primaryKey = false;
		this.worldId.nullable = true;
		this.worldId.indexed = false;
		this.addColumn(worldId);
		this.folderTabId = new Column();
		this.folderTabId.version = 22L;
		this.folderTabId.name = "folder_tab_id";
		this.folderTabId.columnName = "folder_tab_id";
		// folder_tab_id and world_tab_id both use dataType 2. world_id uses 3, like id and the
		// user columns.
		this.folderTabId.dataType = 2;
		this.folderTabId.sqlType = 1;
		this.folderTabId.primaryKey = false;
		this.folderTabId.nullable = true;
		this.folderTabId.indexed = false;
		this.addColumn(folderTabId);
		this.worldTabId = new Column();
		this.worldTabId.version = 22L;
		this.worldTabId.name = "world_tab_id";
		this.worldTabId.columnName = "world_tab_id";
		this.worldTabId.dataType = 2;
		this.worldTabId.sqlType = 1;
		this.worldTabId.primaryKey = false;
		this.worldTabId.nullable = true;
		this.worldTabId.indexed = false;
		this.addColumn(worldTabId);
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
		// These are set only after all columns exist; placed earlier, these fields would receive
		// null.
		this.creationDateColumn = this.fechaalta;
		this.modificationDateColumn = this.fechamod;
		this.deletionDateColumn = this.fechabaja;
		this.statusColumn = this.status;
	}
	/**
	 * Ties each tab to its world: world_id here refers to the world table's id. worldTable's id
	 * must already be defined, and this.database must be an AppDatabase or the cast throws.
	 */
	@Override
	public final void defineRelations()
	{
		// Relations List
		this.tabRelation = new DbRelation();
		this.tabRelation.childTable = WorldTabTableImpl.instance;
		this.tabRelation.parentTable = WorldTable.instance;
		this.tabRelation.name = "tab";
		this.tabRelation.reverseName = "tab";
		this.tabRelation.relationshipType = 1;
		this.tabRelation.dependencyType = 5;
		this.tabRelation.addParentTableColumn(((AppDatabase) this.database).worldTable.id);
		this.tabRelation.addChildTableColumn(this.worldId);
		this.addRelation(this.tabRelation);
	}
}
