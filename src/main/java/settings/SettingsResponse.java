package settings;

import app.model.SettingsData;

import network.ServerResponse;

/** An answer whose data is one SettingsData record (a user document). */
public class SettingsResponse extends ServerResponse {
    public SettingsData settings;
}
