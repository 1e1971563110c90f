/*
 * Redraws one row of the fragment's documents adapter when run.
 */
package app.document.ui;

/**
 * Redraws one row of the documents list.
 */
public final class ItemChangedRunnable implements Runnable {
    public final DocumentsFragment fragment;
    public final int position;

    public ItemChangedRunnable(DocumentsFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void run() {
        // The adapter may be gone, or may have shrunk since the position was taken. In either case
        // nothing is redrawn.
        if (fragment.documentAdapter != null && position < fragment.documentAdapter.getItemCount()) {
            fragment.documentAdapter.notifyItemChanged(position);
        }
    }
}
