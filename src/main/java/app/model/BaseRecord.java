package app.model;

import app.orm.Record;

/** A ranking row's columns, read by the ranking lists. */
public abstract class BaseRecord extends Record {
	public final UserProfileTable fields;

	public BaseRecord() {
		super(UserProfileTable.instance);
		fields = (UserProfileTable) table;
	}
}
