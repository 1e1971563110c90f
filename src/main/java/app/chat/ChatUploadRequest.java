package app.chat;

import network.ApiEndpoints;
import network.BaseRequest;

/**
 * Uploads a document the user picked in the upload sheet (ChatPresenter): to a chat room, where it
 * becomes a message with the caption typed beside it (UPLOAD_DOCUMENTATION_CHAT), or into a folder
 * (UPLOAD). The file goes as the multipart part "file".
 */
public final class ChatUploadRequest extends BaseRequest {
    public ChatUploadRequest(boolean toChat, long roomId, Long folderId, String title, String caption, String path) {
        this.name = toChat ? "UPLOAD_DOCUMENTATION_CHAT" : "UPLOAD";
        this.method = "POST";
        this.url = ApiEndpoints.SAVE_DOCUMENT_URL;
        this.cacheable = false;
        this.requiresAuth = true;
        addParam("title", title);
        if (toChat) {
            addParam("room_id", roomId);
            addParam("text", caption);
        } else {
            addParam("folder_id", folderId);
        }
        addParameter("file", path);
    }
}
