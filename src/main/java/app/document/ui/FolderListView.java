package app.document.ui;

/**
 * The screen that lists the folders kept by DocumentRepository.
 */
public interface FolderListView {
}
