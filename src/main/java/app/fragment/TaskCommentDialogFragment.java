/*
 * Shows the comment dialog for a task row. It inflates the comment layout, wires
 * TaskCommentSendListener, TaskCommentCloseListener and TaskCommentTextWatcher to its views, and
 * receives the send result as an ApiCallback. A successful send marks the DocumentItemViewHolder
 * locked and completed and dismisses; a failed one shows the server message and leaves the dialog
 * open. Both callbacks do their UI work, including cancelling the spinner, in a runnable posted to
 * rootView.
 */
package app.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bizfit.geppsac.R;

import app.feed.post.DocumentItemViewHolder;
import app.subscriptions.Unsubscriber;
import app.model.ContentItem2;
import app.assets.ui.LocalizedStrings;
import network.ApiCallback;
import network.ServerResponse;
import responses.CommentResponse;
import dialog.SpinnerDialog;

import java.util.Objects;

public final class TaskCommentDialogFragment extends androidx.fragment.app.DialogFragment implements ApiCallback {
    /**
     * Must be non-null: the close button and the cancel listener both pass it to
     * Objects.requireNonNull, and a successful response writes to it.
     */
    public DocumentItemViewHolder task;
    public ContentItem2 user;
    public Context context;
    public EditText commentInput;
    public Button sendButton;
    public Button closeButton;
    /**
     * Set by TaskCommentSendListener on each send and cancelled only inside the posted runnables.
     */
    public SpinnerDialog progressDialog;
    public View rootView;

    public TaskCommentDialogFragment(DocumentItemViewHolder task, ContentItem2 user, Context context) {
        this.task = task;
        this.user = user;
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling only asserts that the task is present; the cancel itself already
                // closes the dialog.
                Objects.requireNonNull(task);
            }

        });
        return inflater.inflate(R.layout.layout_coment_task_modal, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.rootView = view;
        this.commentInput = (EditText)view.findViewById(R.id.edit_text_comment);
        this.sendButton = (Button)view.findViewById(R.id.button_send);
        this.closeButton = (Button)view.findViewById(R.id.button_close);
        // Send starts disabled until TaskCommentTextWatcher sees non-empty text.
        this.sendButton.setEnabled(false);
        ((TextView)view.findViewById(R.id.textView_title)).setText(LocalizedStrings.getLocalizedString(R.string.TR_TASK_MESSAGE));
        this.commentInput.setHint(LocalizedStrings.getLocalizedString(R.string.TR_WRITE_BRIEF_DESCRIPTION));
        this.closeButton.setText(LocalizedStrings.getLocalizedString(R.string.TR_CERRAR));
        this.sendButton.setText(LocalizedStrings.getLocalizedString(R.string.TR_ENVIAR));
        this.sendButton.setOnClickListener(new TaskCommentSendListener(this));
        this.closeButton.setOnClickListener(new TaskCommentCloseListener(this));
        this.commentInput.requestFocus();
        // 4 is SOFT_INPUT_STATE_ALWAYS_VISIBLE, so the keyboard opens on the focused input.
        getDialog().getWindow().setSoftInputMode(4);
        this.commentInput.addTextChangedListener(new TaskCommentTextWatcher(this));
    }

    @Override
    public void onResponse(String methodName, ServerResponse response) throws Exception {

        // The cast to CommentResponse happens before the runnable is posted, and the spinner is
        // cancelled only inside that runnable, so another ServerResponse type throws here with the
        // spinner still showing.
        final CommentResponse commentResponse = (CommentResponse)response;
        this.rootView.post(new Runnable() {
            public void run() {
                if (progressDialog != null) {
                    progressDialog.cancel();
                }
                if (commentResponse.success) {
                    // The completed style is applied first, then the row is marked locked and
                    // completed, as UploadFileFragment does for a commented upload.
                    task.applyTaskStyle();
                    task.locked = true;
                    task.completed = true;
                    // Clearing the listener leaves the row's task button with no click action.
                    task.taskButton.setOnClickListener(null);
                    dismiss();
                } else {
                    // On failure the server's message is shown and the dialog stays open with the
                    // typed text.
                    Toast.makeText(getActivity(), commentResponse.message, Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    @Override
    public void onRequestError(Unsubscriber unsubscriber) {
        this.rootView.post(new Runnable() {
            public void run() {
                if (progressDialog != null) {
                    progressDialog.cancel();
                }
            }
        });
    }
}
