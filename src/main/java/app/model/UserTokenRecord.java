package app.model;

import app.orm.Record;

/** A user's saved access token for a world (a row of user_token). */
public final class UserTokenRecord extends Record {

	public UserTokenRecord() {
		super(TokenRule.instance);
	}
}
