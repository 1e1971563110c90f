package app.model;

import app.orm.Record;

/** The social_activity table singleton; rows are read as FeedItem. */
public final class FeedItemTables extends FeedItemTable {
	public static FeedItemTables instance;

	public FeedItemTables() {
		instance = this;
	}

	@Override
	protected Record newRecord() {
		return new FeedItem();
	}
}
