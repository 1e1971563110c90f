/*
 * Builds the socket URL from the session's socketUrl setting. It adds the session manager's world
 * token as world_token and, only when the config has one, socket_id; Uri.Builder encodes both
 * values.
 */
package app.assets.ui;

import android.net.Uri;

import com.zenmeren.pelriren.PelriRenApplication;
import config.AppConfig;

import app.model.UserSession;

public final class SocketUrlBuilder {
    public static String buildSocketUrl() {
        UserSession session = UserSession.getInstance();
        String url = (String) session.settings.get(session.settingKeys.socketUrl);
        Uri.Builder builder = Uri.parse(url)
                .buildUpon()
                .appendQueryParameter("world_token", SessionManager.getInstance().getWorldToken());

        if (AppConfig.instance.getSocketId() != null) {
            builder.appendQueryParameter("socket_id", AppConfig.instance.getSocketId());
        }
        return builder.build().toString();
    }
}
