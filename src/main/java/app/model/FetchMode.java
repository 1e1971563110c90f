package app.model;

/** The background table of AppDatabase; instance is the latest one built. */
public final class FetchMode extends BackgroundTable {
	public static FetchMode instance;

	public FetchMode() {
		instance = this;
	}
}
