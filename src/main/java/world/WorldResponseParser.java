package world;

import app.assets.ui.JsonParsers;
import app.model.ThemeSettings;
import app.model.UserSession;

import countries.CountriesResponse;

import java.util.HashMap;
import java.util.Iterator;

import network.ApiResponseHandler;

import org.json.JSONObject;

/**
 * Reads the GET_THEME answer into a CountriesResponse: data.theme, data.world (the world's session
 * record, absent for an unknown world), data.countries (code to name), the users to log in with
 * (preferred_user, default_user, login_key) and preferred_language (a changed one asks for a
 * restart). The type (1 by world id, 2 by world token) reads the same answer.
 */
public final class WorldResponseParser extends ApiResponseHandler {
    public final int type;

    public WorldResponseParser(int type) {
        this.type = type;
    }

    @Override
    public Object parse(String body) {
        CountriesResponse response = new CountriesResponse();
        parseBase(body, response);
        if (data == null) {
            response.success = false;
            return response;
        }
        try {
            JSONObject themeJson = data.optJSONObject("theme");
            if (themeJson != null) {
                ThemeSettings theme = new ThemeSettings();
                JsonParsers.parseTheme(theme, themeJson);
                response.themeSettings = theme;
            } else {
                response.success = false;
            }
            JSONObject worldJson = data.optJSONObject("world");
            if (worldJson != null) {
                UserSession session = new UserSession();
                JsonParsers.parseWorld(session, worldJson);
                response.session = session;
            }
            JSONObject countriesJson = data.optJSONObject("countries");
            if (countriesJson != null) {
                HashMap<String, String> countries = new HashMap<>();
                Iterator<String> codes = countriesJson.keys();
                while (codes.hasNext()) {
                    String code = codes.next();
                    countries.put(code, countriesJson.getString(code));
                }
                response.countries = countries;
            }
            response.preferredUser = data.isNull("preferred_user") ? null : data.optString("preferred_user", null);
            response.defaultUser = data.isNull("default_user") ? null : data.optString("default_user", null);
            response.loginKey = data.optString("login_key");
            response.forceRestart = JsonParsers.updatePreferredLanguage(data.optString("preferred_language"));
        } catch (Exception e) {
            e.printStackTrace();
            response.success = false;
        }
        return response;
    }
}
