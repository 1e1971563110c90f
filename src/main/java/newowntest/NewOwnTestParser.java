package newowntest;

import network.ApiResponseHandler;
import questions.QuestionsParsing;

/** Reads NEW_OWN_TEST's questions, game id and counters. */
public final class NewOwnTestParser extends ApiResponseHandler {
    @Override
    public final Object parse(String body) {
        return QuestionsParsing.parse(this, body);
    }
}
