package individual;

import app.assets.ui.SessionManager;
import network.ApiEndpoints;
import network.BaseRequest;

/**
 * NEW_INDIVIDUAL: the questions of an individual game on the selected category. Long.MIN_VALUE
 * as the start time means none is sent.
 */
public final class IndividualGameRequest extends BaseRequest {
    public IndividualGameRequest(long startTime) {
        this.name = "NEW_INDIVIDUAL";
        this.method = "POST";
        this.url = ApiEndpoints.NEW_INDIVIDUAL_URL;
        this.cacheable = false;
        this.requiresAuth = true; // signed: the game is the player's
        addParam("world_token", SessionManager.getInstance().getWorldToken());
        if (game.GameCache.instance.category != null) {
            addParam("category_id", game.GameCache.instance.category.getOid());
        }
        if (startTime != Long.MIN_VALUE) {
            addParam("start_time", startTime);
        }
    }
}
