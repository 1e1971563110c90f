package revisionresult;

import network.ApiResponseHandler;
import questions.QuestionsParsing;

/** Reads a past play's questions and its game id. */
public final class RevisionParser extends ApiResponseHandler {
    @Override
    public final Object parse(String body) {
        return QuestionsParsing.parse(this, body);
    }
}
