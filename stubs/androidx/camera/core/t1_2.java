// Stand-in for CameraX (a device library, not served): androidx.camera.core.t1_2,
// with only the members the app calls (see the class comment).
package androidx.camera.core;

/**
 * Stand-in for CameraX's SafeCloseImageReaderProxy under its shrunk name t1_2 (a device library,
 * not served): an image reader that closes only once no image it handed out is still open. a is its
 * lock, b the count of open images, c whether a close was asked for, d the wrapped reader.
 */
public final class t1_2 {

    public final Object a = new Object();
    public int b;
    public boolean c;
    public final Reader d;
    public boolean closed;

    public t1_2(Reader d) {
        this.d = d;
    }

    public void close() {
        synchronized (a) {
            closed = true;
        }
    }

    /** The wrapped reader; g() drops its image listener. */
    public interface Reader {
        void g();
    }
}
