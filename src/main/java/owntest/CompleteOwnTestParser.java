package owntest;

import network.ApiResponseHandler;
import owngame.CompletionParsing;

/** Reads the profile and the plays returned when the own test is completed. */
public final class CompleteOwnTestParser extends ApiResponseHandler {
    @Override
    public final Object parse(String body) {
        return CompletionParsing.parseOwn(this, body);
    }
}
