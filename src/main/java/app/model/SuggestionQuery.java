package app.model;

/** What the user has typed in the search bar, for which search suggestions are asked. */
public final class SuggestionQuery {
	public String text;

	public SuggestionQuery(String text) {
		this.text = text;
	}
}
