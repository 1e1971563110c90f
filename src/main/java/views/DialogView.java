package views;

import app.model.Folder;

/**
 * The documents screen's folder navigation (app.document.ui.DocumentManagerFragment): animations
 * on or off, one folder back, a folder's page opened, a folder picked in a list (with its
 * position), and the folder picker opened. Screens override what they handle.
 */
public interface DialogView {
    default void setAnimationsEnabled(Boolean enabled) {
    }

    default void navigateBack() {
    }

    default void openFolder(Long folderId, int page) {
    }

    default void onFolderChanged(Folder folder, int position) {
    }

    default void open() {
    }
}
