package app.createdoc;

import network.ApiEndpoints;
import network.BaseRequest;

/**
 * The document data read with ResponseParser: a document's social activity, a page of 10 from an
 * offset (FEED, read with ResponseParser(1)); a learning path by its key (kind 4, GET_PATH, read
 * with ResponseParser(4)); the user's question statistics by session token (kind 7, STATISTICS,
 * read with ResponseParser(7)).
 */
public final class DataRequest extends BaseRequest {

    /** FEED: the activity on the document, 10 items from offset. */
    public DataRequest(long documentId, int offset) {
        this.name = "FEED";
        this.method = "GET";
        this.url = String.format(ApiEndpoints.FEED_URL, documentId);
        this.requiresAuth = true;
        this.cacheable = false;
        addQueryParam("offset", String.valueOf(offset));
        addQueryParam("limit", "10");
    }

    /** Kind 4: the path with that key (GET_PATH); kind 7: the statistics for that token. */
    public DataRequest(String key, int kind) {
        this.method = "GET";
        this.requiresAuth = true;
        if (kind == 4) {
            this.name = "GET_PATH";
            this.url = String.format(ApiEndpoints.PATH_URL, key);
        } else {
            this.name = "STATISTICS";
            this.url = ApiEndpoints.STATISTICS_URL + key;
            this.cacheable = false;
        }
    }
}
