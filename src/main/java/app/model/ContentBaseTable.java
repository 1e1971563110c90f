/*
 * Lays out the gallery table as a DocumentChildTable. defineData chains url, owner, folder and
 * target ids, then width and height, after document_id. Read rows become ImageItem, and
 * defineRelations adds two relations after the base one.
 */
package app.model;

import app.orm.Column;
import app.orm.Record;

/** The gallery table of the document graph; rows are read as ImageItem. */
public abstract class ContentBaseTable extends DocumentChildTable {
	public Column url;
	public Column ownerId;
	public Column folderId;
	public Column targetId;
	public Column width;
	public Column height;
	public Column documentId;
	public app.orm.DbRelation document;
	public app.orm.DbRelation shortcuts;

	public ContentBaseTable() {
		super("gallery", 9L);
		// documentId takes whatever documentColumn holds when this constructor runs.
		documentId = documentColumn;
	}

	@Override
	protected Record newRecord() {
		return new ImageItem();
	}

	@Override
	protected Column defineData(Column column) {
		url = ColumnFactory.define(column, "url", 6, 8);
		column = ColumnFactory.create(this, column);
		ownerId = ColumnFactory.define(column, "owner_id", 2, 1);
		column = ColumnFactory.create(this, column);
		folderId = ColumnFactory.define(column, "folder_id", 2, 1);
		column = ColumnFactory.create(this, column);
		targetId = ColumnFactory.define(column, "target_id", 2, 1);
		column = ColumnFactory.create(this, column);
		width = ColumnFactory.define(column, "width", 2, 1);
		column = ColumnFactory.create(this, column);
		height = ColumnFactory.define(column, "height", 2, 1);
		return column;
	}

	/** document is the link to the image's document; shortcuts caches the document's shortcuts. */
	@Override
	public final void defineRelations() {
		// The base call comes first, so documentParent exists before document refers to it.
		super.defineRelations();
		document = documentParent;
		shortcuts = new app.orm.DbRelation();
		shortcuts.name = "has_shortCut";
		// Owned by ShortcutTable.instance, with this table as the related one, the reverse of the
		// document link.
		shortcuts.ownerTable = ShortcutTable.instance;
		shortcuts.relatedTable = this;
		shortcuts.kind = 2;
		shortcuts.onDelete = 5;
	}
}
