package feedresponses;

import java.util.ArrayList;

import app.model.FeedItem;
import network.ServerResponse;

/**
 * FEED: one page of a document's social activity.
 */
public final class FeedResponse extends ServerResponse {
    public ArrayList<FeedItem> items = new ArrayList<>();
}
