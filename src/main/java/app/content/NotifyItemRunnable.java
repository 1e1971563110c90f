/*
 * Refreshes one row of a publications fragment's adapter when run, so that postItemUpdate can
 * defer notifyItemChanged to a handler.
 */
package app.content;

public final class NotifyItemRunnable implements Runnable {

    public final PublicationsFragment owner;
    public final int position;

    public NotifyItemRunnable(PublicationsFragment owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void run() {
        this.owner.adapter.notifyItemChanged(this.position);
    }
}
