/*
 * Defines the level table read into Level: the name, progress, icon and image urls, color, the
 * level's number and two point counts, chained in that order after RecordTable's key.
 */
package model;

import app.model.ColumnFactory;
import app.orm.Column;
import app.orm.Record;

/** The levels a user reaches (rows read as Level). */
public final class LevelTable extends RecordTable {
	public static final LevelTable INSTANCE = new LevelTable();

	public Column name;
	public Column progress;
	public Column iconUrl;
	public Column imageUrl;
	public Column color;
	public Column number;
	public Column points;
	public Column nextLevelPoints;

	public LevelTable() {
		super("level");
	}

	@Override
	protected Record newRecord() {
		return new Level();
	}

	@Override
	protected Column defineData(Column column) {
		name = ColumnFactory.define(column, "name", 6, 8);
		column = ColumnFactory.create(this, column);
		// Level.getProgress casts this value to Float, so it must hold a Float or null.
		progress = ColumnFactory.define(column, "progress", 4, 4);
		column = ColumnFactory.create(this, column);
		iconUrl = ColumnFactory.define(column, "icon", 6, 8);
		column = ColumnFactory.create(this, column);
		imageUrl = ColumnFactory.define(column, "image", 6, 8);
		column = ColumnFactory.create(this, column);
		// Level.getColor accepts it with or without a leading "#" and gives gray when it is empty
		// or unreadable.
		color = ColumnFactory.define(column, "color", 6, 8);
		column = ColumnFactory.create(this, column);
		// Stored as "level" and read by Level.getNumber.
		number = ColumnFactory.define(column, "level", 1, 1);
		column = ColumnFactory.create(this, column);
		points = ColumnFactory.define(column, "points", 1, 1);
		column = ColumnFactory.create(this, column);
		nextLevelPoints = ColumnFactory.define(column, "next_level_points", 1, 1);
		return column;
	}
}
