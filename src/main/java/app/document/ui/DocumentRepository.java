/*
 * Caches documents and folders by id in the lazily created static instance. fetchDocument keeps
 * the caller's ActionHandler and starts an ApiCall that reports back to this object. onResponse
 * then caches the returned Document or Folder and notifies either that handler or, through the
 * Handler made in the constructor, the folder view. The constructor also registers with
 * DocumentEventBus, and onDocumentChanged updates the cached entry in place.
 */
package app.document.ui;

import app.events.DocumentEventBus;
import android.annotation.SuppressLint;
import android.os.Handler;

import com.zenmeren.pelriren.PelriRenApplication;

import app.api.GameApiRequest;
import app.base.BaseActivity;
import app.events.DocumentObserver;
import app.model.ContentItem2;
import app.model.Document;
import app.model.Folder;
import app.responses.DocumentFetchTask;
import app.responses.DocumentResponse;
import app.responses.FolderResponse;
import network.ApiCall;
import network.ServerResponse;
import app.subscriptions.Unsubscriber;

import java.util.HashMap;

@SuppressLint("UseSparseArrays")
public final class DocumentRepository extends BaseActivity implements DocumentObserver {

    public static DocumentRepository instance;

    public HashMap<Long, Folder> documentationsById = new HashMap<>();
    public HashMap<Long, ContentItem2> documentsById = new HashMap<>();

    public FolderListView folderView;
    public Handler handler;

    /**
     * onResponse writes through getInstance(), so responses land in the shared maps even when a
     * different DocumentRepository object receives them.
     */
    public static DocumentRepository getInstance() {
        // Create instance on first call
        if (instance == null) {
            instance = new DocumentRepository();
        }
        return instance;
    }

    public DocumentRepository() {
        DocumentEventBus.instance.addObserver(this);
        handler = new Handler();
    }

    public ActionHandler documentListener;



    @Override
    public void onDocumentChanged(ContentItem2 document, long sortOrder) {
        // Looks the entry up by getCreatorId(), the key onResponse stores under; a document that
        // was never cached gives null and throws here.
        documentsById.get(document.getCreatorId()).setVisible(true);
        documentsById.get(document.getCreatorId()).setLocked(true);
        documentsById.get(document.getCreatorId()).setPageCount(0);
    }

    public void fetchDocument(Long id, ActionHandler handler) {
        // Only one listener is kept, so a second fetch before the first response replaces the
        // handler that will be notified.
        documentListener = handler;
        GameApiRequest requestDetails = new GameApiRequest(id, 1);
        DocumentFetchTask fetchTask = new DocumentFetchTask();
        getBaseContext();
        new ApiCall<>(fetchTask).execute(requestDetails, this);
    }

    @Override
    public void onResponse(String action, ServerResponse response)
            throws Exception {
        // A failure in super.onResponse is only logged, so hiding the loader and caching still run
        // for every response.
        try {
            super.onResponse(action, response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        hideLoading();

        if (response.success && "GET_DOCUMENT_DATA".equals(action)) {
            Document document = ((DocumentResponse) response).document;
            ((HashMap) getInstance().documentsById).put(document.getCreatorId(), document);
            documentListener.onDocumentLoaded(document.getCreatorId());

        } else if (response.success && "GET_DOCUMENTATION_BY_FOLDER".equals(action)) {
            final Folder folder = ((FolderResponse) response).folder;

            getInstance().documentationsById.put(folder.getId(), folder);

            // The update is posted to handler rather than run inline. folderView must be a
            // FolderListController or the cast throws, and the folder is read back from the cache
            // before being passed on.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    FolderListController controller = (FolderListController) folderView;
                    Folder storedFolder = getInstance().getDocumentation(folder.getId());
                    if (storedFolder != null) {
                        controller.onFolderChanged(storedFolder, -1);
                    }
                }
            });
        }
    }


    @Override
    public void onRequestError(Unsubscriber unsubscriber) {
        super.onRequestError(unsubscriber);
    }


    /**
     * Returns null for an id that was never fetched.
     */
    public ContentItem2 getDocument(long documentId) {
        return documentsById.get(documentId);
    }

    public Folder getDocumentation(long documentId) {
        return documentationsById.get(documentId);
    }

    @Override
    public int getLayoutId() {
        return -1;
    }
}
