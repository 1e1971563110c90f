/*
 * On click, tells the context's DocumentListener to go back, then builds a RandomImagesDialog from
 * the uploader's context, mode and current asset URL and stores it as the upload dialog.
 */
package app.createdoc;

import android.view.View;

import app.assets.ui.WelreTiaUploader;
import dialog.RandomImagesDialog;

public final class PublishClickListener implements View.OnClickListener {
    public final FolderRepository host;

    public PublishClickListener(FolderRepository host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        ((FolderRepository.DocumentListener) host.context).onDocumentBack();
        WelreTiaUploader uploader = host.assetUploader;
        uploader.uploadDialog = new RandomImagesDialog(uploader.context, uploader, uploader.mode, uploader.assetUrl);
    }
}
