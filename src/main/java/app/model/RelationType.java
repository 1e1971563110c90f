package app.model;

/** The world table of AppDatabase; instance is the latest one built. */
public final class RelationType extends WorldTable {
	public static RelationType instance;

	public RelationType() {
		instance = this;
	}
}
