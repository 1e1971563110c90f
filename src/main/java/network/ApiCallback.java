package network;

import app.subscriptions.Unsubscriber;

/**
 * Receives the outcome of an ApiCall on the main thread: the parsed response under the request's
 * name, or the error (no answer, or an answer that could not be parsed).
 */
public interface ApiCallback {
    void onResponse(String name, ServerResponse response) throws Exception;

    void onRequestError(Unsubscriber error);
}
