/*
 * Turns any answer body into an EmptyResponse filled only by parseBase, so callers get the
 * envelope and nothing from its data.
 */
package requests;

import app.notification.EmptyResponse;

import network.ApiResponseHandler;

/** Reads an answer for its envelope only (INCREMENT_LOGIN). */
public final class RequestMode extends ApiResponseHandler {
    public final int type;

    public RequestMode(int type) {
        this.type = type;
    }

    @Override
    public Object parse(String body) {
        EmptyResponse response = new EmptyResponse();
        parseBase(body, response);
        return response;
    }
}
