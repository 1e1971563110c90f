/*
 * Handles publish step events for the FolderRepository host: an error sets the sheet to state 4,
 * cancel and no-op do nothing, and ready rebinds the saved document, rebuilds the views and
 * restores saved values into them.
 */
package app.createdoc;

import com.bizfit.geppsac.R;

import app.assets.ui.LocalizedStrings;
import app.model.Folder;
import publish.PublishStep;

public final class PublishStepListener implements PublishStep.Listener {
    public final FolderRepository host;

    public PublishStepListener(FolderRepository host) {
        this.host = host;
    }

    @Override
    public void onPublishStepCancel() {

    }

    @Override
    public void onPublishStepError(PublishStep fragment) {
        host.bottomSheetBehavior.setState(4);
    }

    @Override
    public void onPublishStepNoop() {

    }

    @Override
    public void onPublishStepReady() {
        host.bindDocument(host.savedDocument);

        // Values are written only after setupViews, so they land in the views it prepares.
        host.setupViews();

        if (host.folders != null)
            host.setFolders(host.folders);

        host.nameInput.setText(host.documentName);
        host.assetUploader.assetUrl = host.savedAssetUrl;
        host.nameLabel.setText(host.documentName);
        // The selection is set before the label reads the selected folder, so the label shows the
        // restored folder.
        host.folderSpinner.setSelection(host.folderPosition);
        host.folderLabel.setText(((Folder) host.folderSpinner.getSelectedItem()).getName());
        host.descriptionLabel.setText(host.description);
        host.publishButton.setText(LocalizedStrings.getLocalizedString(host.uploadReady ? R.string.TR_PUBLICAR_AHORA : R.string.TR_PUBLICAR));
        // uploadReady picks both the button text and the tag that reaches the host when it
        // receives this button's click.
        host.actionButton.setTag(host.uploadReady ? "start_upload" : "open_program_area");
        host.actionButton.setOnClickListener(host);
    }
}
