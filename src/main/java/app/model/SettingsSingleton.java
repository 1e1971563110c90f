/*
 * Each constructed instance stores itself in the static field, replacing the previous one.
 */
package app.model;

public final class SettingsSingleton extends SettingsBase {
	public static SettingsSingleton instance;

	public SettingsSingleton() {
		instance = this;
	}
}
