package b8;

import network.ApiEndpoints;
import network.BaseRequest;

/**
 * Sends a comment on a task without a file: the TASK endpoint of the document, with the text as
 * comment. The answer is a CommentResponse (QuizResponseParser type 4).
 */
public final class MarkReadRequest extends BaseRequest {
    public MarkReadRequest(long documentId, String comment) {
        this.name = "TASK";
        this.method = "POST";
        this.url = String.format(ApiEndpoints.TASK_URL, Long.valueOf(documentId));
        addParam("comment", comment);
        addParam("file", null);
    }
}
