/*
 * Defines the game_summary table read into GameSummary: right and wrong answers, points, and the
 * category's color, image and score, chained in that order after RecordTable's key.
 */
package model;

import app.model.ColumnFactory;
import app.orm.Column;
import app.orm.Record;

/** What a sent individual game gave (rows read as GameSummary). */
public final class GameSummaryTable extends RecordTable {
	public static final GameSummaryTable INSTANCE = new GameSummaryTable();

	public Column correctCount;
	public Column wrongCount;
	public Column pointsDelta;
	public Column categoryColor;
	public Column categoryImage;
	public Column categoryScore;

	public GameSummaryTable() {
		super("game_summary");
	}

	@Override
	protected Record newRecord() {
		return new GameSummary();
	}

	@Override
	protected Column defineData(Column column) {
		correctCount = ColumnFactory.define(column, "correct_answers", 1, 1);
		column = ColumnFactory.create(this, column);
		wrongCount = ColumnFactory.define(column, "wrong_answers", 1, 1);
		column = ColumnFactory.create(this, column);
		// Stored under "points" but read by GameSummary.getPointsDelta, which gives 0 when the
		// value is null.
		pointsDelta = ColumnFactory.define(column, "points", 1, 1);
		column = ColumnFactory.create(this, column);
		categoryColor = ColumnFactory.define(column, "category_color", 6, 8);
		column = ColumnFactory.create(this, column);
		categoryImage = ColumnFactory.define(column, "category_image", 6, 8);
		column = ColumnFactory.create(this, column);
		// No create follows the last define: defineData returns this column not yet added, and
		// RecordTable.defineColumns creates it before chaining the status column.
		categoryScore = ColumnFactory.define(column, "category_score", 1, 1);
		return column;
	}
}
