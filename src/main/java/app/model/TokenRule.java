package app.model;

/** The user_token table of AppDatabase; instance is the latest one built. */
public final class TokenRule extends UserTokenTable {
	public static TokenRule instance;

	public TokenRule() {
		instance = this;
	}
}
