package app.document.ui;

import app.model.Folder;

/**
 * A folder list that shows a folder once the repository has loaded it.
 */
public interface FolderListController extends FolderListView {
    /** Shows the folder; position is the tile it was opened from, or -1. */
    void showFolder(Folder folder, int position);
}
