package app.model;

public final class AppSingleton extends AppBase {
	public static AppSingleton instance;

	/**
	 * Each new instance overwrites the static field, so it holds the most recently built object.
	 */
	public  AppSingleton() {
		instance = this;
	}
}
