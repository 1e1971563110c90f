/*
 * Close-button handler for TaskCommentDialogFragment that requires the dialog's task to be
 * non-null, throwing NullPointerException otherwise, before dismissing.
 */
package app.fragment;

import android.view.View;

import java.util.Objects;

public final class TaskCommentCloseListener implements View.OnClickListener {
    public final TaskCommentDialogFragment owner;
    public TaskCommentCloseListener(TaskCommentDialogFragment owner) { this.owner = owner; }
    @Override
    public void onClick(View v) {
        Objects.requireNonNull(this.owner.task);
        this.owner.dismiss();
    }
}
