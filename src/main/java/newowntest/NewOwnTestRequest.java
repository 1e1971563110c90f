package newowntest;

import app.assets.ui.SessionManager;
import network.ApiEndpoints;
import network.BaseRequest;

/** NEW_OWN_TEST: starts a new play of the document's own test and gets its questions. */
public final class NewOwnTestRequest extends BaseRequest {
    public NewOwnTestRequest(Long documentId) {
        this.name = "NEW_OWN_TEST";
        this.method = "GET";
        this.url = String.format(ApiEndpoints.NEW_OWN_TEST_URL, SessionManager.getInstance().getWorldToken(), documentId);
        this.cacheable = false;
        this.requiresAuth = true; // signed: the play is the player's
    }
}
