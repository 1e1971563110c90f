package b8;

import app.feed.post.DocumentHolder;
import network.ApiEndpoints;
import network.BaseRequest;

/**
 * Sends a comment on a task without a file: the document's TASK endpoint with the text as comment
 * (QuizRequest's task request without file data). The task is recorded as commented when the
 * request is built, as QuizRequest does. The answer is a CommentResponse (QuizResponseParser 4).
 */
public final class MarkReadRequest extends BaseRequest {
    public MarkReadRequest(long documentId, String comment) {
        DocumentHolder.commentedIds.add(Long.valueOf(documentId));
        this.name = "TASK";
        this.method = "POST";
        this.url = String.format(ApiEndpoints.TASK_URL, Long.valueOf(documentId));
        addParam("comment", comment);
        this.requiresAuth = true;
    }
}
