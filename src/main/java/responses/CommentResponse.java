package responses;

import network.ServerResponse;

/** The answer to sending a comment or an uploaded file: only the envelope (success, message). */
public class CommentResponse extends ServerResponse {
}
