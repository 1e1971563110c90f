/*
 * Defines the profile_features table read into ProfileFeatures: eight flags, from summary to
 * statistics, chained in order after RecordTable's key. ProfileFeatures.allAllowed sets
 * Boolean.TRUE in each column of this table whose type is 24.
 */
package model;

import app.model.ColumnFactory;
import app.orm.Column;
import app.orm.Record;

/** Which features other users' profiles allow (rows read as ProfileFeatures). */
public final class ProfileFeaturesTable extends RecordTable {
	/**
	 * The table the ProfileFeatures constructor binds every record to, and whose columns
	 * allAllowed walks.
	 */
	public static final ProfileFeaturesTable INSTANCE = new ProfileFeaturesTable();

	public Column summary;
	public Column email;
	public Column phone;
	public Column level;
	public Column rankings;
	public Column challenges;
	public Column groups;
	public Column statistics;

	public ProfileFeaturesTable() {
		super("profile_features");
	}

	@Override
	protected Record newRecord() {
		return new ProfileFeatures();
	}

	@Override
	protected Column defineData(Column column) {
		summary = ColumnFactory.define(column, "summary", 24, 2);
		column = ColumnFactory.create(this, column);
		email = ColumnFactory.define(column, "email", 24, 2);
		column = ColumnFactory.create(this, column);
		phone = ColumnFactory.define(column, "phone", 24, 2);
		column = ColumnFactory.create(this, column);
		level = ColumnFactory.define(column, "level", 24, 2);
		column = ColumnFactory.create(this, column);
		rankings = ColumnFactory.define(column, "rankings", 24, 2);
		column = ColumnFactory.create(this, column);
		challenges = ColumnFactory.define(column, "challenges", 24, 2);
		column = ColumnFactory.create(this, column);
		groups = ColumnFactory.define(column, "groups", 24, 2);
		column = ColumnFactory.create(this, column);
		// Returned without create; RecordTable.defineColumns creates it and adds the status and
		// date columns after it.
		statistics = ColumnFactory.define(column, "statistics", 24, 2);
		return column;
	}
}
