package app.document.ui;

/**
 * Opens a folder in the manager; posted when a root folder with a single child shows that child
 * directly.
 */
public final class ShowFolderTask implements Runnable {
    public final DocumentManagerFragment fragment;
    public final long folderId;

    public ShowFolderTask(DocumentManagerFragment fragment, long folderId) {
        this.fragment = fragment;
        this.folderId = folderId;
    }

    @Override
    public void run() {
        fragment.openFolder(folderId, 0);
    }
}
