package app.model;

/** The category_stats table of AppDatabase; KEYS is the latest one built. */
public final class ConfigData extends ConfigKeys {
	public ConfigData() {
		KEYS = this;
	}
}
