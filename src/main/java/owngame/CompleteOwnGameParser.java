package owngame;

import network.ApiResponseHandler;
import owngame.CompletionParsing;

/** Reads the profile and the plays returned when the own game is completed. */
public final class CompleteOwnGameParser extends ApiResponseHandler {
    @Override
    public final Object parse(String body) {
        return CompletionParsing.parseOwn(this, body);
    }
}
