package app.model;

import java.util.HashMap;

import app.orm.Column;
import app.orm.Record;

/** A tab of the world's menu (a row of world_tab): its title, screen type and folder. */
public final class ActivityScreen extends Record {

	/** The table's columns and the values, under the names callers read them by. */
	public final WorldTabTable fields;
	public final HashMap<Column, Object> properties;

	public ActivityScreen() {
		super(WorldTabTableImpl.instance);
		fields = WorldTabTableImpl.instance;
		properties = values;
	}

	public Long getScreenId() { return (Long) getFieldValue(fields.id); }
	public String getTitle() { return (String) values.get(fields.name); }
	public Long getFolderId() { return (Long) getFieldValue(fields.folderTabId); }
}
