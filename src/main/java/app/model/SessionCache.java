/*
 * Each construction overwrites the static instance field, which holds the newest object.
 */
package app.model;

public final class SessionCache extends DocumentTable {
    public static SessionCache instance;

    public SessionCache() {
        instance = this;
    }

}
