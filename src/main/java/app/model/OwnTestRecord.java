package app.model;

import app.orm.Record;

/** A row of the own-test table (documentation_own_test). */
public class OwnTestRecord extends Record {
	public OwnTestRecord() {
		super(DeleteRule.instance);
	}
}
