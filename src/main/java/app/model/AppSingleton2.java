/*
 * Publishes each newly constructed object through the static instance field, replacing any earlier
 * one.
 */
package app.model;

public final class AppSingleton2 extends GameTableBase
{
    public static AppSingleton2 instance;

    public AppSingleton2() {
        instance = this;
    }
}
