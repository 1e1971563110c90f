package app.model;

/** The path table of AppDatabase; instance is the latest one built. */
public final class PathTables extends PathTable {
	public static PathTables instance;

	public PathTables() {
		instance = this;
	}
}
