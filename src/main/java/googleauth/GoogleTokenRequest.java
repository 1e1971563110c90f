package googleauth;

import app.assets.ui.SessionManager;
import network.BaseRequest;

/**
 * GOOGLE_LOGIN: logs in to the world with a Google account's ID token (RegistryActivity's Google
 * sign-in); the answer is read as a LOGIN answer.
 */
public final class GoogleTokenRequest extends BaseRequest {
    public static final String GOOGLE_LOGIN_URL = "api/login/google";

    public GoogleTokenRequest(String idToken) {
        name = "GOOGLE_LOGIN";
        method = "POST";
        url = GOOGLE_LOGIN_URL;
        addParam("id_token", idToken);
        addParam("world_token", SessionManager.getInstance().getWorldToken());
        requiresAuth = false;
        cacheable = false;
    }
}
