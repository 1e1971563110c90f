/*
 * Each construction overwrites the static instance field with the newest view object.
 */
package app.model;

public final class UserGamesRule extends DbView {
    public static UserGamesRule instance;

    public UserGamesRule(){
        instance = this;
    }

}
