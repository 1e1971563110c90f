package app.model;

/** The user table of AppDatabase; instance is the latest one built. */
public final class UserRule extends UserTable {
	public static UserRule instance;

	public UserRule() {
		instance = this;
	}
}
