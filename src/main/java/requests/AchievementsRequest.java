package requests;

import app.assets.ui.SessionManager;

import network.ApiEndpoints;
import network.BaseRequest;

/**
 * The external-asset (image catalogue) requests. With no arguments: the folders a file can be
 * uploaded to (GET_UPLOAD_FOLDERS). With kind 3: a page of catalogue images for what the image
 * is for ("DOCUMENT", "ARTICLE") and a text (GET_RANDOM_EXTERNAL_ASSETS). With any other kind: keep a catalogue image (its
 * id and url), or an image file of the device (its path), as the world's asset (UPLOAD_EXTERNAL_ASSET).
 */
public class AchievementsRequest extends BaseRequest {
    public AchievementsRequest() {
        name = "GET_UPLOAD_FOLDERS";
        method = "GET";
        url = ApiEndpoints.UPLOAD_FOLDERS_URL;
        requiresAuth = true;
        addParam("world_token", SessionManager.getInstance().getWorldToken());
    }

    public AchievementsRequest(String first, String second, int kind) {
        method = "POST";
        requiresAuth = false;
        addParam("world_token", SessionManager.getInstance().getWorldToken());
        if (kind == 3) {
            name = "GET_RANDOM_EXTERNAL_ASSETS";
            url = ApiEndpoints.EXTERNAL_ASSET_TOPICS_PHOTOS_URL;
            addParam("type", first);
            addParam("query", second);
        } else {
            name = "UPLOAD_EXTERNAL_ASSET";
            url = ApiEndpoints.uploadExternal;
            addParam("photo_id", first);
            addParam("url", second);
            if (second != null && new java.io.File(second).isFile()) {
                addParameter("image", second); // an image of the device goes up itself
            }
        }
    }
}
