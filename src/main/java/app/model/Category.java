package app.model;

import app.orm.ProjectIdField;
import app.orm.Record;

/** A question category, a row of the question_category table. */
public final class Category extends Record {
	/** When the category's timed game started; 0 when none is running, and the game then asks for a new one. */
	public long startTime;

	public final long getStartTime() {
		return startTime;
	}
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

	/** The category's id (the key column). */
	public final Long getOid() {
		return getQuestionCategoryId();
	}

	public final Long getId() {
		return getQuestionCategoryId();
	}

	public final void setOid(long id) {
		setFieldValue(columns.id, id);
	}

	/** The colour code as the server sends it. */
	public final String getColorHex() {
		return (String) values.get(columns.color);
	}

	/** The category's colour; grey without one. */
	public final int getColor() {
		return parse((String) values.get(columns.color));
	}

	public final void setColorHex(String color) {
		values.put(columns.color, color);
	}

	public final void setDarkColorHex(String color) {
		values.put(columns.darkColor, color);
	}

	/** The category's icon url. */
	public final String getIcon() {
		return (String) values.get(columns.icon);
	}

	public final void setIcon(String icon) {
		values.put(columns.icon, icon);
	}

	/** The answers' background: the category's dark colour. */
	public final int getAnswerColor() {
		return parse((String) values.get(columns.darkColor));
	}

	/** The category's image url. */
	public final String getImage() {
		return (String) values.get(columns.image);
	}

	/** The category has subcategories to pick from. */
	public final boolean hasChildren() {
		return Boolean.TRUE.equals(values.get(columns.hasChildren));
	}

	private static int parse(String code) {
		if (code == null || code.isEmpty()) {
			return android.graphics.Color.GRAY;
		}
		try {
			return colors.ColorParser.parse(code.startsWith("#") ? code : "#" + code);
		} catch (IllegalArgumentException e) {
			return android.graphics.Color.GRAY;
		}
	}
}
