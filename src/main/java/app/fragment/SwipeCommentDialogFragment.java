/*
 * Shows a comment dialog tied to a swipe control. It inflates the comment layout, wires
 * CommentSendListener, CommentCloseListener and CommentTextWatcher to its views, and receives the
 * send result as an ApiCallback. On success it updates the swipe control that opened it and
 * dismisses; on failure it shows the server message and stays open. Cancelling, closing and a
 * successful send all pick swipeButton when it is non-null and swipeButtonUpload otherwise, so at
 * least one of the two must be set.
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
import com.zenmeren.pelriren.components.SwipeButton;
import com.zenmeren.pelriren.components.SwipeButtonUploadFile;

import app.subscriptions.Unsubscriber;
import app.model.ContentItem2;
import app.assets.ui.LocalizedStrings;
import network.ApiCallback;
import network.ServerResponse;
import responses.CommentResponse;
import dialog.SpinnerDialog;

public final class SwipeCommentDialogFragment extends androidx.fragment.app.DialogFragment implements ApiCallback {
    public SwipeButtonUploadFile swipeButtonUpload;
    public SwipeButton swipeButton;
    /**
     * The document whose creator id CommentSendListener sends; when it is null, Send does nothing.
     */
    public ContentItem2 user;
    public Context context;
    public EditText commentInput;
    public Button sendButton;
    public Button closeButton;
    /**
     * Created by CommentSendListener on each send and cancelled by both callbacks below.
     */
    public SpinnerDialog progressDialog;
    /**
     * Kept so onResponse can post its UI work to this view.
     */
    public View rootView;

    public SwipeCommentDialogFragment(SwipeButtonUploadFile swipeButtonUpload, SwipeButton swipeButton, ContentItem2 user, Context context) {
        this.swipeButton = swipeButton;
        this.swipeButtonUpload = swipeButtonUpload;
        this.user = user;
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Touching outside cancels the dialog, which runs the cancel listener below and resets the
        // owning button's flag just as the close button does.
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if(swipeButton!=null) {
                    swipeButton.dialogOpened = false;
                }else{
                    swipeButtonUpload.uploadStarted = false;
                }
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
        // Send starts disabled; CommentTextWatcher, attached last, enables it once text is typed.
        this.sendButton.setEnabled(false);
        ((TextView)view.findViewById(R.id.textView_title)).setText(LocalizedStrings.getLocalizedString(R.string.TR_TASK_MESSAGE));
        this.commentInput.setHint(LocalizedStrings.getLocalizedString(R.string.TR_WRITE_BRIEF_DESCRIPTION));
        this.closeButton.setText(LocalizedStrings.getLocalizedString(R.string.TR_CERRAR));
        this.sendButton.setText(LocalizedStrings.getLocalizedString(R.string.TR_ENVIAR));
        this.sendButton.setOnClickListener(new CommentSendListener(this));
        this.closeButton.setOnClickListener(new CommentCloseListener(this));
        this.commentInput.requestFocus();
        // 4 is SOFT_INPUT_STATE_ALWAYS_VISIBLE, so the keyboard opens on the focused input.
        getDialog().getWindow().setSoftInputMode(4);
        this.commentInput.addTextChangedListener(new CommentTextWatcher(this));
    }

    @Override
    public void onResponse(String methodName, ServerResponse response) throws Exception {
        if (this.progressDialog != null) {
            this.progressDialog.cancel();
        }

        final CommentResponse commentResponse = (CommentResponse)response;
        this.rootView.post(new Runnable() {
            public void run() {
                // On success the typed text goes to the SwipeButton, or the upload button is shown
                // as commented, and the dialog closes; on failure the server's message is shown
                // and the typed text stays for another send.
                if (commentResponse.success) {
                    if(swipeButton!=null) {
                        swipeButton.resetComment(commentInput.getText().toString());
                    }else{
                        swipeButtonUpload.showCommentedState();
                    }
                    dismiss();
                } else {
                    Toast.makeText(getActivity(), commentResponse.message, Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    @Override
    public void onRequestError(Unsubscriber unsubscriber) {
        if (this.progressDialog != null) {
            this.progressDialog.cancel();
        }
    }
}
