/*
 * Each new instance stores itself in the static field, replacing any earlier one.
 */
package app.model;

public final class AppSingleton extends CommentTable {
	public static AppSingleton instance;

	public  AppSingleton() {
		instance = this;
	}
}
