package app.model;

import app.orm.Column;
import app.orm.Record;
import model.RecordTable;

/**
 * The user's statistics by question category (rows read as ConfigState): answers in total, right
 * and wrong, the category's color and icon, and the score.
 */
public abstract class ConfigData extends RecordTable {
	/** The table, built on first use; the database's own replaces it. */
	public static ConfigKeys KEYS = new ConfigKeys();

	public Column total;
	public Column correct;
	public Column wrong;
	public Column color;
	public Column category;
	public Column score;

	public ConfigData() {
		super("category_statistics");
	}

	@Override
	protected Record newRecord() {
		return new ConfigState();
	}

	@Override
	protected Column defineData(Column column) {
		total = ColumnFactory.define(column, "total", 1, 1);
		column = ColumnFactory.create(this, column);
		correct = ColumnFactory.define(column, "correct", 1, 1);
		column = ColumnFactory.create(this, column);
		wrong = ColumnFactory.define(column, "wrong", 1, 1);
		column = ColumnFactory.create(this, column);
		color = ColumnFactory.define(column, "color", 6, 8);
		column = ColumnFactory.create(this, column);
		category = ColumnFactory.define(column, "category", 6, 8);
		column = ColumnFactory.create(this, column);
		score = ColumnFactory.define(column, "score", 1, 1);
		return column;
	}
}
