package api;

import network.ApiEndpoints;
import network.BaseRequest;

/**
 * GET_THEME: the world's theme, data and countries, asked for by the world's id (the splash after a
 * login) or by its token (the splash with a stored or pending world token). Callers pass kind 3.
 */
public class WorldRequest extends BaseRequest {
    public WorldRequest(long worldId, int kind) {
        name = "GET_THEME";
        method = "GET";
        url = ApiEndpoints.WORLD_URL + worldId;
        requiresAuth = false;
    }

    public WorldRequest(String worldToken, int kind) {
        name = "GET_THEME";
        method = "GET";
        url = ApiEndpoints.THEME_URL + worldToken;
        requiresAuth = false;
    }
}
