package app.document.ui;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Shows the folder header for a while when the documents list is scrolled down.
 */
public final class DocumentsScrollListener extends RecyclerView.OnScrollListener {
    public final DocumentsFragment fragment;

    public DocumentsScrollListener(DocumentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy != 0) {
            fragment.showHeaderTemporarily(dy < 0);
        }
    }
}
