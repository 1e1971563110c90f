package revision;

import app.assets.ui.SessionManager;
import network.ApiEndpoints;
import network.BaseRequest;

/**
 * Asks for the questions of a past play of the document, with the user's answers. It carries the
 * NEW_OWN_GAME name because its answer is the same question list and is shown the same way.
 */
public final class RevisionRequest extends BaseRequest {
    public RevisionRequest(long documentId, long gameId) {
        this.name = "NEW_OWN_GAME";
        this.method = "GET";
        this.url = String.format(ApiEndpoints.REVISION_URL, SessionManager.getInstance().getWorldToken(), documentId, gameId);
        this.requiresAuth = true; // signed: one of the player's own plays
    }
}
