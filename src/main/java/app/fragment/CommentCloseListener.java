/*
 * Close-button handler for SwipeCommentDialogFragment that clears the flag on whichever swipe
 * button owns the dialog and then dismisses it.
 */
package app.fragment;

import android.view.View;

public final class CommentCloseListener implements View.OnClickListener {
    public final SwipeCommentDialogFragment owner;
    public CommentCloseListener(SwipeCommentDialogFragment owner) { this.owner = owner; }
    @Override
    public void onClick(View v) {
        if(this.owner.swipeButton!=null) {
            this.owner.swipeButton.dialogOpened = false;
        }else{
            this.owner.swipeButtonUpload.uploadStarted = false;
        }
        this.owner.dismiss();
    }
}
