package app.model;

import app.orm.Column;
import app.orm.Record;
import model.RecordTable;

/**
 * The answers given in a game, kept until the game is sent (rows read as QuestionAnswer): the
 * question, the time taken in milliseconds, the answer type, the points and the final points.
 */
public final class QuestionAnswerTable extends RecordTable {
	public static final QuestionAnswerTable instance = new QuestionAnswerTable();

	public Column questionId;
	public Column responseTime;
	public Column answerType;
	public Column points;
	public Column finalPoints;

	public QuestionAnswerTable() {
		super("question_answer");
	}

	@Override
	protected Record newRecord() {
		return new QuestionAnswer();
	}

	@Override
	protected Column defineData(Column column) {
		questionId = ColumnFactory.define(column, "question_id", 2, 1);
		column = ColumnFactory.create(this, column);
		responseTime = ColumnFactory.define(column, "response_time", 2, 1);
		column = ColumnFactory.create(this, column);
		answerType = ColumnFactory.define(column, "answer_type", 1, 1);
		column = ColumnFactory.create(this, column);
		points = ColumnFactory.define(column, "points", 4, 4);
		column = ColumnFactory.create(this, column);
		finalPoints = ColumnFactory.define(column, "final_points", 4, 4);
		return column;
	}
}
