package header;

import android.view.View;

import app.document.ui.DocumentsFragment;

/**
 * The folder header's list/grid button: switches the documents between list and grid, keeps the
 * choice for the folders opened next (DocumentsFragment.sharedBooleanFlag) and shows the list
 * again. mode is the header that holds the button (1: the documents header).
 */
public final class HeaderViewModeListener implements View.OnClickListener {
    public final DocumentsFragment fragment;
    public final int mode;

    public HeaderViewModeListener(DocumentsFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        fragment.isGridMode = !fragment.isGridMode;
        DocumentsFragment.sharedBooleanFlag = fragment.isGridMode;
        fragment.loadDocuments(false, null, null);
        fragment.setupHeader(fragment.rootView);
    }
}
