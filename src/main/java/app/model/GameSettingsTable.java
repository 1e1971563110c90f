/*
 * Concrete settings table; each construction overwrites the static instance with the newest
 * object.
 */
package app.model;

public final class GameSettingsTable extends GameSettingsTableBase {

    public static GameSettingsTable instance;

    public GameSettingsTable() {
        instance = this;
    }
}
