/*
 * Adds no fields or logic of its own. Each constructor forwards its arguments unchanged to the
 * ApiRequest overload with the same parameter list, so an instance gets the same name, method, url
 * and params. If an ApiRequest overload's parameters change, the matching constructor here must
 * change with it, or this class no longer compiles.
 */
package app.api;

import android.content.Context;

import app.model.UserProfile2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The same request class as ApiRequest, under the name half of its callers use: every constructor
 * (and so every endpoint) is ApiRequest's.
 */
public class GameApiRequest extends ApiRequest {
    public GameApiRequest(Context context) {
        super(context);
    }

    public GameApiRequest(String token, String oldToken) {
        super(token, oldToken);
    }

    /**
     * A call with an int id, such as (5, 3), resolves to this overload and builds INCREMENT_LOGIN
     * for id 5.
     */
    public GameApiRequest(long id, int kind) {
        super(id, kind);
    }

    public GameApiRequest(String category, long itemId) {
        super(category, itemId);
    }

    public GameApiRequest(boolean published) {
        super(published);
    }

    public GameApiRequest() {
        super();
    }

    public GameApiRequest(String worldToken, UserProfile2 userProfile, boolean privacyPolicy, boolean usePolicy, ArrayList checkboxes, ArrayList categories) {
        super(worldToken, userProfile, privacyPolicy, usePolicy, checkboxes, categories);
    }

    /**
     * Kind 2 builds the achievement lookup, and any other kind builds the wiki url.
     */
    public GameApiRequest(String token, long id, int kind) {
        super(token, id, kind);
    }

    public GameApiRequest(String worldToken, Long rankingId, Long rankingCategoryId, int limit, int offset) {
        super(worldToken, rankingId, rankingCategoryId, limit, offset);
    }

    public GameApiRequest(List answers, long gameId, Map wildcards, boolean withDetails) {
        super(answers, gameId, wildcards, withDetails);
    }
}
