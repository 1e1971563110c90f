package app.model;

/** Where the content_external table is found (the latest ContentExternalTable built). */
public final class ContentCache {
	public static ContentExternalTable instance;
}
