package app.model;

/** The world_tab table of AppDatabase; instance is the latest one built. */
public final class WorldTabTableImpl extends WorldTabTable {
	public static WorldTabTableImpl instance;

	public WorldTabTableImpl() {
		instance = this;
	}
}
