// Stand-in for CameraX (a device library, not served): androidx.camera.core.impl.OptionsBundle,
// with only the members the app calls (see the class comment).
package androidx.camera.core.impl;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for CameraX's androidx.camera.core.impl.OptionsBundle (a device library, not served). */
public class OptionsBundle implements Config {

    protected final Map<Option<?>, Object> options;

    OptionsBundle(Map<Option<?>, Object> options) {
        this.options = options;
    }

    @Override
    public boolean containsOption(Option<?> option) {
        return options.containsKey(option);
    }

    @Override
    public Object retrieveOption(Option<?> option) {
        if (!options.containsKey(option)) {
            throw new IllegalArgumentException("Option does not exist: " + option);
        }
        return options.get(option);
    }

    static Map<Option<?>, Object> copy(OptionsBundle bundle) {
        return new LinkedHashMap<>(bundle.options);
    }
}
