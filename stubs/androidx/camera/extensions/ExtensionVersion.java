// Stand-in for CameraX (a device library, not served): androidx.camera.extensions.ExtensionVersion,
// with only the members the app calls (see the class comment).
package androidx.camera.extensions;

/**
 * Stand-in for CameraX's androidx.camera.extensions.ExtensionVersion (a device library, not served):
 * the vendor extension library's version, null when the device has none (as here).
 */
public final class ExtensionVersion {

    private ExtensionVersion() {
    }

    public static String getRuntimeVersion() {
        return null;
    }
}
