package app.model;

import org.json.JSONObject;

import app.orm.ProjectIdField;
import app.orm.Record;

/** A row of the PollTable table. */
public final class OwnPoll extends Record {
	public PollTable columns;

	public OwnPoll() {
		super(PollTable.instance);
		columns = (PollTable) table;
	}

	/** Filled from the server's JSON object. */
	public OwnPoll(JSONObject json) {
		this();
		setFieldValue(columns.oid, json.optLong("id"));
		values.put(columns.color, json.optString("color"));
		values.put(columns.gratitude, json.optString("gratitude"));
		values.put(columns.feedback, json.optString("feedback"));
		values.put(columns.options, json.optString("options"));
		values.put(columns.leadingOption, json.optString("leading_option"));
	}

	public final String getColor() {
		return (String) values.get(columns.color);
	}

	public final String getGratitude() {
		return (String) values.get(columns.gratitude);
	}

	public final String getFeedback() {
		return (String) values.get(columns.feedback);
	}

	public final String getLeadingOptionText() {
		return (String) values.get(columns.leadingOption);
	}
}
