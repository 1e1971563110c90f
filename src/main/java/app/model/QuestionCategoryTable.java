package app.model;

import app.orm.Column;
import app.orm.Record;

/** The document_question_category table of the document graph; rows are read as DocumentQuestionCategory. */
public abstract class QuestionCategoryTable extends DocumentChildTable {
	public static QuestionCategoryTable instance;
	public Column questionCategoryColumn;
	/** The question a category link belongs to, when it links a question rather than a document. */
	public Column questionId;
	public app.orm.DbRelation document;
	public app.orm.DbRelation questionCategory;

	public QuestionCategoryTable() {
		super("document_question_category", 9L);
		instance = this;
	}

	@Override
	protected final Record newRecord() {
		return new DocumentQuestionCategory();
	}

	@Override
	protected Column defineData(Column column) {
		questionCategoryColumn = ColumnFactory.define(column, "question_category_id", 3, 1);
		column = ColumnFactory.create(this, column);
		questionId = ColumnFactory.define(column, "question_id", 2, 1);
		return column;
	}

	/** document is the link's document; questionCategory its category. */
	@Override
	public final void defineRelations() {
		super.defineRelations();
		document = documentParent;
		questionCategory = new app.orm.DbRelation();
		questionCategory.ownerTable = this;
		questionCategory.relatedTable = ServiceSingleton.instance;
		questionCategory.name = "questionCategory";
		questionCategory.reverseName = "documentQuestionCategories";
		questionCategory.kind = 1;
		questionCategory.onDelete = 5;
		questionCategory.addRemoteColumn(ServiceSingleton.instance.id);
		questionCategory.addLocalColumn(questionCategoryColumn);
		addRelation(questionCategory);
	}
}
