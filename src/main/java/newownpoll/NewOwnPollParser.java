package newownpoll;

import network.ApiResponseHandler;
import questions.QuestionsParsing;

/** Reads NEW_OWN_POLL's questions, game id and counters. */
public final class NewOwnPollParser extends ApiResponseHandler {
    @Override
    public final Object parse(String body) {
        return QuestionsParsing.parse(this, body);
    }
}
