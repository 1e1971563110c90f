/*
 * Switches TakePictureActivity from camera mode to review mode after a save. It shows the accept,
 * cancel and return buttons and the image view, hides the capture button and preview, and then
 * decodes the saved JPEG into the image view. Because it touches views, it runs on the UI thread,
 * which PictureCaptureCallback arranges through runOnUiThread.
 */
package com.zenmeren.pelriren.components;

import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.camera.core.CameraX;

import java.io.File;
import java.io.IOException;

public final class ShowCapturedPictureRunnable implements Runnable {


    public final PictureCaptureCallback activityHolder;



    public ShowCapturedPictureRunnable(PictureCaptureCallback activityHolder) {
        this.activityHolder = activityHolder;
    }

    @Override
    public final void run() {

        // Show the result controls and hide the camera views
        activityHolder.activity.returnButton.setVisibility(View.VISIBLE);
        activityHolder.activity.acceptButton.setVisibility(View.VISIBLE);
        activityHolder.activity.cancelButton.setVisibility(View.VISIBLE);
        activityHolder.activity.capturedImageView.setVisibility(View.VISIBLE);
        activityHolder.activity.captureButton.setVisibility(View.GONE);
        activityHolder.activity.previewView.setVisibility(View.GONE);
        // Get the taken image
        File takenImageFile = new File(activityHolder.activity.getPhotoDirectory(), "imageTask.jpg");
        Bitmap takenBitmap;
        try {
            takenBitmap = MediaStore.Images.Media.getBitmap(
                    CameraX.getContext().getContentResolver(),
                    Uri.fromFile(takenImageFile)
            );
        } catch (IOException e) {
            // A read failure leaves run as an unchecked exception, so setImageBitmap below is
            // never reached and the image view stays empty.
            throw new RuntimeException(e);
        }
        // Display the picture in image view
        activityHolder.activity.capturedImageView.setImageBitmap(takenBitmap);
    }
}
