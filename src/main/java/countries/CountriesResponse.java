package countries;

import app.model.ThemeSettings;
import app.model.UserSession;

import java.util.HashMap;

import network.ServerResponse;

/**
 * The GET_THEME answer: the world's theme and session record, its countries (code to name, for the
 * registry form), the user to log in as (preferredUser, else defaultUser, with loginKey), and
 * forceRestart when the preferred language changed.
 */
public class CountriesResponse extends ServerResponse {
    public ThemeSettings themeSettings;
    public UserSession session;
    public HashMap<String, String> countries;
    public String preferredUser;
    public String defaultUser;
    public String loginKey;
    public boolean forceRestart;
}
