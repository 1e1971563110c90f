/*
 * Handles the swipe comment dialog's Send button: it puts the document's creator id and the typed
 * text into a MarkReadRequest and runs it through an ApiCall, whose result returns to the dialog's
 * ApiCallback methods.
 */
package app.fragment;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import b8.MarkReadRequest;
import app.quiz.QuizResponseParser;
import app.model.Document;
import network.ApiCall;
import dialog.SpinnerDialog;

public final class CommentSendListener implements View.OnClickListener {
    public final SwipeCommentDialogFragment owner;
    public CommentSendListener(SwipeCommentDialogFragment owner) { this.owner = owner; }
    @Override
    public void onClick(View v) {
        SwipeCommentDialogFragment owner = this.owner;
        Document t = owner.user;
        String text = owner.commentInput.getText().toString();
        // With no document the click is ignored and no spinner appears.
        if (t != null) {
            MarkReadRequest comment = new MarkReadRequest(t.getCreatorId().longValue(), text);
            QuizResponseParser parser = new QuizResponseParser(4);
            FragmentActivity activity = this.owner.requireActivity();
            // The spinner is stored on the dialog so both of its callbacks can cancel it.
            owner.progressDialog = new SpinnerDialog(activity);
            this.owner.progressDialog.show();
            (new ApiCall(parser)).execute(comment, this.owner);
        }

    }
}
