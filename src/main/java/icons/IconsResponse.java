package icons;

import java.util.LinkedHashMap;
import java.util.Map;

import network.ServerResponse;

/** The icon set: its version and the icon urls by key. */
public final class IconsResponse extends ServerResponse {
    public long version;
    public final Map<String, String> icons = new LinkedHashMap<>();
}
