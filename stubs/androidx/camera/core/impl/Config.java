// Stand-in for CameraX (a device library, not served): androidx.camera.core.impl.Config,
// with only the members the app calls (see the class comment).
package androidx.camera.core.impl;

/** Stand-in for CameraX's androidx.camera.core.impl.Config (a device library, not served): options by key. */
public interface Config {

    boolean containsOption(Option<?> option);

    /** The option's value; IllegalArgumentException when it is not set. */
    Object retrieveOption(Option<?> option);

    /** An option's key. */
    final class Option<T> {
        public final String id;

        public Option(String id) {
            this.id = id;
        }

        @Override
        public String toString() {
            return id;
        }
    }
}
