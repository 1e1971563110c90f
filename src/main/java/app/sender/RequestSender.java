package app.sender;

import network.ApiResponseHandler;
import network.BaseRequest;

/**
 * Sends a request for a view that has no connection of its own (the upload bottom sheet); the
 * answer goes back to the sender.
 */
public interface RequestSender {
    void sendRequest(BaseRequest request, ApiResponseHandler responseHandler);
}
