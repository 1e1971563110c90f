package progress;

import android.view.View;

/**
 * A progress view shown while task runs on a worker thread (ViewUpdateRunnable 2 shows it and
 * starts the thread); the view is hidden again once the task is done.
 */
public final class ProgressDialog {

    public final View progressView;
    public final Runnable task;

    public ProgressDialog(View progressView, Runnable task) {
        this.progressView = progressView;
        this.task = task;
    }

    /** Runs the dialog's task, then hides its progress view on the view's thread. */
    public static final class WorkerThread extends Thread {
        private final ProgressDialog dialog;

        public WorkerThread(ProgressDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void run() {
            try {
                dialog.task.run();
            } finally {
                dialog.progressView.post(() -> dialog.progressView.setVisibility(View.GONE));
            }
        }
    }
}
