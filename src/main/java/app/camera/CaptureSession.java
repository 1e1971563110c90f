package app.camera;

import adapter.CallbackToFutureAdapter;

/** A capture session: its lock, the request waiting to be issued, and the completer of its release. */
public final class CaptureSession {

    public final Object lock = new Object();
    public Object pendingRequest;
    public CallbackToFutureAdapter.CompleterHandle releaseCompleter;
}
