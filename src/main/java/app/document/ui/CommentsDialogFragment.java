/*
 * Shows a title-less dialog with a transparent window background and reads the comment to edit
 * from its arguments; it must be built through newInstance, because onViewCreated reads the
 * "COMMENT" argument with requireArguments and fails without it. The send and close buttons hand
 * this fragment to listener classes that do the actual work.
 */
package app.document.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.bizfit.geppsac.R;

import app.assets.ui.LocalizedStrings;
import app.fragment.ActionClickListener;
import app.fragment.TaskClickListener;
import app.model.CommentItem;

/**
 * Edits one of the user's comments: the field starts with the comment's text; send goes out as an
 * "edit_comment_request" over the realtime channel (TaskClickListener action 1), close just hides
 * the keyboard and leaves (ActionClickListener action 3).
 */
public final class CommentsDialogFragment extends DialogFragment {
    public static final int DIALOG_STYLE = DialogFragment.STYLE_NO_TITLE;

    public EditText commentInput;

    /**
     * The comment travels as a Parcelable in the arguments bundle, so it is still there when the
     * system recreates the fragment; theme 0 keeps the default dialog theme.
     */
    public static CommentsDialogFragment newInstance(CommentItem comment) {
        CommentsDialogFragment fragment = new CommentsDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("COMMENT", comment);
        fragment.setArguments(args);
        fragment.setStyle(DIALOG_STYLE, 0);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The transparent background leaves only the inflated layout visible around the dialog
        // content.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(R.layout.dialog_edit_comment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        CommentItem comment = requireArguments().getParcelable("COMMENT");
        commentInput = view.findViewById(R.id.edit_text_comment);
        Button sendButton = view.findViewById(R.id.button_send);
        Button closeButton = view.findViewById(R.id.button_close);
        ((TextView) view.findViewById(R.id.textView_title)).setText(LocalizedStrings.getLocalizedString(R.string.TR_EDITAR));
        sendButton.setText(LocalizedStrings.getLocalizedString(R.string.TR_ENVIAR));
        closeButton.setText(LocalizedStrings.getLocalizedString(R.string.TR_CERRAR));
        commentInput.setText(comment.getText());
        // Puts the cursor after the last character so editing continues at the end; for the text
        // "Hi" the selection is 2.
        commentInput.setSelection(commentInput.getText().length());
        sendButton.setOnClickListener(new TaskClickListener(this, comment, 1));
        closeButton.setOnClickListener(new ActionClickListener(this, 3));
        commentInput.requestFocus();
        // Mode 4 is SOFT_INPUT_STATE_VISIBLE: the keyboard opens on the field.
        getDialog().getWindow().setSoftInputMode(4);
    }
}
