package v7;

import app.assets.ui.SessionManager;
import network.ApiEndpoints;
import network.BaseRequest;

/**
 * GET_ACHIEVEMENTS: the world's achievements, each telling whether the user has reached it.
 */
public final class AchievementsRequest extends BaseRequest {
    public AchievementsRequest(Long userId) {
        name = "GET_ACHIEVEMENTS";
        method = "GET";
        url = ApiEndpoints.ACHIEVEMENT;
        addQueryParam("world_token", SessionManager.getInstance().getWorldToken());
        addQueryParam("user_id", String.valueOf(userId));
        requiresAuth = true;
        cacheable = false;
    }
}
