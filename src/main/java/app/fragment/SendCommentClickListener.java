/*
 * Submits the task from UploadFileFragment: it builds a QuizRequest from the documentId argument,
 * the comment text and the fragment's fileName and mimeType, shows a spinner, starts the API call
 * with the fragment as callback, then dismisses the fragment.
 */
package app.fragment;

import android.view.View;

import app.quiz.QuizRequest;
import app.quiz.QuizResponseParser;
import network.ApiCall;
import dialog.SpinnerDialog;

public final class SendCommentClickListener implements View.OnClickListener
{
    public final UploadFileFragment fragment;

    public SendCommentClickListener(final UploadFileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        // Bundle.getLong yields 0 when no documentId argument was set.
        final Long longValue = this.fragment.getArguments().getLong("documentId");
        final String string = this.fragment.commentInput.getText().toString();
        final QuizRequest quizRequest = new QuizRequest(longValue, string, this.fragment.fileName, this.fragment.mimeType);
        final QuizResponseParser quizResponseParser = new QuizResponseParser(4);

        // Stored on the fragment so its onResponse and onRequestError can cancel it.
        this.fragment.progressDialog = new SpinnerDialog(this.fragment.requireActivity());
        this.fragment.progressDialog.show();

        new ApiCall<>(quizResponseParser).execute(quizRequest, this.fragment);

        this.fragment.dismiss();
    }
}
