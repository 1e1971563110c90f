package newownpoll;

import app.assets.ui.SessionManager;
import network.ApiEndpoints;
import network.BaseRequest;

/** NEW_OWN_POLL: starts a new play of the document's own poll and gets its questions. */
public final class NewOwnPollRequest extends BaseRequest {
    public NewOwnPollRequest(Long documentId) {
        this.name = "NEW_OWN_POLL";
        this.method = "GET";
        this.url = String.format(ApiEndpoints.NEW_OWN_POLL_URL, SessionManager.getInstance().getWorldToken(), documentId);
        this.cacheable = false;
        this.requiresAuth = true; // signed: the play is the player's
    }
}
