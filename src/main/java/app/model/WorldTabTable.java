/*
 * Defines the world tab table: its columns, how cursor rows become ActivityScreen records, and one
 * relation linking the local world_id column to the world table's id. Columns are built one by one
 * and passed straight to addColumn, so they are registered in written order. The flag columns
 * share one type and order pair, and the two tab id columns use a different type code from
 * world_id. The audit date and status columns take the inherited created, modified, deleted and
 * sync roles at the end of defineColumns.
 */
package app.model;

import android.database.Cursor;
import app.orm.Column;
import app.orm.DbRelation;
import app.orm.EntityTable;
import app.orm.Record;
import app.orm.SyncMode;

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

	/**
	 * Null until defineRelations runs.
	 */
	public DbRelation tabRelation;

	public WorldTabTable()
	{
		this.loaded = 3L;
		this.tableName = "world_tab";
		this.queryBuilder = SyncMode.TableSyncModeReadWrite;
	}

	/**
	 * Rows of this table are read into ActivityScreen records; a row without a key value gives
	 * null.
	 */
	@Override
	public final Record read(Cursor data)
	{
		ActivityScreen activityScreen = null;
		if (this.hasKeyValue(data, null)) {
			activityScreen = new ActivityScreen();
			this.readValues(activityScreen, data, null);
		}
		return activityScreen;
	}

	/**
	 * Prefixed form of read; with a null prefix the result equals read's.
	 */
	@Override
	public final Record createEntity(Cursor data, String columnPrefix)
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
		// this.name is the Column field, and name.name is that column's name string; the same
		// holds for type below.
		this.name = new Column();
		this.name.name = "name";
		this.name.label = "name";
		this.name.type = 6;
		this.name.order = 8;
		this.name.direct = false;
		this.name.readOnly = true;
		this.name.indexed = false;
		this.addColumn(name);
		// type has localId 22, the same as folder_tab_id and world_tab_id.
		this.type = new Column();
		this.type.localId = 22L;
		this.type.name = "type";
		this.type.label = "type";
		this.type.type = 1;
		this.type.order = 1;
		this.type.direct = false;
		this.type.readOnly = true;
		this.type.indexed = false;
		this.addColumn(type);
		// visible, visible_in_menu, shows_sub_title and visible_in_app all use type 24 with order
		// 2; only visible has no localId.
		this.visible = new Column();
		this.visible.name = "visible";
		this.visible.label = "visible";
		this.visible.type = 24;
		this.visible.order = 2;
		this.visible.direct = false;
		this.visible.readOnly = true;
		this.visible.indexed = false;
		this.addColumn(visible);
		this.visibleInMenu = new Column();
		this.visibleInMenu.localId = 4L;
		this.visibleInMenu.name = "visible_in_menu";
		this.visibleInMenu.label = "visible_in_menu";
		this.visibleInMenu.type = 24;
		this.visibleInMenu.order = 2;
		this.visibleInMenu.direct = false;
		this.visibleInMenu.readOnly = true;
		this.visibleInMenu.indexed = false;
		this.addColumn(visibleInMenu);
		this.showsSubTitle = new Column();
		this.showsSubTitle.localId = 4L;
		this.showsSubTitle.name = "shows_sub_title";
		this.showsSubTitle.label = "shows_sub_title";
		this.showsSubTitle.type = 24;
		this.showsSubTitle.order = 2;
		this.showsSubTitle.direct = false;
		this.showsSubTitle.readOnly = true;
		this.showsSubTitle.indexed = false;
		this.addColumn(showsSubTitle);
		// sort uses the same type and order codes as type but sets no localId.
		this.sort = new Column();
		this.sort.name = "sort";
		this.sort.label = "sort";
		this.sort.type = 1;
		this.sort.order = 1;
		this.sort.direct = false;
		this.sort.readOnly = true;
		this.sort.indexed = false;
		this.addColumn(sort);
		this.visibleInApp = new Column();
		this.visibleInApp.localId = 11L;
		this.visibleInApp.name = "visible_in_app";
		this.visibleInApp.label = "visible_in_app";
		this.visibleInApp.type = 24;
		this.visibleInApp.order = 2;
		this.visibleInApp.direct = false;
		this.visibleInApp.readOnly = true;
		this.visibleInApp.indexed = false;
		this.addColumn(visibleInApp);
		// world_id is the local side of tabRelation and uses type 3 like id.
		this.worldId = new Column();
		this.worldId.name = "world_id";
		this.worldId.label = "world_id";
		this.worldId.type = 3;
		this.worldId.order = 1;
		this.worldId.direct = false;
		this.worldId.readOnly = true;
		this.worldId.indexed = false;
		this.addColumn(worldId);
		// folder_tab_id and world_tab_id use type 2 where world_id uses 3.
		this.folderTabId = new Column();
		this.folderTabId.localId = 22L;
		this.folderTabId.name = "folder_tab_id";
		this.folderTabId.label = "folder_tab_id";
		this.folderTabId.type = 2;
		this.folderTabId.order = 1;
		this.folderTabId.direct = false;
		this.folderTabId.readOnly = true;
		this.folderTabId.indexed = false;
		this.addColumn(folderTabId);
		this.worldTabId = new Column();
		this.worldTabId.localId = 22L;
		this.worldTabId.name = "world_tab_id";
		this.worldTabId.label = "world_tab_id";
		this.worldTabId.type = 2;
		this.worldTabId.order = 1;
		this.worldTabId.direct = false;
		this.worldTabId.readOnly = true;
		this.worldTabId.indexed = false;
		this.addColumn(worldTabId);
		// status becomes the sync field at the end of this method.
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
		// sin_version is registered by its own addColumn like every other column here.
		this.sinVersion = new Column();
		this.sinVersion.name = "sin_version";
		this.sinVersion.label = "sin_version";
		this.sinVersion.type = 1;
		this.sinVersion.order = 1;
		this.sinVersion.direct = false;
		this.sinVersion.readOnly = true;
		this.sinVersion.indexed = false;
		this.addColumn(sinVersion);
		// Role fields reuse registered columns, so no extra columns are added.
		this.createdField = this.fechaalta;
		this.modifiedField = this.fechamod;
		this.deletedField = this.fechabaja;
		this.syncField = this.status;
	}
	/**
	 * One relation of kind 1; owner and related tables come from the static instance fields of
	 * WorldTabTableImpl and RelationType, which must be constructed before this runs.
	 */
	@Override
	public final void defineRelations()
	{
		// Relations List
		this.tabRelation = new DbRelation();
		this.tabRelation.ownerTable = WorldTabTableImpl.instance;
		this.tabRelation.relatedTable = RelationType.instance;
		this.tabRelation.name = "tab";
		this.tabRelation.reverseName = "tab";
		this.tabRelation.kind = 1;
		this.tabRelation.onDelete = 5;
		// The remote column is the world table's id, read through the database, so the cast
		// requires an AppDatabase and worldTable.id must already be set.
		this.tabRelation.addRemoteColumn(((AppDatabase) this.database).worldTable.id);
		this.tabRelation.addLocalColumn(this.worldId);
		this.addRelation(this.tabRelation);
	}
}
