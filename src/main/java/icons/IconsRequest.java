package icons;

import network.ApiEndpoints;
import network.BaseRequest;

/**
 * ICONS: the world's icon set, asked with the session token (BaseActivity.syncIcons). The two
 * numbers are the caller's mode and kind; only kind 3 (the icon set) is known.
 */
public final class IconsRequest extends BaseRequest {
    public IconsRequest(String token, int mode, int kind) {
        this.name = "ICONS";
        this.method = "GET";
        this.url = ApiEndpoints.ICONS_URL + token;
        this.requiresAuth = false;
        this.cacheable = false;
    }
}
