/*
 * Each constructor call stores the new object in the static instance field.
 */
package app.model;

public final class AppContextHolderA extends AppContextBaseA {

    public static AppContextHolderA instance;

    public AppContextHolderA() {
        AppContextHolderA.instance = this;
    }
}
