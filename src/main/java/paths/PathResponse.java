package paths;

import app.model.DocumentPath;
import network.ServerResponse;

/**
 * GET_PATH: a learning path with its sections, items and the user's progress.
 */
public class PathResponse extends ServerResponse {
    public DocumentPath path;
}
