package app.model;

/** The theme table of AppDatabase; instance is the latest one built. */
public final class CascadeAction extends ThemeTable {
	public static CascadeAction instance;

	public CascadeAction() {
		instance = this;
	}
}
