// Stand-in for CameraX (a device library, not served): androidx.camera.core.impl.MutableOptionsBundle,
// with only the members the app calls (see the class comment).
package androidx.camera.core.impl;

import java.util.LinkedHashMap;

/** Stand-in for CameraX's androidx.camera.core.impl.MutableOptionsBundle (a device library, not served). */
public final class MutableOptionsBundle extends OptionsBundle {

    private MutableOptionsBundle() {
        super(new LinkedHashMap<>());
    }

    public static MutableOptionsBundle create() {
        return new MutableOptionsBundle();
    }

    public <T> void insertOption(Option<T> option, T value) {
        options.put(option, value);
    }
}
