package chart;

import app.assets.ui.SessionManager;

import network.ApiEndpoints;
import network.BaseRequest;

/**
 * CHART_TOKEN: a short-lived token for the signed-in user's knowledge chart pages (MapFragment
 * loads the chart with it). Callers pass kind 1.
 */
public class TokenRequest extends BaseRequest {
    public TokenRequest(int kind) {
        name = "CHART_TOKEN";
        method = "POST";
        url = ApiEndpoints.CHART_TOKEN_URL;
        requiresAuth = true;
        addParam("world_token", SessionManager.getInstance().getWorldToken());
    }
}
