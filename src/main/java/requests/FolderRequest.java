package requests;

import app.assets.ui.SessionManager;

import network.ApiEndpoints;
import network.BaseRequest;

/**
 * One page of a documentation folder: its subfolders and documents, with the signed user's marks
 * (likes, favourites, completions) and plays. A forced refresh is named
 * GET_DOCUMENTATION_BY_FOLDER_REFRESH and skips the cache.
 */
public class FolderRequest extends BaseRequest {
    public FolderRequest(long folderId, int page, boolean forceRefresh) {
        name = forceRefresh ? "GET_DOCUMENTATION_BY_FOLDER_REFRESH" : "GET_DOCUMENTATION_BY_FOLDER";
        method = "GET";
        url = String.format(ApiEndpoints.FOLDER_URL, SessionManager.getInstance().getWorldToken(), folderId);
        requiresAuth = true; // signed: the documents come as the user has them (liked, completed, the tries of a test)
        cacheable = !forceRefresh;
        addQueryParam("page", Integer.toString(page));
    }
}
