package app.model;

/**
 * A place in a learning path that a screen opens directly: the path item that fills it (the item
 * to continue with, the fallback, or the item holding the path's game).
 */
public final class FeedSlot {
	public ContentItem2 item;

	public FeedSlot(ContentItem2 item) {
		this.item = item;
	}
}
