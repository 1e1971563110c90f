package impl;

import concurrent.ListenableFuture;

/** A camera that the repository holds; release() completes once the camera is closed. */
public interface CameraInternal {

    ListenableFuture<Void> release();
}
