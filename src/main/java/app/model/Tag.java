package app.model;

/** The section of a path that an item belongs to; its id is the section's id as text. */
public final class Tag {
	private final String id;

	public Tag(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
