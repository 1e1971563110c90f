package app.model;

/** What the user searches documents by: the text typed in the search screen. */
public final class SearchFilters {
	public String text;
}
