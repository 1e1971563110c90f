/*
 * Parses the individual-game answer by returning what QuestionsParsing.parse builds from this
 * handler, the raw body and a fresh IndividualQuestionsResponse.
 */
package individual;

import individualquestions.IndividualQuestionsResponse;
import network.ApiResponseHandler;
import questions.QuestionsParsing;

/** Reads NEW_INDIVIDUAL's questions, game id and counters. */
public final class IndividualGameParser extends ApiResponseHandler {
    public final int type;

    public IndividualGameParser(int type) {
        this.type = type;
    }

    @Override
    public final Object parse(String body) {
        return QuestionsParsing.parse(this, body, new IndividualQuestionsResponse());
    }
}
