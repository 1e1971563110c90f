/*
 * Receives CameraX's image-save outcome and moves the UI work to the activity's main thread with
 * runOnUiThread. A saved image runs ShowCapturedPictureRunnable and an error runs
 * CancelResultRunnable, and both reach the activity through this callback's field.
 */
package com.zenmeren.pelriren.components;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;

public final class PictureCaptureCallback implements ImageCapture.OnImageSavedCallback {
    public final TakePictureActivity activity;

    public PictureCaptureCallback(TakePictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImageSaved(ImageCapture.OutputFileResults outputFileResults) {
        activity.runOnUiThread(new ShowCapturedPictureRunnable(this));
    }

    @Override
    public void onError(ImageCaptureException exception) {
        activity.runOnUiThread(new CancelResultRunnable(this));
    }

}
