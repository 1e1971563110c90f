package app.model;

import org.json.JSONException;
import org.json.JSONObject;

import app.camera.FlagUtils;
import app.enums.ColumnBuilder;
import app.errors.NotExistThrower;
import logging.DateFormatter;

public final class ShortcutTarget extends ShortcutBase {

	public ShortcutTarget() {}

	/**
	 * Returns 0 when no sub type is set and 5 when it matches no name. Otherwise it returns the
	 * first matching value from FlagUtils.values(5).
	 */
	public final int getShortcutType() {
		DateFormatter.log("ShortcutType: " + getSubType());
		if( getSubType() != null ){
			for (int i : FlagUtils.values(5)) {
				if (getSubType().equals(ColumnBuilder.getName(i)))
					return i;
			}
			return 5;
		}else{
			return 0;
		}

	}

	public ShortcutTarget(String r, String type) {
		this();
		setResource(r);
		setSubType(type);
	}

	/**
	 * optString turns missing keys into empty strings, not null. throw null ends the null branch
	 * in case throwNotExist returns.
	 */
	public ShortcutTarget(JSONObject attr) throws JSONException {
		if (attr == null) {
			NotExistThrower.throwNotExist(ShortcutTarget.class);
			throw null;
		} else {
			this.setResource(attr.optString("resource"));
			this.setSubType(attr.optString("sub_type"));
			this.setShortcutTabId(attr.optString("shortcut_tab_id"));
		}
	}
}
