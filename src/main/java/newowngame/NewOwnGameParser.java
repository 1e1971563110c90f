package newowngame;

import network.ApiResponseHandler;
import questions.QuestionsParsing;

/** Reads NEW_OWN_GAME's questions, game id and counters. */
public final class NewOwnGameParser extends ApiResponseHandler {
    @Override
    public final Object parse(String body) {
        return QuestionsParsing.parse(this, body);
    }
}
