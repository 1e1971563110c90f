package app.model;

import app.orm.ProjectIdField;
import app.orm.Record;

/** A question category, a row of the question_category table. */
public final class Category extends Record {
	public QuestionCategoryBase columns;

	public Category() {
		super(ServiceSingleton.instance);
		columns = (QuestionCategoryBase) table;
	}

	public final Long getQuestionCategoryId() {
		ProjectIdField id = (ProjectIdField) values.get(columns.id);
		return id == null ? null : id.getId();
	}

	public final String getName() {
		return (String) values.get(columns.name);
	}

	public final void setName(String name) {
		values.put(columns.name, name);
	}
}
