/*
 * Typed setters and getters keeping the shortcut's resource, sub type and tab id in the inherited
 * values map, keyed by the table's columns.
 */
package app.model;

/** The shortcut's resource, sub type and tab. */
public abstract class ShortcutBase extends ShortcutData {
	public final void setResource(String resource) {
		values.put(columns.resource, resource);
	}

	public final String getResource() {
		// Null while no resource was set.
		return (String) values.get(columns.resource);
	}

	public final void setSubType(String subType) {
		values.put(columns.subType, subType);
	}

	public final String getSubType() {
		return (String) values.get(columns.subType);
	}

	public final void setShortcutTabId(String tabId) {
		values.put(columns.shortcutTabId, tabId);
	}
}
