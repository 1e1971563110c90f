package app.model;

/** The documentation_share_times table of AppDatabase; instance is the latest one built. */
public final class DocumentationShareTimeTables extends DocumentationShareTimeTable {
	public static DocumentationShareTimeTables instance;

	public DocumentationShareTimeTables() {
		instance = this;
	}
}
