package paths;

import app.model.ContentItem2;

import network.ServerResponse;

/** The GET_PATH_ITEM answer: one item of a path, with the items before and after it. */
public class PathItemResponse extends ServerResponse {
    public ContentItem2 item;
    public ContentItem2 next;
    public ContentItem2 previous;
}
