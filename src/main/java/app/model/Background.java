package app.model;

import app.orm.Record;

/** A background that themes point at. */
public final class Background extends Record {

	public Background() {
		super(FetchMode.instance);
	}
}
