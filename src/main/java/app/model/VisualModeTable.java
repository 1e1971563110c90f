package app.model;

import app.orm.Column;
import app.orm.DbRelation;
import app.orm.Record;

/**
 * The visual_mode table: how a documentation folder is drawn (its text colour, background colour
 * and opacity, background image). Rows hang from the folder table and are read as VisualMode.
 */
public final class VisualModeTable extends ParcelableTable {
	public static VisualModeTable instance;
	/** Whether the folder uses the background colour (a flag; the code is subtitleColumn). */
	public Column backgroundColor;
	/** Whether the folder shows a background image (the same column as flagColumn). */
	public Column backgroundImage;
	public DbRelation folderParent;

	public VisualModeTable() {
		super("visual_mode", 9L);
		instance = this;
	}

	@Override
	protected Record newRecord() {
		return new VisualMode();
	}

	/** label = text colour code, count = opacity (percent), subtitle = background colour code,
	 *  kind = background image url, flag = has background image, score = position. */
	@Override
	protected String[] dataColumnNames() {
		return new String[] {"text_color", "opacity", "background_color_code", "background_image_url", "background_image", "position"};
	}

	@Override
	protected Column defineExtra(Column column) {
		backgroundImage = flagColumn;
		backgroundColor = ColumnFactory.define(column, "background_color", 24, 2);
		return column;
	}

	/** folder_id points at the folder's key. */
	@Override
	public void defineRelations() {
		folderParent = new DbRelation();
		folderParent.ownerTable = this;
		folderParent.relatedTable = FolderTable.instance;
		folderParent.name = "folder_parent";
		folderParent.reverseName = "visual_mode";
		folderParent.kind = 1;
		folderParent.onDelete = 5;
		folderParent.addRemoteColumn(FolderTable.instance.oid);
		folderParent.addLocalColumn(folderColumn);
		addRelation(folderParent);
	}
}
