/*
 * Final GameTable subclass; each construction stores itself in the static instance, replacing any
 * earlier one.
 */
package app.model;

public final class RestrictRule extends GameTable {

    public static RestrictRule instance;

    public RestrictRule() {
        instance = this;
    }
}
