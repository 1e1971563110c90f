package app.model;

import android.database.Cursor;
import android.graphics.Color;

import app.orm.Column;
import app.orm.Database;
import model.LoginBackground;
import model.LoginBackgroundTable;

/**
 * The world's theme (a row of the theme table): its colors, as "#rrggbb" text, read as color ints.
 * The current one is cached; it is loaded from the database when needed and is null while none is
 * stored.
 */
public final class ThemeSettings extends ParcelableBaseB8 {

	private static ThemeSettings current;

	public ThemeSettings() {
	}

	/** The current theme, or null when none is stored. */
	public static ThemeSettings getInstance() {
		if (current == null && Database.instance != null && CascadeAction.instance != null) {
			ThemeTable table = CascadeAction.instance;
			Cursor cursor = table.database.rawQuery(String.format("SELECT * FROM %s WHERE %s != 'D' ORDER BY %s DESC LIMIT 1",
					table.tableName, table.statusColumn.name, table.fechamodColumn.name), null);
			try {
				if (cursor.moveToNext()) {
					current = (ThemeSettings) table.read(cursor);
				}
			} finally {
				cursor.close();
			}
		}
		return current;
	}

	public static ThemeSettings getCurrent() { return getInstance(); }
	public static ThemeSettings get() { return getInstance(); }
	public static ThemeSettings load() { return getInstance(); }

	/** Marks the record as stored when its row exists, so that save() updates it. */
	public void prepareForSave() { updateSavedFlag(); }
	public void prepare() { updateSavedFlag(); }

	/** Saves the theme and makes it the current one. */
	public void persist() {
		save();
		current = this;
	}

	/** Drops the cached theme: the next getInstance reads the database again. */
	public void flush() { current = null; }

	public void setSyncTime(long time) { values.put(columns.fechamodColumn, time); }
	public void setExpiration(long time) { values.put(columns.fechabajaColumn, time); }
	public void setExpiry(long time) { setExpiration(time); }
	public void setVersion(long version) { values.put(columns.sinVersionColumn, version); }

	private int color(Column column, int fallback) {
		String hex = (String) values.get(column);
		try {
			return hex == null || hex.isEmpty() ? fallback : Color.parseColor(hex.startsWith("#") ? hex : "#" + hex);
		} catch (IllegalArgumentException e) {
			return fallback;
		}
	}

	private String colorKey(Column column) { return (String) values.get(column); }

	/** The login background the theme names, or null when it names none or none is stored. */
	public LoginBackground getBackground() {
		Long id = (Long) getFieldValue(columns.backgroundIdColumn);
		LoginBackgroundTable table = LoginBackgroundTable.INSTANCE;
		return id == null || table.database == null ? null : (LoginBackground) table.findById(id);
	}

	/** The theme itself, as the notification texts format their links with it. */
	public ThemeSettings getTheme() { return this; }

	/** The color of text on the primary color (the header's text color). */
	public int getTextOnPrimaryColor() { return getTitleColor(); }

	public int getPrimaryColor() { return color(columns.baseColorColumn, Color.BLACK); }
	public int getMainColor() { return getPrimaryColor(); }
	public int getToolbarColor() { return getPrimaryColor(); }
	public int getButtonColor() { return getPrimaryColor(); }
	public int getButtonBackgroundColor() { return getPrimaryColor(); }
	public String getButtonColorKey() { return colorKey(columns.baseColorColumn); }
	public int getStatusBarColor() { return color(columns.baseDarkColorColumn, Color.BLACK); }
	public int getAccentColor() { return color(columns.baseAccentColorColumn, Color.BLACK); }
	public int getSecondaryColor() { return getAccentColor(); }
	public int getHighlightColor() { return getAccentColor(); }
	public int getLinkColor() { return getAccentColor(); }
	public String getLinkColorKey() { return colorKey(columns.baseAccentColorColumn); }
	/** The login screen's tint over its background (login_bg_color, with login_bg_alpha as tintAlpha). */
	public int getTintColor() { return color(columns.loginBgColorColumn, Color.BLACK); }
	public int getIndicatorColor() { return getAccentColor(); }
	public String getTintColorKey() { return colorKey(columns.loginBgColorColumn); }
	public int getTextColor() { return color(columns.textColorColumn, Color.BLACK); }
	public int getPrimaryTextColor() { return getTextColor(); }
	public String getTextColorKey() { return colorKey(columns.textColorColumn); }
	public int getAltTextColor() { return color(columns.loginTextColorColumn, Color.BLACK); }
	public int getTitleColor() { return color(columns.headerTextColorColumn, Color.WHITE); }
	public int getHeaderIconColor() { return getTitleColor(); }
	public int getButtonTextColor() { return getTitleColor(); }
	public int getHeaderBackgroundColor() { return color(columns.headerBackgroundColorColumn, Color.WHITE); }
	public int getBackgroundColor() { return color(columns.color1Column, Color.WHITE); }
	public String getBackgroundColorKey() { return colorKey(columns.color1Column); }
	public int getSecondaryBackgroundColor() { return color(columns.color2Column, Color.WHITE); }
	public int getTertiaryBackgroundColor() { return color(columns.color3Column, Color.WHITE); }
}
