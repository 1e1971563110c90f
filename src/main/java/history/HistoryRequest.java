package history;

import network.ApiEndpoints;
import network.BaseRequest;

/** CHALLENGES_HISTORY: a page (offset, limit) of the user's finished challenges. */
public final class HistoryRequest extends BaseRequest {
    public HistoryRequest(String token, int offset, int limit) {
        this.name = "CHALLENGES_HISTORY";
        this.method = "POST";
        this.url = ApiEndpoints.CHALLENGES_HISTORY_URL;
        addParam("world_token", token);
        addParam("offset", offset);
        addParam("limit", limit);
    }
}
