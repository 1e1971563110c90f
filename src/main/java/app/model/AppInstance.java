/*
 * Subclass of PollTable whose static instance field holds the most recently constructed object.
 */
package app.model;

public final class AppInstance extends PollTable {
	public AppInstance() {
		super();
		instance = this;
	}

	public static AppInstance instance;

}
