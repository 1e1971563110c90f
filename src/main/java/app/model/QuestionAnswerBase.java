/*
 * Gives typed access to one question_answer row: each getter casts the stored value, and each
 * setter stores it under a column of the shared QuestionAnswerTable.instance.
 */
package app.model;

import app.orm.Record;

/** One answer of a game: the question, the response time, the answer type and the points. */
public abstract class QuestionAnswerBase extends Record {
	public final QuestionAnswerTable questionAnswerTable;

	public QuestionAnswerBase() {
		super(QuestionAnswerTable.instance);
		questionAnswerTable = (QuestionAnswerTable) table;
	}

	public final Long getQuestionId() {
		return (Long) values.get(questionAnswerTable.questionId);
	}

	public final void setQuestionId(Long questionId) {
		values.put(questionAnswerTable.questionId, questionId);
	}

	public final Long getResponseTime() {
		return (Long) values.get(questionAnswerTable.responseTime);
	}

	/**
	 * The long, int and float setters store boxed Long, Integer and Float values, which are the
	 * types the matching getters cast to; storing another numeric type under these columns would
	 * make those casts fail.
	 */
	public final void setResponseTime(long responseTime) {
		values.put(questionAnswerTable.responseTime, responseTime);
	}

	public final Integer getAnswerType() {
		return (Integer) values.get(questionAnswerTable.answerType);
	}

	public final void setAnswerType(int answerType) {
		values.put(questionAnswerTable.answerType, answerType);
	}

	public final Float getPoints() {
		return (Float) values.get(questionAnswerTable.points);
	}

	public final void setPoints(float points) {
		values.put(questionAnswerTable.points, points);
	}

	public final void setFinalPoints(float points) {
		values.put(questionAnswerTable.finalPoints, points);
	}
}
