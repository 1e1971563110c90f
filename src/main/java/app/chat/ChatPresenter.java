package app.chat;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.chat.ChatActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.assets.ui.LocalizedStrings;
import app.base.BaseActivity;
import app.model.Folder;
import app.util.StringUtils;
import config.AppConfig;
import network.ApiCallback;

/**
 * The "upload a document" bottom sheet of the chat room (ChatActivity) and of the folder screens
 * (FragmentContainerActivity): pick a photo, video or document, give it a title, choose the folder,
 * and send it. The screens' own pickers (photo 2000-2003, document 4000, icon 5000-5001) use the
 * request codes handlesRequestCode names. In a chat room the upload
 * (UPLOAD_DOCUMENTATION_CHAT) goes to the room with the caption; elsewhere (UPLOAD) into the
 * chosen folder. The answer comes back to the screen, which hands its result code to
 * onUploadResult. The same presenter shares a document of the app to a chat room (openChat, then
 * selectChatRoom).
 *
 * States: 0 closed, 1 choosing a file, 2 the upload failed, 3 uploading, 4 uploaded.
 */
public final class ChatPresenter {
    public final View sheet;
    public final View background;
    public final BaseActivity activity;
    public final ApiCallback callback;
    /** True in a chat room: uploads go to the room instead of a folder. */
    public final boolean chatMode;

    public boolean isUploading;
    public boolean uploadEnabled = true;
    /** Only shared uploads are allowed: no folder is chosen. */
    public boolean restricted;
    public int state;
    public Uri pickedFile;
    /** The document picker, registered with the activity (any time, so not tied to its lifecycle). */
    public final ActivityResultLauncher<String[]> filePicker;
    public long chatRoomId = -1L;
    public long sharedDocumentId = -1L;

    public TextView headerText;
    public TextView closeButton;
    public EditText titleField;
    public TextView pickMediaButton;
    public TextView pickFileButton;
    public TextView fileNameText;
    public TextView folderTitle;
    public Spinner folderSpinner;
    public View folderSeparator;
    public TextView statusText;
    public TextView sendButton;

    public ChatPresenter(View sheet, View background, BaseActivity activity, ApiCallback callback, boolean chatMode) {
        this.sheet = sheet;
        this.background = background;
        this.activity = activity;
        this.callback = callback;
        this.chatMode = chatMode;
        if (activity instanceof ChatActivity) {
            chatRoomId = ((ChatActivity) activity).roomId;
        }
        initialize();
        this.filePicker = activity.getActivityResultRegistry().register("upload_sheet_file_" + chatMode,
                new ActivityResultContracts.OpenDocument(), new ActivityResultCallback<Uri>() {
                    @Override
                    public void onActivityResult(Uri uri) {
                        // Leaving the picker without a choice keeps what was chosen before.
                        if (uri != null) {
                            onFilePicked(uri);
                        }
                    }
                });
    }

    /** Whether a result with this request code comes from one of the screen pickers that feed the sheet. */
    public static boolean handlesRequestCode(int requestCode) {
        return (requestCode >= 2000 && requestCode <= 2003) || requestCode == 4000
                || requestCode == 5000 || requestCode == 5001;
    }

    /** Builds the sheet's views once; later calls keep them. */
    public final void initialize() {
        if (sendButton != null || !(sheet instanceof ViewGroup)) {
            return;
        }
        View content = LayoutInflater.from(activity).inflate(R.layout.layout_chat_upload_sheet, (ViewGroup) sheet, false);
        ((ViewGroup) sheet).addView(content);
        headerText = content.findViewById(R.id.upload_sheet_header);
        closeButton = content.findViewById(R.id.upload_sheet_close);
        titleField = content.findViewById(R.id.upload_sheet_title_field);
        pickMediaButton = content.findViewById(R.id.upload_sheet_pick_media);
        pickFileButton = content.findViewById(R.id.upload_sheet_pick_file);
        fileNameText = content.findViewById(R.id.upload_sheet_file_name);
        folderTitle = content.findViewById(R.id.upload_sheet_folder_title);
        folderSpinner = content.findViewById(R.id.upload_sheet_folder_spinner);
        folderSeparator = content.findViewById(R.id.upload_sheet_folder_separator);
        statusText = content.findViewById(R.id.upload_sheet_status);
        sendButton = content.findViewById(R.id.upload_sheet_send);

        headerText.setText(LocalizedStrings.getLocalizedString(R.string.TR_NUEVO_DOCUMENTO));
        closeButton.setText(LocalizedStrings.getLocalizedString(R.string.TR_CERRAR));
        pickMediaButton.setText(LocalizedStrings.getLocalizedString(R.string.TR_FOTO_VIDEO));
        pickFileButton.setText(LocalizedStrings.getLocalizedString(R.string.TR_DOCUMENTO));
        folderTitle.setText(LocalizedStrings.getLocalizedString(R.string.TR_CARPETA_ACTUAL));
        sendButton.setText(LocalizedStrings.getLocalizedString(R.string.TR_ENVIAR));

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setState(0);
            }
        });
        pickMediaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick("image/*", "video/*");
            }
        });
        pickFileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick("application/*");
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == 0) {
                    // The first tap opens the sheet; the next ones send what was chosen.
                    setState(1);
                } else {
                    continueUpload();
                }
            }
        });
        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isUploading) {
                    setState(0);
                }
            }
        });
        setState(0);
    }

    /** Shows the views of the current state. */
    public final void refresh() {
        boolean open = state != 0 && uploadEnabled;
        sheet.setVisibility(open ? View.VISIBLE : View.GONE);
        background.setVisibility(open ? View.VISIBLE : View.GONE);
        if (sendButton == null) {
            return;
        }
        boolean folders = !chatMode && !restricted;
        folderTitle.setVisibility(folders ? View.VISIBLE : View.GONE);
        folderSpinner.setVisibility(folders ? View.VISIBLE : View.GONE);
        folderSeparator.setVisibility(folders ? View.VISIBLE : View.GONE);
        fileNameText.setText(pickedFile != null ? pickedFile.getLastPathSegment() : "");
        sendButton.setEnabled(!isUploading);
        pickMediaButton.setEnabled(!isUploading);
        pickFileButton.setEnabled(!isUploading);
        if (state == 2) {
            statusText.setText(LocalizedStrings.getLocalizedString(R.string.TR_SE_HA_PRODUCIDO_UN_ERROR_AL_SUBIR_EL_DOCUMENTO));
            statusText.setVisibility(View.VISIBLE);
        } else {
            statusText.setVisibility(View.GONE);
        }
    }

    /** Only shared uploads: the folder picker is not offered. */
    public final void applyRestrictions() {
        restricted = true;
    }

    public final void setState(int state) {
        this.state = state;
        if (state == 0 || state == 4) {
            pickedFile = null;
            if (titleField != null) {
                titleField.setText("");
            }
        }
        refresh();
    }

    /** Opens the system document picker for these types; the chosen file comes to onFilePicked. */
    public final void pick(String... mimeTypes) {
        filePicker.launch(mimeTypes);
    }

    /** A file was chosen with one of the pickers. */
    public final void onFilePicked(Uri uri) {
        pickedFile = uri;
        setState(1);
    }

    /** Sends the chosen file (asking for one first when none is chosen yet). */
    public final void continueUpload() {
        if (!uploadEnabled || isUploading) {
            return;
        }
        if (pickedFile == null) {
            pick("*/*");
            return;
        }
        String title = titleField != null ? titleField.getText().toString().trim() : "";
        if (StringUtils.isEmpty(title)) {
            title = pickedFile.getLastPathSegment();
        }
        Long folderId = null;
        if (!chatMode && !restricted && folderSpinner != null && folderSpinner.getSelectedItemPosition() >= 0) {
            folderId = ((Folder) folderSpinner.getSelectedItem()).getId();
        }
        File file = copyToCache(pickedFile);
        if (file == null) {
            setState(2);
            return;
        }
        isUploading = true;
        setState(3);
        // In a chat room the text typed beside the attachment goes with it as the message.
        String caption = activity instanceof ChatActivity ? ((ChatActivity) activity).captionField.getText().toString() : null;
        ChatUploadRequest request = new ChatUploadRequest(chatMode, chatRoomId, folderId, title, caption, file.getAbsolutePath());
        activity.requestWithConnectionCheck(request, new ChatUploadParser(), callback);
    }

    /** The picked file as a file of the app's cache (uploads send files by path); null if unreadable. */
    public final File copyToCache(Uri uri) {
        String name = uri.getLastPathSegment() != null ? new File(uri.getLastPathSegment()).getName() : "upload";
        File target = new File(activity.getCacheDir(), "upload_" + name);
        try {
            InputStream in = activity.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                in.close();
                out.close();
            }
            return target;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The folder chosen in the spinner changed: the next upload goes there. */
    public final void onFolderChanged() {
        refresh();
    }

    /** The upload folders arrived (the spinner is filled). */
    public final void onFoldersLoaded() {
        refresh();
    }

    /**
     * The server answered an upload: resultCode 0 is a stored document. In a chat room the room is
     * read again so the new message shows.
     */
    public final void onUploadResult(int resultCode, boolean inChat, String result) {
        isUploading = false;
        if (resultCode != 0) {
            setState(2);
            return;
        }
        setState(4);
        setState(0);
        if (inChat && activity instanceof ChatActivity) {
            ((ChatActivity) activity).captionField.setText("");
            ((ChatActivity) activity).loadMessages(0L, ChatActivity.PAGE_SIZE);
        }
    }

    /** Shares this document of the app to the chat room chosen next (selectChatRoom). */
    public final void openChat(long documentId) {
        sharedDocumentId = documentId;
        if (chatRoomId != -1L) {
            selectChatRoom(chatRoomId);
        }
    }

    /** The room to share to was chosen: the pending document goes there as a message (type 2). */
    public final void selectChatRoom(long roomId) {
        chatRoomId = roomId;
        if (sharedDocumentId == -1L) {
            return;
        }
        AppConfig config = AppConfig.instance;
        try {
            JSONObject object = new JSONObject();
            object.put("room_id", roomId);
            object.put("type", 2);
            object.put("document_id", sharedDocumentId);
            config.sendMessage(config.channel, "chat_message_request", object.toString());
            sharedDocumentId = -1L;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
