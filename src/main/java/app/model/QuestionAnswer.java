package app.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class QuestionAnswer extends QuestionAnswerBase {

	/**
	 * @param isGameEnd when true, points are read from the stored final points instead of getPoints()
	 * @return the answer as JSON with the keys question_id, response_time, answer_type and points
	 */
	public final JSONObject toJson(final boolean isGameEnd) {
		final JSONObject answer = new JSONObject();
		try {
			answer.put("question_id", this.getQuestionId());
			answer.put("response_time", this.getResponseTime());
			answer.put("answer_type", this.getAnswerType());
			if (isGameEnd == false) {
				answer.put("points", this.getPoints());
			} else {
				// The stored value must be a Float, or the cast throws. A null value makes
				// org.json remove the "points" key instead.
				answer.put("points", (Float) this.values.get(this.questionAnswerTable.finalPoints));
			}
		} catch (JSONException e) {
			// A failed put is only logged, so the returned object may lack the key from that put
			// and every key after it.
			e.printStackTrace();
		}
		return answer;
	}

	public final String toString() {
		return "Question Oid: " + this.getQuestionId()
				+ " Time: " + this.getResponseTime()
				+ " Points: " + this.getPoints()
				+ " AnswerType: " + this.getAnswerType();
	}
}
