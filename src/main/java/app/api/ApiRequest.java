/*
 * Builds one outgoing API request per constructor, and the overload the caller picks decides the
 * endpoint. Each constructor sets the inherited name, HTTP method and url fields, may set
 * requiresAuth, and adds body params, query params or headers through addParam and addQueryParam.
 * Several constructors read the world token or access token from the SessionManager singleton
 * while they run, so those values are fixed when the request is built, not when it is sent.
 */
package app.api;

import repository.FolderRepository;
import android.content.Context;
import android.content.pm.PackageManager;

import app.assets.ui.SessionManager;

import com.zenmeren.pelriren.PelriRenApplication;

import core.AppHolder;

import app.model.QuestionAnswer;
import app.model.UserProfile2;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import security.PasswordHasher;
import network.ApiEndpoints;
import network.BaseRequest;

public class ApiRequest extends BaseRequest {

    /**
     * LOGIN request: the app-info header carries the app's label and version name, and the body
     * carries the session's world token and access token.
     */
    public ApiRequest(Context context) {
        this.name = "LOGIN";
        this.method = "POST";
        this.url = ApiEndpoints.LOGIN;
        this.requiresAuth = false;
        // The label comes from the context passed in, but the version comes from
        // AppHolder.application. The cast throws ClassCastException if the held application is not
        // a PelriRenApplication.
        String label = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        Context appContext = (PelriRenApplication) AppHolder.application;
        PackageManager packageManager = appContext.getPackageManager();
        String versionName = null;
        try {
            versionName = packageManager.getPackageInfo(appContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // the version is sent as null when the package cannot be found
        }
        // With label L and version V the header reads AppInfo origin_app="L", release_number="V".
        // String.format writes a null version as the literal text null.
        this.headers.put("app-info", String.format("AppInfo origin_app=\"%s\", release_number=\"%s\"", new Object[]{label, versionName}));
        addParam("world_token", SessionManager.getInstance().getWorldToken());
        addParam("access_token", SessionManager.getInstance().getToken());
    }

    /**
     * Reads nothing from SessionManager, so it depends only on the two tokens passed in.
     */
    public ApiRequest(String token, String oldToken) {
        this.name = "SNS_UPDATE_ENDPOINT";
        this.method = "POST";
        this.url = ApiEndpoints.SNS_UPDATE;
        this.requiresAuth = false;
        addParam("token", token);
        addParam("old_token", oldToken);
    }

    public ApiRequest(long id, int kind) {
        // Kind 3 builds INCREMENT_LOGIN, kind 6 the user document, kind 1 the document data, and
        // every other kind NEW_OWN_GAME. Only the NEW_OWN_GAME and INCREMENT_LOGIN branches set
        // requiresAuth.
        if (kind == 3) {
            this.name = "INCREMENT_LOGIN";
            this.method = "GET";
            // The id is appended as plain digits: id 42 gives INCREMENT_LOGIN followed by 42.
            this.url = ApiEndpoints.INCREMENT_LOGIN + id;
            this.requiresAuth = false;
            return;
        }
        if (kind == 1) {
            this.name = "GET_DOCUMENT_DATA";
            this.method = "GET";
            // DOCUMENT_DATA is formatted with the world token first and the id second, so its
            // placeholders must follow that order.
            this.url = String.format(ApiEndpoints.DOCUMENT_DATA, new Object[]{SessionManager.getInstance().getWorldToken(), Long.valueOf(id)});
            return;
        }
        // Every kind other than 1, 3 and 6 reaches this branch, for example 0 or 2.
        if (kind != 6) {
            this.name = "NEW_OWN_GAME";
            this.method = "GET";
            this.url = String.format(ApiEndpoints.NEW_OWN_GAME, new Object[]{Long.valueOf(id)});
            this.requiresAuth = false;
            return;
        }
        this.name = "GET_USER_DOCUMENT";
        this.method = "GET";
        this.url = String.format(ApiEndpoints.USER_DOCUMENT, new Object[]{Long.valueOf(id)});
    }

    /**
     * With category music and itemId 7 the url is CATEGORY_ITEM followed by music/7.
     */
    public ApiRequest(String category, long itemId) {
        this.name = "CATEGORY_ITEM";
        this.method = "POST";
        // Long.MIN_VALUE means the item id is left out of the url
        if (itemId != -9223372036854775808L) {
            this.url = ApiEndpoints.CATEGORY_ITEM + category + "/" + itemId;
        } else {
            this.url = FolderRepository.concat(new StringBuilder(), ApiEndpoints.CATEGORY_ITEM, category);
        }
        this.requiresAuth = false;
    }

    /**
     * Drafts and publications share one url, and only the published query value differs: it is
     * true for publications and false for drafts.
     */
    public ApiRequest(boolean published) {
        this.name = published ? "GET_PUBLICATIONS" : "GET_DRAFTS";
        this.method = "GET";
        this.url = String.format(ApiEndpoints.DOCUMENTS, new Object[]{SessionManager.getInstance().getWorldToken()});
        this.requiresAuth = true; // the user's own documents: the world token alone does not say whose
        addQueryParam("published", Boolean.toString(published));
    }

    public ApiRequest() {
        this.name = "CHAT_ROOMS";
        this.method = "GET";
        // The world token is sent twice, once at the end of the url and once as a param.
        this.url = ApiEndpoints.CHAT_ROOMS + SessionManager.getInstance().getWorldToken();
        this.requiresAuth = true;
        addParam("world_token", SessionManager.getInstance().getWorldToken());
    }

    /**
     * REGISTRY request: the profile is nested as one JSON object under user. The list elements are
     * cast to String, so a non-String element throws ClassCastException, and both lists must be
     * non-null.
     */
    public ApiRequest(String worldToken, UserProfile2 userProfile, boolean privacyPolicy, boolean usePolicy, ArrayList checkboxes, ArrayList categories) {
        this.name = "REGISTRY";
        this.method = "POST";
        this.url = ApiEndpoints.REGISTRY;
        this.requiresAuth = false;
        addParam("world_token", worldToken);
        try {
            JSONObject json = new JSONObject();
            json.put("username", userProfile.getUsername());
            json.put("email", userProfile.getEmail());
            json.put("login_username", userProfile.getLoginUsername());
            // The same password is hashed twice by PasswordHasher.hash, once with the flag false
            // and once with true, and the results are sent as two separate fields.
            json.put("password", PasswordHasher.hash(userProfile.getPassword(), false));
            json.put("shaPassword", PasswordHasher.hash(userProfile.getPassword(), true));
            json.put("name", userProfile.getName());
            json.put("last_name", userProfile.getLastName());
            json.put("phone", userProfile.getPhone());
            // The birthday field is cast to Long, so any other stored type throws
            // ClassCastException here.
            json.put("birthday", (Long) userProfile.fields.get(userProfile.keys.BIRTHDAY));
            addParam("user", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        addParam("privacy_policy", privacyPolicy);
        addParam("use_policy", usePolicy);
        // Copies each element in iteration order, so the server sees the caller's ordering.
        JSONArray checkboxArray = new JSONArray();
        Iterator iterator = checkboxes.iterator();
        while (iterator.hasNext()) {
            checkboxArray.put((String) iterator.next());
        }
        JSONArray categoryArray = new JSONArray();
        Iterator categoryIterator = categories.iterator();
        while (categoryIterator.hasNext()) {
            categoryArray.put((String) categoryIterator.next());
        }
        addParam("checkboxes", checkboxArray);
        addParam("categories", categoryArray);
    }

    /**
     * Kind 2 builds an achievement lookup, with token sent as the world token and id in the body.
     * Every other kind puts both values in the url, in the same way as the CATEGORY_ITEM
     * constructor.
     */
    public ApiRequest(String token, long id, int kind) {
        if (kind != 2) {
            this.name = "CATEGORIES_WIKI";
            this.method = "POST";
            // Long.MIN_VALUE means the id is left out of the url
            if (id != -9223372036854775808L) {
                this.url = ApiEndpoints.CATEGORIES_WIKI + token + "/" + id;
            } else {
                this.url = FolderRepository.concat(new StringBuilder(), ApiEndpoints.CATEGORIES_WIKI, token);
            }
            this.requiresAuth = false;
            return;
        }
        this.name = "GET_ACHIEVEMENT";
        this.method = "POST";
        this.url = ApiEndpoints.ACHIEVEMENT;
        this.requiresAuth = false;
        addParam("world_token", token);
        addParam("achievement_id", id);
    }

    /**
     * Paging values pass through unchanged, so limit 20 with offset 40 asks for the third page of
     * 20 entries.
     */
    public ApiRequest(String worldToken, Long rankingId, Long rankingCategoryId, int limit, int offset) {
        this.name = "RANKING_CATEGORY";
        this.method = "POST";
        this.url = ApiEndpoints.RANKING_CATEGORY;
        this.requiresAuth = false;
        addParam("world_token", worldToken);
        addParam("ranking_id", rankingId);
        addParam("ranking_category_id", rankingCategoryId);
        addParam("limit", limit);
        addParam("offset", offset);
    }

    /**
     * A null answers list leaves out the game param, and a null wildcards map leaves out the
     * wildcards param, so both null sends only the world token.
     */
    public ApiRequest(List answers, long gameId, Map wildcards, boolean withDetails) {
        this.name = "SEND_INDIVIDUAL_GAME";
        this.method = "POST";
        this.url = ApiEndpoints.SEND_INDIVIDUAL_GAME;
        this.requiresAuth = true; // signed: the world's token alone does not say who played
        addParam("world_token", SessionManager.getInstance().getWorldToken());
        if (answers != null) {
            JSONArray questions = new JSONArray();
            for (int i = 0; i < answers.size(); i++) {
                try {
                    // Each answer goes to its own list index. If one answer fails, it is logged,
                    // and its slot is filled with null when a later index is put. If the failing
                    // answer is the last one, its slot is simply absent.
                    questions.put(i, ((QuestionAnswer) answers.get(i)).toJson(withDetails));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            JSONObject game = new JSONObject();
            try {
                game.put("questions", questions);
                game.put("game_id", gameId);
                game.put("buffer", "abc");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            addParam("game", game);
        }
        // Only the three known wildcard keys are copied, and other keys in the map are ignored. A
        // non-empty map that holds none of them still sends no wildcards param.
        if (wildcards != null) {
            JSONObject wildcardsJson = new JSONObject();
            boolean containsKey = wildcards.containsKey("wildcard_time_extra");
            boolean hasWildcard = false;
            if (containsKey) {
                try {
                    wildcardsJson.put("wildcard_time_extra", wildcards.get("wildcard_time_extra"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                hasWildcard = true;
            }
            if (wildcards.containsKey("wildcard_simplify")) {
                try {
                    wildcardsJson.put("wildcard_simplify", wildcards.get("wildcard_simplify"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                hasWildcard = true;
            }
            if (wildcards.containsKey("wildcard_resolve")) {
                try {
                    wildcardsJson.put("wildcard_resolve", wildcards.get("wildcard_resolve"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                hasWildcard = true;
            }
            // The buff field and the wildcards param are added only if at least one known key was
            // present.
            if (hasWildcard) {
                try {
                    wildcardsJson.put("buff", "abc");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                addParam("wildcards", wildcardsJson);
            }
        }
    }
}
