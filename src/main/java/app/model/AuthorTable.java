package app.model;

/** The author table: a document's authors, read as Author. */
public final class AuthorTable extends AnswerTable {
	public static AuthorTable instance;

	public AuthorTable() {
		instance = this;
	}
}
