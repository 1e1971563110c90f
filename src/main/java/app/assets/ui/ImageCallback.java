/*
 * Handles the picker's results for a WelreTiaUploader. A picked path is posted to the uploader's
 * handler, which gives it to the host and then dismisses whichever of the uploader's two dialogs
 * are set. A failure shows a short error toast in the uploader's context.
 */
package app.assets.ui;

import android.widget.Toast;

import com.bizfit.geppsac.R;

public final class ImageCallback implements ImagePickerSupport.ImagePickerCallback {
    public final WelreTiaUploader owner;

    public ImageCallback(WelreTiaUploader owner) {
        this.owner = owner;
    }

    @Override
    public final void onImagePicked(final String path) {
        this.owner.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                owner.host.onAssetChosen(path);
                if (owner.uploadDialog != null) {
                    owner.uploadDialog.dismiss();
                }
                if (owner.progressDialog != null) {
                    owner.progressDialog.dismiss();
                }
            }
        });
    }

    @Override
    public final void onImageError() {
        Toast.makeText(this.owner.context, this.owner.context.getResources().getText(R.string.TR_ERROR_NO_HA_PODIDO_TOMARSE_LA_IMAGEN), Toast.LENGTH_SHORT).show();
    }
}
