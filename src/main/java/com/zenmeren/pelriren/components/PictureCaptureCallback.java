package com.zenmeren.pelriren.components;

import androidx.camera.core.ImageCapture;

/**
 * Holds the activity so the runnables below can reach its views and finish it.
 */
public final class PictureCaptureCallback implements ImageCapture.OnImageSavedCallback {
    public final TakePictureActivity activity;

    public PictureCaptureCallback(TakePictureActivity activity) {
        this.activity = activity;
    }

}
