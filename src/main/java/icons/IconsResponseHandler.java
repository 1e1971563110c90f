/*
 * Builds an IconsResponse from a response body. parseBase fills the shared fields and data, then
 * the version and each icon url are read from data.
 */
package icons;

import java.util.Iterator;

import network.ApiResponseHandler;

import org.json.JSONObject;

/**
 * Parses the ICONS answer: data.icons_version and data.icons {key: url}. A missing icons object
 * marks failure.
 */
public final class IconsResponseHandler extends ApiResponseHandler {
    public final int type;

    public IconsResponseHandler(int type) {
        this.type = type;
    }

    @Override
    public Object parse(String body) {
        IconsResponse response = new IconsResponse();
        parseBase(body, response);
        if (data != null) {
            // Read before the icons check, so a failed answer may still carry a version; when it
            // is absent, the version is 0.
            response.version = data.optLong("icons_version");
            JSONObject icons = data.optJSONObject("icons");
            if (icons == null) {
                response.success = false;
                return response;
            }
            Iterator<String> keys = icons.keys();
            // Copies every key of the icons object into the insertion-ordered map; an empty object
            // gives an empty map with success unchanged.
            while (keys.hasNext()) {
                String key = keys.next();
                response.icons.put(key, icons.optString(key));
            }
        }
        return response;
    }
}
