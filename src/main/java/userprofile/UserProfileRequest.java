package userprofile;

import static network.ApiEndpoints.USER_PROFILE_URL;
import network.BaseRequest;

/**
 * USER_PROFILE: one user's profile card (the user, their rankings and groups), asked with the
 * session token.
 */
public final class UserProfileRequest extends BaseRequest {

    public UserProfileRequest(String token, long userId) {
        name = "USER_PROFILE";
        method = "GET";
        url = String.format(USER_PROFILE_URL, userId);
        addQueryParam("token", token);
        requiresAuth = true;
        cacheable = false;
    }
}
