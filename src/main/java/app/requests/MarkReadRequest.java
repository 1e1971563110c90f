/*
 * Builds an authenticated, never-cached POST for the mark-read endpoint, sending the world token
 * both in the URL and as a parameter.
 */
package app.requests;

import app.assets.ui.SessionManager;

import network.ApiEndpoints;
import network.BaseRequest;

/** MARK_AS_READ: records that the user opened a feed document. */
public class MarkReadRequest extends BaseRequest {
    public MarkReadRequest(long documentId) {
        name = "MARK_AS_READ";
        method = "POST";
        // The token fills the URL's first slot and the document id the second.
        url = String.format(ApiEndpoints.MARK_READ_URL, SessionManager.getInstance().getWorldToken(), documentId);
        requiresAuth = true;
        cacheable = false;
        addParam("world_token", SessionManager.getInstance().getWorldToken());
    }
}
