/*
 * Turns the body of a correction answer into a CorrectionResponse: parseBase first handles the
 * body with the base handler's steps, then six counters are copied from the inherited data object.
 */
package app.submit;

import app.correction.CorrectionResponse;
import network.ApiResponseHandler;

/** Reads SEND_CORRECT_QUESTION's data: points, level, experience, score, correct and wrong counts. */
public final class SendCorrectionsParser extends ApiResponseHandler {
    public final int type;

    public SendCorrectionsParser(int type) {
        this.type = type;
    }

    @Override
    public final Object parse(String body) {
        CorrectionResponse response = new CorrectionResponse();
        parseBase(body, response);
        // data is read only after parseBase has run on the body. When data is null, every counter
        // keeps its default value.
        if (data != null) {
            // Integer.MIN_VALUE marks a key the answer lacks. For example, a body without "score"
            // leaves score at -2147483648, so callers can tell an absent value from a real 0.
            response.points = data.optInt("points", Integer.MIN_VALUE);
            response.level = data.optInt("level", Integer.MIN_VALUE);
            response.experience = data.optInt("experience", Integer.MIN_VALUE);
            response.score = data.optInt("score", Integer.MIN_VALUE);
            response.correctCount = data.optInt("correct_questions", Integer.MIN_VALUE);
            response.wrongCount = data.optInt("incorrect_questions", Integer.MIN_VALUE);
        }
        return response;
    }
}
