/*
 * Each constructor call stores the new object in the static instance field.
 */
package app.model;

public final class AppContextHolderC extends AppContextBaseC {

    public static AppContextHolderC instance;

    public AppContextHolderC() {
        AppContextHolderC.instance = this;
    }
}
