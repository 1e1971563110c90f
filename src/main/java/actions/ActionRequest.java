package actions;

import app.assets.ui.SessionManager;
import network.ApiEndpoints;
import network.BaseRequest;

/**
 * Kind 0 asks for the user's assessment state (ASSESSMENT_INFO); kind 5 starts the documentation
 * game of the document id (NEW_DOCUMENTATION_GAME).
 */
public final class ActionRequest extends BaseRequest {
    public ActionRequest(int kind) {
        this(0, kind);
    }

    public ActionRequest(long id, int kind) {
        this.requiresAuth = true; // signed: both are the player's
        if (kind == 5) {
            this.name = "NEW_DOCUMENTATION_GAME";
            this.method = "GET";
            this.url = String.format(ApiEndpoints.NEW_DOCUMENTATION_GAME_URL, SessionManager.getInstance().getWorldToken(), id);
            this.cacheable = false;
            return;
        }
        this.name = "ASSESSMENT_INFO";
        this.method = "GET";
        this.url = String.format(ApiEndpoints.ASSESSMENT_INFO_URL, SessionManager.getInstance().getWorldToken());
        this.cacheable = false;
    }
}
