/*
 * Dialog for attaching a file to a task and completing the task with a comment. onViewCreated
 * binds the views and wires the listeners: the upload area opens a source bottom sheet,
 * picked-file results come back through three launchers registered in onCreateView,
 * showUploadCompleted and the remove button switch between the upload and completed panels, and
 * send posts the request with this fragment as ApiCallback. The static documentHolder links the
 * dialog to the task row it completes. It is filled from MenuActivity.themeHelper on cancel or
 * close, and updateTheme marks that row done after a successful reply.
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
import com.zenmeren.pelriren.menu.MenuActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

import responses.CommentResponse;
import app.feed.post.DocumentItemViewHolder;
import app.camera.ResolverDispatcher;
import app.component.ComponentCallbacks;
import androidx.activity.result.contract.ActivityResultContracts;
import app.subscriptions.Unsubscriber;
import androidx.documentfile.provider.DocumentFile;
import app.assets.ui.LocalizedStrings;
import network.ApiCallback;
import network.ServerResponse;
import dialog.SpinnerDialog;

public class UploadFileFragment extends DialogFragment implements ApiCallback {
    /**
     * Static, so it is shared by every instance and outlives the dialog; updateTheme dereferences
     * it, so it must be set before a successful response arrives.
     */
    public static DocumentItemViewHolder documentHolder;
    public ConstraintLayout uploadLayout;
    public ConstraintLayout completedLayout;
    public ConstraintLayout rootLayout;
    public TextView subTitle;
    public EditText commentInput;
    public TextView uploadedFileName;
    public TextView uploadedFileSize;
    public Button sendButton;
    public Button closeButton;
    public Button removeFileButton;
    /**
     * Launchers for camera, media and document results; each result callback receives this
     * fragment.
     */
    public ActivityResultLauncher cameraLauncher;
    public ActivityResultLauncher mediaLauncher;
    public ActivityResultLauncher documentLauncher;
    /**
     * Created by AttachOptionsClickListener on each upload-area click; null until then.
     */
    public BottomSheetDialog bottomSheet;
    /**
     * Spinner shown while the send request runs; cancelled in onResponse and onRequestError.
     */
    public SpinnerDialog progressDialog;
    /**
     * Empty strings until assigned; the send request carries them as they are.
     */
    public String fileName = "";
    public String mimeType = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.layout_upload_file_task_modal, container, false);
        // Tapping outside cancels the dialog, which runs the cancel listener below; the zero
        // ColorDrawable is fully transparent, so only the inflated layout shows.
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                MenuActivity menuActivity = (MenuActivity)requireActivity();
                // Stores the activity's themeHelper in documentHolder, then throws if it was null.
                Objects.requireNonNull(documentHolder = menuActivity.themeHelper);
            }
        });

        // Registration happens while the view is created, before the fragment is started, as the
        // Activity Result API requires; registering after that point throws IllegalStateException.
        cameraLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ComponentCallbacks(this));

        mediaLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ResolverDispatcher(this, 3));

        documentLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new DocumentPickedCallback(this));

        return view;
    }

    /**
     * Reads the whole content into memory and Base64 encodes it (the file's content URI is read
     * through the content resolver). The output is about 4/3 of the input, so 3 bytes become 4 characters, and
     * flag 0 (DEFAULT) adds line breaks.
     */
    public String readUriAsBase64(Context context, final DocumentFile pickedFile) throws IOException {
        final Uri uri = pickedFile.getUri();
        InputStream inputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            inputStream = context.getContentResolver().openInputStream(uri);
            byteArrayOutputStream = new ByteArrayOutputStream();
            // Copies in 1024-byte chunks until read returns -1; a 2500-byte file takes reads of
            // 1024, 1024 and 452 bytes.
            final byte[] array = new byte[1024];
            while (true) {
                final int read = inputStream.read(array);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(array, 0, read);
            }
            return Base64.encodeToString(byteArrayOutputStream.toByteArray(), 0);
        }
        finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                }
                catch (IOException ex) {}
            }
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                }
                catch (IOException ex2) {}
            }
        }
    }

    /**
     * Returns the text after the last dot: "report.pdf" gives "pdf" and "archive.tar.gz" gives
     * "gz", while "README" (no dot), ".hidden" (dot at index 0) and "name." (nothing after the
     * dot) all give an empty string.
     */
    public String getFileExtension(final DocumentFile pickedFile) {
        final String name = pickedFile.getName();
        if (name.lastIndexOf(".") != -1 && name.lastIndexOf(".") != 0) {
            return name.substring(name.lastIndexOf(".") + 1);
        }
        return "";
    }

    /**
     * Switches to the completed panel: it reattaches the subtitle and comment box around that
     * panel (4 and 3 are ConstraintSet BOTTOM and TOP), enables the send button in green and
     * closes the source sheet, so bottomSheet must already exist.
     */
    public void showUploadCompleted() {
        final ConstraintSet set = new ConstraintSet();
        set.clone(this.rootLayout);
        set.connect(R.id.textView_sub_title, 4, R.id.layout_upload_file_completed, 3);
        set.connect(R.id.edit_text_comment, 3, R.id.layout_upload_file_completed, 4);
        set.applyTo(this.rootLayout);
        this.uploadLayout.setVisibility(View.GONE);
        this.completedLayout.setVisibility(View.VISIBLE);
        this.sendButton.setBackground(this.requireContext().getDrawable(R.drawable.round_button_green));
        this.sendButton.setTextColor(Color.parseColor("#FFFFFF"));
        this.sendButton.setEnabled(true);
        this.bottomSheet.dismiss();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        rootLayout = view.findViewById(R.id.parent_constraint_layout);
        uploadLayout = view.findViewById(R.id.layout_upload_file);
        commentInput = view.findViewById(R.id.edit_text_comment);
        sendButton = view.findViewById(R.id.button_send);
        closeButton = view.findViewById(R.id.button_close);
        subTitle = view.findViewById(R.id.textView_sub_title);
        try {
            // A missing value or the literal text "null" hides the subtitle; any exception, such
            // as absent arguments, is swallowed and leaves the subtitle as inflated.
            String instruction = this.getArguments().getString("uploadInstructions");
            if (instruction != null && !instruction.equals("null")) {
                subTitle.setText(instruction);
            } else {
                subTitle.setVisibility(View.GONE);
            }
        } catch (Exception ex) {

        }
        completedLayout = view.findViewById(R.id.layout_upload_file_completed);
        uploadedFileName = view.findViewById(R.id.textView_uploaded_filename);
        uploadedFileSize = view.findViewById(R.id.textView_uplodaded_filesize);
        removeFileButton = view.findViewById(R.id.button_remove_uploaded_file);
        ((TextView) view.findViewById(R.id.textView_title)).setText(LocalizedStrings.getLocalizedString(R.string.TR_UPLOAD_FILE));
        ((TextView) view.findViewById(R.id.textView_share_file)).setText(LocalizedStrings.getLocalizedString(R.string.TR_SHARE_YOUR_FILE));
        closeButton.setText(LocalizedStrings.getLocalizedString(R.string.TR_CERRAR));
        sendButton.setText(LocalizedStrings.getLocalizedString(R.string.TR_COMPLETE_THE_TASK));
        commentInput.setHint(LocalizedStrings.getLocalizedString(R.string.TR_WRITE_BRIEF_DESCRIPTION));
        ((TextView) view.findViewById(R.id.textView_share_file_2)).setText(LocalizedStrings.getLocalizedString(R.string.TR_OR_SEARCH_DEVICE));

        this.uploadLayout.setOnClickListener(new AttachOptionsClickListener(this));

        removeFileButton.setOnClickListener(new ResetUploadClickListener(this));

        // Send stays disabled until showUploadCompleted enables it.
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(new SendCommentClickListener(this));

        closeButton.setOnClickListener(new DismissClickListener(this));
    }

    @Override
    public void onResponse(String tag, ServerResponse serverResponse) throws Exception {
        if (progressDialog != null)
            progressDialog.cancel();
        CommentResponse response = (CommentResponse) serverResponse;
        if (response.success) {
            updateTheme();
            dismiss();
        } else {
            Toast.makeText(requireActivity(), response.message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestError(Unsubscriber unsubscriber) {
        if (progressDialog != null)
            progressDialog.cancel();
    }

    /**
     * Marks documentHolder's task as completed and applies its task style; a non-empty comment
     * also locks the task and removes the task button's click listener, so the task cannot be
     * opened again.
     */
    private void updateTheme() {

        String comment = commentInput.getText().toString();
        documentHolder.applyTaskStyle();
        documentHolder.completed = true;
        if (!comment.isEmpty()) {
            documentHolder.applyTaskStyle();
            documentHolder.completed = true;
            documentHolder.locked = true;
            documentHolder.taskButton.setOnClickListener(null);
        }
    }
}
