package documentation;

import app.model.UserProfile2;
import network.ServerResponse;

/** What every completion of a document's game returns: the user's updated profile. */
public class CompletionResponse extends ServerResponse {
    public UserProfile2 profile;
}
