/*
 * Runs on the UI thread after a failed capture: it sets the TakePictureActivity result to
 * RESULT_CANCELED with an empty intent and then finishes the activity.
 */
package com.zenmeren.pelriren.components;

import android.app.Activity;
import android.content.Intent;

public final class CancelResultRunnable implements Runnable {


    public final PictureCaptureCallback activityHolder;

    public CancelResultRunnable(PictureCaptureCallback activityHolder) {
        this.activityHolder = activityHolder;
    }

    @Override
    public final void run() {
        Intent returnIntent = new Intent();

        activityHolder.activity.setResult(Activity.RESULT_CANCELED, returnIntent);
        activityHolder.activity.finish();
    }
}
