package app.model;

/** The gallery table: a document's images, read as ImageItem. */
public final class GalleryTable extends ContentBaseTable {
	public static GalleryTable instance;
	public static GalleryTable INSTANCE;

	public GalleryTable() {
		instance = INSTANCE = this;
	}
}
