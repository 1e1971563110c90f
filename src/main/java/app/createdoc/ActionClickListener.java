/*
 * Opens the asset uploader's upload dialog, through the shared FolderRepository, each time the
 * attached view is clicked.
 */
package app.createdoc;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
    public final FolderRepository host;

    public ActionClickListener(FolderRepository host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.assetUploader.showUploadDialog();
    }
}
