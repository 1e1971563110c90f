package app.model;

import app.orm.ProjectIdField;
import app.orm.Record;

/** A link between a document and a question category (document_question_category). */
public final class DocumentQuestionCategory extends Record {
	public QuestionCategoryTable columns;

	public DocumentQuestionCategory() {
		super(QuestionCategoryTable.instance);
		columns = (QuestionCategoryTable) table;
	}

	public final void setDocumentId(Long id) {
		setFieldValue(columns.documentColumn, id);
	}

	public final Long getDocumentId() {
		ProjectIdField id = (ProjectIdField) values.get(columns.documentColumn);
		return id == null ? null : id.getId();
	}

	public final void setCategoryId(Long id) {
		setFieldValue(columns.questionCategoryColumn, id);
	}

	/** The linked category: the cached one, else the row its id names. */
	public final Category getQuestionCategory() {
		Category category = (Category) getRelation(columns.questionCategory);
		ProjectIdField id = (ProjectIdField) values.get(columns.questionCategoryColumn);
		if (category == null && id != null) {
			category = (Category) ServiceSingleton.instance.findById(id.getId());
			setRelationList(columns.questionCategory, category);
		}
		return category;
	}
}
