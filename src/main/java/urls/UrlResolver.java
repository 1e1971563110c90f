package urls;

import org.json.JSONObject;

import java.util.Map;

import storage.DownloadQueue;

/**
 * The world's icon set (key -> url, from the ICONS answer), kept in the preferences with its
 * version so syncIcons asks for it again only when the server has a newer one.
 */
public final class UrlResolver {
    public static final UrlResolver instance = new UrlResolver();

    /** Stores the icon set and its version. */
    public void store(long version, Map<String, String> icons) {
        DownloadQueue.getInstance().put("ICONS", new JSONObject(icons).toString());
        DownloadQueue.getInstance().putLong("KEY_ICONS_VERSION", version);
    }

    /**
     * The url of the icon with that key; a value that is no icon key (a url or a path) comes back
     * as is, and a key that the icon set lacks gives null (the caller's placeholder shows).
     */
    public String resolve(String key) {
        String stored = DownloadQueue.getInstance().getString("ICONS");
        String own = key == null || key.contains("/") ? key : null;
        if (stored == null) {
            return own;
        }
        try {
            return new JSONObject(stored).optString(key, own);
        } catch (Exception e) {
            return own;
        }
    }
}
