package app.model;

/** The document_question_category table of AppDatabase: which question categories a document has. */
public final class DocumentQuestionCategoryTable extends QuestionCategoryTable {
	public static DocumentQuestionCategoryTable instance;

	public DocumentQuestionCategoryTable() {
		instance = this;
	}
}
