package app.document.ui;

/**
 * Told when a document asked from the repository (DocumentRepository.fetchDocument) has arrived
 * and is cached under its id.
 */
public interface ActionHandler {
    void onDocumentLoaded(Long documentId);
}
