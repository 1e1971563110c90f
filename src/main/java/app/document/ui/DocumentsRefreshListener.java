package app.document.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull to refresh on the documents list: the manager page that holds the list reloads its
 * folder from the server.
 */
public final class DocumentsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final DocumentsFragment fragment;

    public DocumentsRefreshListener(DocumentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (fragment.getParentFragment() instanceof ChatRoomBase) {
            ((ChatRoomBase) fragment.getParentFragment()).refreshDocuments();
        } else {
            fragment.swipeRefreshLayout.setRefreshing(false);
        }
    }
}
