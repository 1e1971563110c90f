package theme;

import app.model.ThemeSettings;
import app.model.UserProfile2;
import app.model.UserSession;

import network.ServerResponse;

/**
 * The LOGIN (and REGISTRY) answer, app.api.ApiResponseParser type 3: the theme, the world's session
 * record, the user's profile, and clearCache when the preferred language changed (the screens then
 * clear the app's cache).
 */
public class ThemeResponse extends ServerResponse {
    public ThemeSettings themeSettings;
    public UserSession session;
    public UserProfile2 profile;
    public boolean clearCache;
}
