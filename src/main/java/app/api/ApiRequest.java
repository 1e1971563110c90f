package app.api;

import repository.FolderRepository;
import android.content.Context;
import android.content.pm.PackageManager;

import app.assets.ui.SessionManager;

import com.zenmeren.pelriren.PelriRenApplication;

import core.AppHolder;

import network.ApiEndpoints;
import network.BaseRequest;

/**
 * One request class whose constructor overload picks the endpoint. Each constructor sets the name,
 * method and url.
 */
public class ApiRequest extends BaseRequest {

    public ApiRequest(Context context) {
        this.name = "LOGIN";
        this.method = "POST";
        this.url = ApiEndpoints.LOGIN;
        this.requiresAuth = false;
        String label = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        Context appContext = (PelriRenApplication) AppHolder.application;
        PackageManager packageManager = appContext.getPackageManager();
        String versionName = null;
        try {
            versionName = packageManager.getPackageInfo(appContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // the version is sent as null when the package cannot be found
        }
        // Example header with label Quiz and version 1.2: AppInfo origin_app="Quiz",
        // release_number="1.2".
        this.headers.put("app-info", String.format("AppInfo origin_app=\"%s\", release_number=\"%s\"", new Object[]{label, versionName}));
        addParam("world_token", SessionManager.getInstance().getWorldToken());
        addParam("access_token", SessionManager.getInstance().getWorldToken());
    }

    public ApiRequest(String token, String oldToken) {
        this.name = "SNS_UPDATE_ENDPOINT";
        this.method = "POST";
        this.url = ApiEndpoints.SNS_UPDATE;
        this.requiresAuth = false;
        addParam("token", token);
        addParam("old_token", oldToken);
    }

    public ApiRequest(long id, int kind) {
        // Kind 6 builds the user document request, and every other kind builds NEW_OWN_GAME. Only
        // the NEW_OWN_GAME branch sets requiresAuth.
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

    public ApiRequest(String category, long itemId) {
        this.name = "CATEGORY_ITEM";
        this.method = "POST";
        // Long.MIN_VALUE means the item id is left out of the url
        if (itemId != -9223372036854775808L) {
            // Category music and item 7 give CATEGORY_ITEM + "music/7".
            this.url = ApiEndpoints.CATEGORY_ITEM + category + "/" + itemId;
        } else {
            this.url = FolderRepository.concat(new StringBuilder(), ApiEndpoints.CATEGORY_ITEM, category);
        }
        this.requiresAuth = false;
    }

    public ApiRequest(boolean published) {
        // The same flag picks the request name and the published query value, "true" or "false".
        this.name = published ? "GET_PUBLICATIONS" : "GET_DRAFTS";
        this.method = "GET";
        this.url = String.format(ApiEndpoints.DOCUMENTS, new Object[]{SessionManager.getInstance().getWorldToken()});
        this.requiresAuth = false;
        addQueryParam("published", Boolean.toString(published));
    }

    public ApiRequest() {
        this.name = "CHAT_ROOMS";
        this.method = "GET";
        // The world token is appended straight to the url and also sent as a parameter.
        this.url = ApiEndpoints.CHAT_ROOMS + SessionManager.getInstance().getWorldToken();
        this.requiresAuth = false;
        addParam("world_token", SessionManager.getInstance().getWorldToken());
    }
}
