package app.model;

import android.database.Cursor;

import app.orm.Database;

/**
 * The app-wide settings, the single row of the settings table. The row is read once and kept;
 * without a stored row the defaults apply (a question rating gives no points, a 100 MB cache).
 */
public final class AppSettings extends app.orm.Record {

	public static final long DEFAULT_CACHE_SIZE = 100L * 1024 * 1024;

	/** The settings in use; getInstance() fills it. */
	public static AppSettings current;

	public final SettingsBase columns;

	public AppSettings() {
		super(SettingsSingleton.instance);
		columns = SettingsSingleton.instance;
	}

	public static AppSettings getInstance() {
		if (current == null) {
			AppSettings settings = null;
			if (Database.instance != null && SettingsSingleton.instance != null && SettingsSingleton.instance.database != null) {
				SettingsBase table = SettingsSingleton.instance;
				Cursor cursor = table.database.rawQuery(String.format("SELECT * FROM %s WHERE %s != 'D' LIMIT 1",
						table.tableName, table.stateColumn.name), null);
				try {
					if (cursor.moveToNext()) {
						settings = (AppSettings) table.read(cursor);
					}
				} finally {
					cursor.close();
				}
			}
			if (settings == null) {
				settings = new AppSettings();
				settings.values.put(settings.columns.rateQuestionPoints, 0);
				settings.values.put(settings.columns.cacheSize, DEFAULT_CACHE_SIZE);
			}
			current = settings;
		}
		return current;
	}

	/** Marks the row as read from the server before it is saved; these are the settings in use. */
	public void prepare() { updateSavedFlag(); current = this; }
	public void prepareForSave() { updateSavedFlag(); }
	public void persist() { save(); }

	/** Drops the kept settings, so the next getInstance() reads the stored row. */
	public void flush() { current = null; }

	/** The download cache as the settings size it. */
	public Cache getCache() {
		return new Cache((Long) values.get(columns.cacheSize));
	}

	/** The size limit of the download cache, in bytes. */
	public static final class Cache {
		private final long size;

		Cache(Long size) {
			this.size = size == null ? DEFAULT_CACHE_SIZE : size;
		}

		public long getSize() {
			return size;
		}
	}
}
