package ownpoll;

import network.ApiResponseHandler;
import owngame.CompletionParsing;

/** Reads the profile and the plays returned when the own poll is completed. */
public final class CompleteOwnPollParser extends ApiResponseHandler {
    @Override
    public final Object parse(String body) {
        return CompletionParsing.parseOwn(this, body);
    }
}
