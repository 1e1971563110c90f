/*
 * Holds one author row and builds it from the server's JSON, mapping the keys id, user_id, name,
 * image and tags onto the table's columns. The creator id is whatever getQuestionId returns.
 */
package app.model;

import org.json.JSONObject;

import app.orm.ProjectIdField;
import app.orm.Record;

/** A row of the AnswerTable table. */
public final class Author extends AnswerBase {
	public Author() {
	}

	/** Filled from the server's JSON object. */
	public Author(JSONObject json) {
		this();
		// Missing ids come back as 0 from optLong. The image URL is read from the key image, not
		// image_url.
		setFieldValue(answerTable.oid, json.optLong("id"));
		values.put(answerTable.questionId, json.optLong("user_id"));
		values.put(answerTable.name, json.optString("name"));
		values.put(answerTable.imageUrl, json.optString("image"));
		values.put(answerTable.tags, json.optString("tags"));
	}

	public final Long getCreatorId() {
		return getQuestionId();
	}

	public final String getName() {
		return (String) values.get(answerTable.name);
	}

	public final String getImageUrl() {
		return (String) values.get(answerTable.imageUrl);
	}

	public final String getTags() {
		return (String) values.get(answerTable.tags);
	}
}
