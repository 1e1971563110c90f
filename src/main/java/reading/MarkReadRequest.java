package reading;

import network.ApiEndpoints;
import network.BaseRequest;

/**
 * MARK_READ: the user has seen the document (a media item settled on in a list).
 */
public final class MarkReadRequest extends BaseRequest {
    public MarkReadRequest(long documentId) {
        this.name = "MARK_READ";
        this.method = "POST";
        this.url = String.format(ApiEndpoints.MARK_READ_URL, documentId);
        this.requiresAuth = true;
        this.cacheable = false;
    }
}
