/*
 * Links a document view and its context to a FolderRepository host. It posts save results onto the
 * host's root view, chooses the document name, and passes back and cancel events on to the
 * context, which must implement DocumentListener for those casts to succeed. The constructor does
 * not set host, so it must be assigned before postSaveResult or getDocumentName runs.
 */
package app.createdoc;

import android.content.Context;
import android.view.View;

import com.bizfit.geppsac.R;

import types.DocumentType;
import app.model.ContentItem2;
import app.util.StringUtils;

public final class DocumentHostDelegate implements FolderRepository.DocumentListener {
    public FolderRepository host;
    public View view;
    public Context context;
    public final DocumentType documentData;
    public final boolean editable;

    public DocumentHostDelegate(View view, Context context, DocumentType documentManager, boolean editable) {
        this.view = view;
        this.context = context;
        view.findViewById(R.id.container_bs_create_document);
        this.documentData = documentManager;
        this.editable = editable;
    }

    public void postSaveResult(final boolean success, final boolean deleted) {
        // Posting to the root view runs the result handling on the UI thread.
        host.rootView.post(new DocumentSaveResultRunnable(host, success, deleted));
    }

    public String getDocumentName() {
        // A typed name wins; a missing or empty name input falls back to the default title for the
        // host's document type.
        String name = null;
        if (host.nameInput != null
                && !StringUtils.isEmpty(host.nameInput.getText().toString()))
            name = host.nameInput.getText().toString();
        else name = ContentItem2.newContentTitle(host.documentType);
        return name;
    }

    @Override
    public void onDocumentBack() {
        ((FolderRepository.DocumentListener) context).onDocumentBack();
    }

    @Override
    public void onDocumentCancel() {
        ((FolderRepository.DocumentListener) context).onDocumentCancel();
    }
}
