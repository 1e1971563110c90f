package app.model;

/** The category statistics table; KEYS is the latest one built. */
public final class ConfigKeys extends ConfigData {
	public ConfigKeys() {
		KEYS = this;
	}
}
