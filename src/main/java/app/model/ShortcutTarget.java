package app.model;

import android.os.Parcel;
import android.os.Parcelable;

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

	/**
	 * The shortcut's kind: 1 project, 2 gallery (a folder), 3 document, 4 folder (a world tab), 5
	 * website; see getShortcutType.
	 */
	public final int getType() {
		return getShortcutType();
	}

	public final int getFlags() {
		return getShortcutType();
	}

	/** Sets the kind by its name (the link's sub_type). */
	public final void setType(String type) {
		setSubType(type);
	}

	/** The id of what the shortcut opens (the link's resource). */
	public final String getId() {
		return getResource();
	}

	public final String getTargetId() {
		return getResource();
	}

	public final void setId(String id) {
		setResource(id);
	}

	/** The extra the link carries: the world tab it opens in. */
	public final void setExtra(String extra) {
		setShortcutTabId(extra);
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

	public static final Parcelable.Creator<ShortcutTarget> CREATOR = new Parcelable.Creator<ShortcutTarget>() {
		@Override
		public ShortcutTarget createFromParcel(Parcel parcel) {
			ShortcutTarget target = new ShortcutTarget();
			target.readFromParcel(parcel);
			return target;
		}

		@Override
		public ShortcutTarget[] newArray(int size) {
			return new ShortcutTarget[size];
		}
	};
}
