package app.document.ui;

import android.view.ViewTreeObserver;

/**
 * On the list's first layout, settles on its first item so that it plays and is reported, as a
 * later snap would do.
 */
public final class DocumentsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final DocumentsFragment fragment;

    public DocumentsLayoutListener(DocumentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        if (fragment.documentAdapter == null || fragment.documentAdapter.getItemCount() == 0) {
            return;
        }
        fragment.documentRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (fragment.currentPosition == null) {
            fragment.onSnapToPosition(0, 0);
        }
    }
}
