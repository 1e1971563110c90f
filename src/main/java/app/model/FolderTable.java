package app.model;

import app.orm.Column;
import app.orm.DbRelation;
import app.orm.Record;

/**
 * The folder table of the document graph (a document's parent folder, and the documentation
 * folders the screens show); rows are read as Folder. Its visual modes hang from it.
 */
public final class FolderTable extends DocumentChildTable {
	public static FolderTable instance;
	public Column name;
	public Column folderId;
	public Column parentId;
	public Column selectable;
	public Column color;
	public Column documentationVersion;
	public Column gridMode;
	public DbRelation visualModes;

	public FolderTable() {
		super("folder", 9L);
		instance = this;
	}

	@Override
	protected Record newRecord() {
		return new Folder();
	}

	@Override
	protected Column defineData(Column column) {
		name = ColumnFactory.define(column, "name", 6, 8);
		column = ColumnFactory.create(this, column);
		folderId = ColumnFactory.define(column, "folder_id", 2, 1);
		column = ColumnFactory.create(this, column);
		parentId = ColumnFactory.define(column, "parent_id", 2, 1);
		column = ColumnFactory.create(this, column);
		selectable = ColumnFactory.define(column, "selectable", 24, 2);
		column = ColumnFactory.create(this, column);
		color = ColumnFactory.define(column, "color", 6, 8);
		column = ColumnFactory.create(this, column);
		documentationVersion = ColumnFactory.define(column, "documentation_version", 1, 1);
		column = ColumnFactory.create(this, column);
		gridMode = ColumnFactory.define(column, "grid_mode", 24, 2);
		return column;
	}

	/** Besides its document parent, a folder owns its visual modes (visual_mode.folder_id). */
	@Override
	public void defineRelations() {
		super.defineRelations();
		visualModes = new DbRelation();
		visualModes.ownerTable = VisualModeTable.instance;
		visualModes.relatedTable = this;
		visualModes.name = "visual_mode";
		visualModes.reverseName = "visual_mode_from_folder";
		visualModes.kind = 2;
		visualModes.onDelete = 5;
		visualModes.addRemoteColumn(oid);
		visualModes.addLocalColumn(VisualModeTable.instance.folderColumn);
		addRelation(visualModes);
	}
}
