package app.model;

import java.util.ArrayList;

/** One group of a learning path's pages (the documents of one of its sections), in order. */
public final class PathGroup {
	public final String title;
	private final ArrayList<ContentItem2> children;

	public PathGroup(String title, ArrayList<ContentItem2> children) {
		this.title = title;
		this.children = children;
	}

	public ArrayList<ContentItem2> getChildren() {
		return children;
	}
}
