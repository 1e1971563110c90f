/*
 * Builds request descriptors for the server. Each constructor sets the request name, HTTP method,
 * endpoint URL and whether the request is signed, then adds body or query parameters through the
 * inherited addParam and addQueryParam. Several constructors differ only in argument types plus an
 * integer selector, and together these decide which request is built. The world token is either
 * passed in by the caller or read from SessionManager at construction time. putUser adds a nested
 * JSON "user" object to whichever request it is called on, such as the user update.
 */
package app.network.request;

import android.support.v4.media.a_2;

import app.assets.ui.SessionManager;
import app.model.UserProfile2;

import com.zenmeren.pelriren.PelriRenApplication;

import app.util.StringUtils;

import security.PasswordHasher;

import core.AppHolder;

import org.json.JSONException;
import org.json.JSONObject;

import network.ApiEndpoints;
import network.BaseRequest;

public final class ApiRequest extends BaseRequest {
    /**
     * Uses the same endpoint as the next constructor, but this variant names an existing game
     * rather than an opponent and a stake.
     */
    public ApiRequest(String worldToken, long gameId) {
        name = "NEW_CHALLENGE";
        method = "POST";
        url = ApiEndpoints.newChallenge;
        requiresAuth = false;

        addParam("world_token", worldToken);
        addParam("game_id", gameId);
    }
    /**
     * Long.MIN_VALUE for categoryId means no category, and category_id is then left out. For
     * example, passing Long.MIN_VALUE sends only world_token, challenge_user_id and bet_stars.
     */
    public ApiRequest(String worldToken, long challengedUserId, int betStars, long categoryId) {
        name = "NEW_CHALLENGE";
        method = "POST";
        url = ApiEndpoints.newChallenge;
        requiresAuth = false;

        addParam("world_token", worldToken);
        if(categoryId != Long.MIN_VALUE) {
            addParam("category_id", categoryId);
        }
        addParam("challenge_user_id", challengedUserId);
        addParam("bet_stars", betStars);
    }

    /**
     * type 3 selects the global background request. Every other value, including 0, requests the
     * external content providers with the app's current language as the lang query parameter.
     * parent is not read.
     */
    public ApiRequest(int type, a_2 parent) {
        if(type == 3) {
            name = "GET_GLOBAL_BACKGROUND";
            method = "GET";
            url = ApiEndpoints.globalBackground;
            requiresAuth = true;
        } else {
            name = "GET_CONTENT_EXTERNAL_PROVIDERS";
            method = "GET";
            url = ApiEndpoints.contentExternalProviders;
            addQueryParam("lang", ((PelriRenApplication) AppHolder.application).language);
            requiresAuth = false;
        }
    }

    /**
     * Both names target the same endpoint; setLanguage changes only the request name. The user's
     * fields are added afterwards by putUser.
     */
    public ApiRequest(boolean setLanguage) {
        name = setLanguage ? "UPDATE_USER_LANGUAGE" : "UPDATE_USER";
        method = "POST";
        url = ApiEndpoints.updateUser;
        requiresAuth = true; // signed: the world's token alone does not say whose profile it is

        addParam("world_token", SessionManager.getInstance().getWorldToken());
    }

    /**
     * Does nothing for a null user. A non-blank password adds two hashed forms, one with the
     * hasher flag false and one with it true. If a JSONException interrupts filling, the fields
     * put so far are still sent under "user", because addParam runs after the catch.
     */
    public void putUser(final UserProfile2 user) {
        if(user != null) {
            final JSONObject param = new JSONObject();
            try {
                param.put("username", user.getUsername());
                param.put("name", user.getName());
                if (!StringUtils.isEmpty(((PelriRenApplication) AppHolder.application).language)) {
                    param.put("language", ((PelriRenApplication) AppHolder.application).language);
                }
                param.put("last_name", user.getLastName());
                param.put("icon", user.getIcon());
                param.put("nickname", user.getNickname());
                if(user.getEmail().length() > 0) {
                    param.put("email", user.getEmail());
                }
                param.put("phone", user.getPhone());
                param.put("webnotifications", user.getWebNotifications());

                if (!StringUtils.isBlank(user.getPassword())) {
                    param.put("password", PasswordHasher.hash(user.getPassword(), false));
                    param.put("shaPassword", PasswordHasher.hash(user.getPassword(), true));
                }
                param.put("buffer", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            addParam("user", param);
        }
    }

    /** The user's image, which its callers give as Base64 text: a parameter, not a file part. */
    @Override
    public void addParameter(String key, String value) {
        addParam(key, value);
    }

    /**
     * type 0 posts a GDPR rejection. Any other value sends a DELETE to a URL built by formatting
     * the world token into ApiEndpoints.gdprUserData. Both are signed and also carry world_token
     * as a parameter.
     */
    public ApiRequest(int type) {
        String worldToken = SessionManager.getInstance().getWorldToken();
        if(type == 0) {
            name = "LEGAL_GDPR_REJECTION";
            method = "POST";
            url = ApiEndpoints.gdprRejection;
        } else {
            name = "LEGAL_GDPR_USER_DATA_MODIFY";
            method = "DELETE";
            url = String.format(ApiEndpoints.gdprUserData, worldToken);
        }
        addParam("world_token", worldToken);
        requiresAuth = true;
    }

    /**
     * i equal to 6 registers token as a push token, with device_type "android" and is_local false.
     * Any other value appends token directly to the pending-challenges URL and adds no parameters.
     */
    public ApiRequest(String token, int i) {
        if(i == 6) {
            name = "SNS_CREATE_ENDPOINT";
            method = "POST";
            url = ApiEndpoints.snsCreateEndpoint;
            requiresAuth = false;

            addParam("token", token);
            addParam("is_local", false);
            addParam("device_type", "android");
        } else {
            name = "CHALLENGES_PENDING";
            method = "POST";
            url = ApiEndpoints.challengesPending + token;
            requiresAuth = false;
        }
    }

    /**
     * Sends the photo id and the image URL together with the session's world token, unsigned.
     */
    public ApiRequest(final String photoId, final String urlImage) {
        name = "UPLOAD_EXTERNAL_ASSET";
        method = "POST";
        url = ApiEndpoints.uploadExternal;
        addParam("world_token", SessionManager.getInstance().getWorldToken());
        addParam("photo_id", photoId);
        addParam("url", urlImage);
        requiresAuth = false;
    }
}
