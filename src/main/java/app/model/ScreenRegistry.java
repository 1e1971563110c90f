package app.model;

import java.util.ArrayList;

import app.orm.Record;
import app.assets.ui.SessionManager;

/**
 * The screens of the world's menu (world_tab rows, as ActivityScreen): found by their world tab
 * id, or by the legacy id of the screen kind (the tab's type, e.g. 8 for achievements).
 */
public final class ScreenRegistry {

	public static final ScreenRegistry INSTANCE = new ScreenRegistry();

	private ScreenRegistry() {
	}

	/** The world tab with that id; null when the world has none. */
	public ActivityScreen findById(long id) {
		WorldTabTableImpl table = WorldTabTableImpl.instance;
		if (table == null || table.database == null) {
			return null;
		}
		return (ActivityScreen) table.findById(id);
	}

	/** The current world's first tab of that kind; null when the world has none. */
	public ActivityScreen getScreenForLegacyId(int type) {
		WorldTabTableImpl table = WorldTabTableImpl.instance;
		if (table == null || table.database == null) {
			return null;
		}
		ArrayList<Record> screens = table.loadByColumn(table.worldId, SessionManager.getInstance().getWorldId());
		for (Record record : screens) {
			Object value = record.values.get(table.type);
			if (value instanceof Number && ((Number) value).intValue() == type) {
				return (ActivityScreen) record;
			}
		}
		return null;
	}
}
