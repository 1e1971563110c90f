package app.document.ui;

import app.model.Folder;

/**
 * A folder list that opens a folder once the repository has loaded it.
 */
public interface FolderListController extends FolderListView {
    /** Opens the folder; tileColor is the colour of the tile it was opened from, or -1. */
    /** Also views.DialogView's folder picked: the pages pass the folder on to the manager. */
    void onFolderChanged(Folder folder, int tileColor);
}
