/*
 * Each constructor call stores the new object in the static instance field.
 */
package app.model;

public final class AppContextHolderB extends ShortcutTableBase {

    public static AppContextHolderB instance;

    public AppContextHolderB() {
        AppContextHolderB.instance = this;
    }
}
