package views;

import app.model.Folder;

/**
 * Folder dialog callbacks for lifecycle, enablement, item clicks and folder selection.
 */
public interface DialogView {
    void setEnabled(Boolean lmt);

    void onCancel();
    void onDismiss();

    void onItemClick(Long idFolder, int position);

    void onFolderSelected(Folder data, int position);

    void open();
}
