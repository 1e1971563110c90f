package app.model;

/** The content_external table of AppDatabase, under the three names its callers use. */
public final class ContentItemTable extends ContentExternalTable {
	public static ContentItemTable instance;

	public ContentItemTable() {
		instance = this;
		ContentExternalTable.instance = ContentCache.instance = this;
		documentColumn = idField;
		stateColumn = status;
	}
}
