package flags;

import java.util.concurrent.ConcurrentHashMap;

/** The app's named settings of the document services, read after ServiceConfig has loaded. */
public final class ConfigRegistry {
    public final ConcurrentHashMap<String, Object> values = new ConcurrentHashMap<>();
}
