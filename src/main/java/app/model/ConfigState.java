package app.model;

/** The user's statistics in one question category. */
public final class ConfigState extends ConfigStateBase {
	public ConfigState() {
	}
}
