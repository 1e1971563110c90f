package app.model;

/** The question table; instance is the latest one built. */
public final class QuestionTableImpl extends QuestionTable {
	public static QuestionTableImpl instance;

	public QuestionTableImpl() {
		instance = this;
	}
}
