package app.model;

/** The legal text table; KEYS is the latest one built, or the one built on first use. */
public final class SessionKeys extends SessionData {
	public static SessionKeys KEYS = new SessionKeys();

	public SessionKeys() {
		KEYS = this;
	}
}
