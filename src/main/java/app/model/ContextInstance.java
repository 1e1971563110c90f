/*
 * Subclass of ContextBase whose static instance field holds the most recently constructed object.
 */
package app.model;

public final class ContextInstance extends ContextBase {
	public ContextInstance() {
		super();
		instance = this;
	}
	public static ContextInstance instance;
}
