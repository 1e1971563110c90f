/*
 * Runs a modal dialog where the user attaches a file and a comment to a task and submits them.
 * onCreateView inflates the layout, sets up cancel handling and registers three result launchers.
 * onViewCreated binds the views and hands the fragment to listener classes that open the source
 * sheet, reset the upload, send it or close. showUploadedState switches the layout to the
 * completed view and enables sending, and ResetUploadListener switches it back. The result of a
 * send comes back through the ApiCallback methods, and the static selectedSwipeButton is shared
 * with the listeners and the cancel handler, which set it from the "swipeButtonUploadFile"
 * argument.
 */
package app.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.DialogFragment;
import androidx.activity.result.ActivityResultLauncher;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.components.SwipeButtonUploadCompleter;
import com.zenmeren.pelriren.components.SwipeButtonUploadFile;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import androidx.activity.result.contract.ActivityResultContracts;
import app.concurrent.AppExecutor;
import app.subscriptions.Unsubscriber;
import androidx.documentfile.provider.DocumentFile;
import j4.FilePickedCallback;
import app.assets.ui.LocalizedStrings;
import network.ApiCallback;
import network.ServerResponse;
import responses.CommentResponse;
import app.camera.SessionResultHandler;
import dialog.SpinnerDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

public class UploadFileFragment2 extends DialogFragment implements ApiCallback {

    // UI Components
    public BottomSheetDialog sourceDialog;

    /**
     * Created by SendUploadClickListener and cancelled by both network callbacks; it stays null
     * until the first send, hence their null checks.
     */
    public SpinnerDialog progressDialog;

    public TextView subTitleView;

    public ConstraintLayout uploadLayout;

    public ConstraintLayout completedLayout;

    public ConstraintLayout parentLayout;

    public TextView uploadedFilenameView;

    public TextView uploadedFilesizeView;

    public Button removeFileButton;

    public EditText commentField;

    public Button sendButton;

    public Button closeButton;

    // File Data
    public String fileName = "";

    /**
     * Starts empty, and SendUploadClickListener sends whatever value is held here when the button
     * is tapped.
     */
    public String fileType = "";

    // Result Launchers
    public ActivityResultLauncher photoLauncher;

    public ActivityResultLauncher documentLauncher;

    public ActivityResultLauncher galleryLauncher;

    /**
     * Static, so one value is shared by every instance. It holds the swipe button stored by the
     * most recent close, cancel or send, and onResponse completes that button.
     */
    public static SwipeButtonUploadFile selectedSwipeButton;





    /**
     * documentFile's content URI is read through the content resolver. The whole file
     * is read into memory, then Base64.DEFAULT grows it by 4/3 and adds line breaks. For example,
     * a 3,000-byte file becomes 4,000 characters plus newlines.
     */
    public final String encodeFileToBase64(Context context, DocumentFile documentFile) throws IOException {
        // Both streams are declared outside the try block, so the finally block can close
        // whichever of them was actually opened.
        InputStream inputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            Uri pdfUri = documentFile.getUri();
            inputStream = context.getContentResolver().openInputStream(pdfUri);
            byteArrayOutputStream = new ByteArrayOutputStream();

            // Reads in 1024-byte chunks until read returns -1. For example, 2,500 bytes arrive as
            // 1024, 1024 and 452, and only bytesRead bytes of each chunk are written.
            byte[] buffer = new byte[1024];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, bytesRead);
            }
            // Convert ByteArrayOutputStream to byte array
            byte[] pdfBytes = byteArrayOutputStream.toByteArray();

            // Encode bytes to Base64 string
            return Base64.encodeToString( pdfBytes, Base64.DEFAULT);
        }  finally {
        // Close the streams
        if (inputStream != null) {
            // Close failures are swallowed, so they can neither replace the returned string nor
            // hide an exception thrown inside the try block.
            try {
                inputStream.close();
            } catch (IOException ignored) { }
        }
        if (byteArrayOutputStream != null) {
            try {
                byteArrayOutputStream.close();
            } catch (IOException ignored) {          }
        }
    }
    }

    // Method to get the file extension from a document file
    public final String getFileExtension(DocumentFile documentFile) {
        // Get the name of the document file
        String fileName = documentFile.getName();

        // Check if the file name contains a dot to indicate extension
        if (fileName.lastIndexOf(".") != -1 && fileName.lastIndexOf(".") != 0) {
            // Extract the extension without the dot
            return fileName.substring(fileName.lastIndexOf(".") + 1);
        }

        // Return an empty string if no extension found
        return "";
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        View view = inflater.inflate(R.layout.layout_upload_file_task_modal, container, false);
        // A tap outside the dialog cancels it, which runs the cancel listener below and not
        // RemoveFileClickListener.
        getDialog().setCanceledOnTouchOutside(true);
        // A transparent window background lets the inflated layout supply the dialog's visible
        // background.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public final void onCancel(DialogInterface dialog) {
                // Cancelling does the same reset as the close button: it finds the swipe button
                // from the argument, clears uploadStarted and slides it back.
                UploadFileFragment2.selectedSwipeButton = (SwipeButtonUploadFile) requireActivity().findViewById(getArguments().getInt("swipeButtonUploadFile"));
                UploadFileFragment2.selectedSwipeButton.uploadStarted = false;
                UploadFileFragment2.selectedSwipeButton.slideBack();
            }
        });


        //Configurar result launchers
        this.photoLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new PhotoTakenCallback(this));
        // The launchers are registered in onCreateView, before the fragment starts, as
        // registerForActivityResult requires; each callback receives this fragment.
        this.documentLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new FilePickedCallback(this));
        this.galleryLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new SessionResultHandler(this, 3));
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Initialize UI components
        parentLayout = view.findViewById(R.id.parent_constraint_layout);
        uploadLayout = view.findViewById(R.id.layout_upload_file);
        commentField = view.findViewById(R.id.edit_text_comment);
        sendButton = view.findViewById(R.id.button_send);
        closeButton = view.findViewById(R.id.button_close);
        subTitleView = view.findViewById(R.id.textView_sub_title);
        try {

            // The subtitle is hidden when the argument is null or is the literal text "null". Any
            // exception here, such as null arguments, is swallowed and leaves the subtitle as the
            // layout defines it.
            String subTitle = getArguments().getString("uploadInstructions");

            if ((subTitle != null) && (!subTitle.equals("null")))
                subTitleView.setText(subTitle);
            else
                subTitleView.setVisibility(View.GONE);
        } catch (Exception ex)
        { }
        completedLayout = view.findViewById(R.id.layout_upload_file_completed);
        uploadedFilenameView = view.findViewById(R.id.textView_uploaded_filename);
        uploadedFilesizeView = view.findViewById(R.id.textView_uplodaded_filesize);
        removeFileButton = view.findViewById(R.id.button_remove_uploaded_file);
        TextView titleView = view.findViewById(R.id.textView_title);
        // Every visible label comes from LocalizedStrings rather than straight from the layout
        // text.
        titleView.setText(LocalizedStrings.getLocalizedString(R.string.TR_UPLOAD_FILE));

        TextView shareTextView = view.findViewById(R.id.textView_share_file);
        shareTextView.setText(LocalizedStrings.getLocalizedString(R.string.TR_SHARE_YOUR_FILE));
        closeButton.setText(LocalizedStrings.getLocalizedString(R.string.TR_CERRAR));
        sendButton.setText(LocalizedStrings.getLocalizedString(R.string.TR_COMPLETE_THE_TASK));
        commentField.setHint(LocalizedStrings.getLocalizedString(R.string.TR_WRITE_BRIEF_DESCRIPTION));
        TextView shareTextView2 = view.findViewById(R.id.textView_share_file_2);
        shareTextView2.setText(LocalizedStrings.getLocalizedString(R.string.TR_OR_SEARCH_DEVICE));

        // Set layout click listeners
        uploadLayout.setOnClickListener(new OpenSourceSheetListener(this));

        removeFileButton.setOnClickListener(new ResetUploadListener(this));

        // Initial send button state
        sendButton.setEnabled(false);

        // The send button is disabled just above and is enabled only by showUploadedState, so this
        // listener can run only after a file is shown as attached.
        sendButton.setOnClickListener(new SendUploadClickListener(this));

        // The close button resets the swipe button and dismisses the dialog, matching what a
        // cancel does.
        closeButton.setOnClickListener(new RemoveFileClickListener(this));
    }

    /**
     * Mirrors ResetUploadListener: the subtitle and comment field are re-anchored around the
     * completed layout instead of the upload layout, and the send button turns green and is
     * enabled.
     */
    public final void showUploadedState() {
        // Animate constraint changes
        ConstraintSet constraintSet = new ConstraintSet();
        // Cloning copies the current constraints, so only the two connections set below change
        // when it is applied.
        constraintSet.clone(parentLayout);
        constraintSet.connect(
                R.id.textView_sub_title,
                ConstraintSet.BOTTOM,
                R.id.layout_upload_file_completed,
                ConstraintSet.TOP
        );
        constraintSet.connect(
                R.id.edit_text_comment,
                ConstraintSet.TOP,
                R.id.layout_upload_file_completed,
                ConstraintSet.BOTTOM
        );
        constraintSet.applyTo(parentLayout);

        // Update UI state
        uploadLayout.setVisibility(View.GONE);
        completedLayout.setVisibility(View.VISIBLE);

        sendButton.setBackground(
                requireContext().getDrawable(R.drawable.round_button_green)
        );
        sendButton.setTextColor(Color.parseColor("#FFFFFF"));
        // The next step dismisses sourceDialog, which OpenSourceSheetListener creates, so this
        // method expects the source sheet to have been opened first.
        sendButton.setEnabled(true);

        // Dismiss source dialog
        sourceDialog.dismiss();
    }



    /**
     * On a failed request the spinner is only cancelled; nothing resets the swipe button or tells
     * the user.
     */
    @Override
    public final void onRequestError(Unsubscriber event) {
        if (progressDialog != null)
            progressDialog.cancel();
    }

    @Override
    public final void onResponse(String uploadTag, ServerResponse uploadResult) throws Exception {
        if (progressDialog != null)
            progressDialog.cancel();
        // The response is cast to CommentResponse, so any other ServerResponse type makes this
        // throw a ClassCastException.
        CommentResponse response = (CommentResponse)uploadResult;
        if (response.success) {
            SwipeButtonUploadFile swipeButton = selectedSwipeButton;
            String comment = this.commentField.getText().toString();
            // Throws a NullPointerException when no swipe button has been stored yet; the send
            // listener normally stores one before the request starts.
            Objects.requireNonNull(swipeButton);
            // Completing the swipe button with the comment runs through AppExecutor, and the
            // dialog is dismissed straight after.
            AppExecutor.execute(new SwipeButtonUploadCompleter(swipeButton, comment));
            dismiss();
        } else {
            // On failure the server's message is shown as a short toast and the dialog is left as
            // it is.
            Toast.makeText(requireActivity(), ((CommentResponse)uploadResult).message, Toast.LENGTH_SHORT).show();
        }

    }
}
