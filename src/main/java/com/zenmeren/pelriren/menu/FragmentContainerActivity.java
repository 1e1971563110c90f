/*
 * Hosts one full-screen fragment picked from the launch extras: a documents folder from a deep
 * link, a screen looked up by id in ScreenRegistry (with extra setup for chat and document-manager
 * fragments), or a contents list for id 20. If none of these applies, the activity closes. When
 * the launch type is 6 and the session may upload, it also sets up an upload bottom sheet: a
 * ChatPresenter, photo, icon and video pickers, and folder loading through a GET_UPLOAD_FOLDERS
 * request. Server answers come back through onResponse. Activity and permission results are routed
 * by request code to the pickers or the presenter. In this class the upload members are assigned
 * only in that type-6 branch of onCreate, so the callbacks that use them depend on it having run.
 */
package com.zenmeren.pelriren.menu;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import network.ApiCall;
import network.ApiResponseHandler;
import network.BaseRequest;
import network.ServerResponse;
import app.assets.ui.DialogUtils;
import app.assets.ui.GdprPending;
import app.assets.ui.ImagePicker;
import app.assets.ui.ImagePickerSupport;
import app.assets.ui.LocalizedStrings;
import app.assets.ui.VideoFileTask;
import app.base.BaseActivity;
import app.base.BaseFragment;
import broadcast.LocalBroadcast;
import app.chat.ChatPresenter;
import com.zenmeren.pelriren.chat.ChatFragment;
import config.AppConfig;
import app.content.AppBase;
import app.content.ItemActionListener;
import app.content.MyContentsFragment;
import app.content.SelectableSpinnerAdapter;
import app.content.SyncCompleteDialogRunnable;
import views.DetailView;
import app.document.ui.DocumentManagerFragment;
import logging.DateFormatter;
import app.model.ActivityScreen;
import app.model.Folder;
import app.model.ScreenRegistry;
import app.model.SettingsData;
import app.model.UserSession;
import app.permissions.QuestionPermissions;
import requests.AchievementsRequest;
import app.requests.RequestConfig;
import app.sender.RequestSender;
import app.subscriptions.Unsubscriber;
import app.upload.DocumentUploadRequest;
import app.util.StringUtils;
import app.util.AppHelpers;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.chat.ChatActivity;
import com.zenmeren.pelriren.photoeditor.PhotoEditorActivity;

import dialog.SpinnerDialog;

import java.io.File;
import java.util.ArrayList;

public class FragmentContainerActivity extends BaseActivity implements AppConfig.Listener, RequestSender, AppBase, ItemActionListener {

    public static final int DEFAULT_TAB = 0;

    /**
     * Camera or gallery picker for the upload sheet; the image it picks goes to the photo editor,
     * and the edited file comes back under request code 7.
     */
    public ImagePicker photoPicker;
    /**
     * Picker for request codes 5000 and 5001. The path it picks is ignored; only its errors reset
     * the upload state.
     */
    public ImagePicker iconPicker;
    /**
     * Hands back a video file path that becomes the file to upload; on error the presenter returns
     * to state 1.
     */
    public VideoFileTask videoFileTask;
    /**
     * Drives the upload bottom sheet: folder spinner, pick buttons and upload state. It stays null
     * unless onCreate took the upload branch.
     */
    public ChatPresenter chatPresenter;
    /**
     * Created in onCreate without a looper argument, so it runs on the main thread's looper;
     * response handling posts its UI work through it.
     */
    public Handler mainHandler;
    /**
     * Progress dialog that each loadUploadFolders call replaces; it is dismissed at the end of
     * onResponse or in onRequestError.
     */
    public SpinnerDialog spinnerDialog;
    /**
     * Built on the first folder load and reused afterwards; later loads do not set a new adapter.
     */
    public SelectableSpinnerAdapter spinnerAdapter;

    /**
     * A DEEP_LINK_FOLDER_ID of -1 means no deep link, and onCreate then picks the screen by
     * WORLD_TAB_ID. WORLD_TAB_TYPE 6 is the value that turns on the upload sheet.
     */
    public static void launch(Context context, int WT_IDs, int WT_TYPEs, long DEEP_LINK_FOLDER_ID) {
        Intent intent = new Intent(context, FragmentContainerActivity.class);
        intent.putExtra("WORLD_TAB_ID", WT_IDs);
        intent.putExtra("WORLD_TAB_TYPE", WT_TYPEs);
        intent.putExtra("DEEP_LINK_FOLDER_ID", DEEP_LINK_FOLDER_ID);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fragment_container;
    }

    /**
     * Stops both progress indicators when a request fails, so neither stays on screen.
     */
    @Override
    public void onRequestError(Unsubscriber unsubscriber) {
        dismissProgress();
        if (spinnerDialog != null) spinnerDialog.dismiss();
        Log.e("[MenuActivity]", "onError");
    }

    /**
     * Shows the sync-complete dialog on the main thread only while the session reports a pending
     * sync; it relies on mainHandler from onCreate.
     */
    @Override
    public void onSessionCheck() {
        if (UserSession.getInstance().isSyncPending()) {
            mainHandler.post(new SyncCompleteDialogRunnable(this));
        }
    }

    /**
     * The bar that opens the upload sheet. In the upload branch it is cast to TextView to set its
     * label, so the layout must use a TextView for it.
     */
    public View bottomSheetLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainHandler = new Handler();

        // The layout's placeholder status-bar view is hidden; the window's own status bar is
        // colored below.
        View tmp = findViewById(R.id.view_status_bar);
        tmp.setVisibility(View.GONE);

        if(theme != null) {
            // status bar takes a darkened version of the theme color
            Window window = getWindow();
            // The translucent flag is cleared and system-bar drawing is enabled; setStatusBarColor
            // only takes effect with both.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            int color = theme.getPrimaryColor();
            int alpha = Color.alpha(color);
            int r = Color.red(color);
            int g = Color.green(color);
            int b = Color.blue(color);
            // Each channel is scaled to 40% and alpha is kept. For example, red 51, green 102,
            // blue 204 become 20, 41, 82 (20.4, 40.8 and 81.6 rounded).
            float darken = 0.4f;
            int r2 = Math.round(r * darken);
            int g2 = Math.round(g * darken);
            int b2 = Math.round(b * darken);
            int darkened = Color.argb(alpha, Math.min(r2, 255), Math.min(g2, 255), Math.min(b2, 255));
            window.setStatusBarColor(darkened);
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("show_synch_dialog_action");

        // A missing extra gives -1, the same value launch uses for "no deep link".
        long DEEP_LINK_FOLDER_ID = getIntent().getLongExtra("DEEP_LINK_FOLDER_ID", -1);

// getting attached intent data
        int WT_IDs = getIntent().getIntExtra("WORLD_TAB_ID", Integer.MIN_VALUE);
        int WT_TYPEs = getIntent().getIntExtra("WORLD_TAB_TYPE", Integer.MIN_VALUE);

        // The deep link wins over any tab id. It builds a type-6 screen for the folder and also
        // passes FOLDER_ID as an argument. With no deep link and no tab id, no fragment is added
        // and the activity stays open.
        if (DEEP_LINK_FOLDER_ID != -1) {
            super.setTitle(LocalizedStrings.getLocalizedString(R.string.TR_DOCUMENTACION));

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            ActivityScreen currentFragment = new ActivityScreen();
            currentFragment.properties.put(currentFragment.fields.type, 6);
            currentFragment.properties.put(currentFragment.fields.folderTabId, DEEP_LINK_FOLDER_ID);

            Fragment baseFragment = currentFragment.createFragment();
            Bundle bundle = new Bundle();
            bundle.putLong("FOLDER_ID", DEEP_LINK_FOLDER_ID);

            baseFragment.setArguments(bundle);
            transaction.replace(R.id.fragment_container, baseFragment);
            transaction.commit();

        } else if (WT_IDs != Integer.MIN_VALUE) {
            // The cast assumes every entry the registry returns for this id is an ActivityScreen;
            // a missing id gives null and falls through to the checks below.
            ActivityScreen currentFragment = (ActivityScreen) ScreenRegistry.INSTANCE.findById(WT_IDs);
            if (currentFragment != null) {
                super.setTitle((currentFragment).getTitle());

                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();

                BaseFragment baseFragment = currentFragment.createFragment();
                if (baseFragment instanceof ChatFragment) {
                    // The chat setup runs only when ChatActivity holds at least one participant;
                    // otherwise the chat fragment opens with its defaults and the toolbar stays
                    // visible.
                    if (ChatActivity.participants != null && ChatActivity.participants.size() > 0) {
                        toolbar.setVisibility(View.GONE);
                        ChatFragment chatFragment = (ChatFragment) baseFragment;
                        // Absent extras give a color of 0, null strings and a participant count of
                        // 0.
                        int chatColor = getIntent().getIntExtra("CHAT_COLOR", 0);
                        String groupImage = getIntent().getStringExtra("CHAT_GROUP_IMAGE");
                        String groupName = getIntent().getStringExtra("CHAT_GROUP_NAME");
                        int participantCount = getIntent().getIntExtra("CHAT_NUMBER_PARTICIPANTS", 0);
                        // The fragment gets its own list filled from ChatActivity.participants, so
                        // later changes to that static list do not reach it.
                        chatFragment.participants = new ArrayList<>();
                        chatFragment.participants.addAll(ChatActivity.participants);
                        chatFragment.openedFromChat = true;
                        chatFragment.chatColor = chatColor;
                        chatFragment.groupImage = groupImage;
                        chatFragment.groupName = groupName;
                        chatFragment.participantCount = participantCount;
                    }
                }

                baseFragment.screenId = currentFragment.getScreenId();
                // A document manager gets a FOLDER_ID argument only when the screen has a folder
                // id; otherwise it gets no arguments.
                if (baseFragment instanceof DocumentManagerFragment) {
                    if (currentFragment.getFolderId() != null) {
                        Bundle bundle = new Bundle();
                        bundle.putLong("FOLDER_ID", currentFragment.getFolderId());
                        baseFragment.setArguments(bundle);
                    }
                }
                transaction.replace(R.id.fragment_container, baseFragment);
                transaction.commit();
            } else if (WT_IDs == 20) {
                super.setTitle(LocalizedStrings.getLocalizedString(R.string.TR_MIS_CONTENIDOS));
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                BaseFragment baseFragment = new MyContentsFragment();
                baseFragment.screenId = WT_IDs;

                transaction.replace(R.id.fragment_container, baseFragment);
                transaction.commit();
            } else { // if ScreenRegistry does not have this screen, the activity is closed
                finish();
            }
        }

        // configure bottom sheet upload docs
        bottomSheetLayout = findViewById(R.id.content_bs_layout);
        // Either upload permission enables the sheet. With only the shared permission, the
        // presenter is restricted and refreshed again right after.
        if (WT_TYPEs == 6 && (session.hasUploadPermission() || session.hasSharedUploadPermission())) {
            chatPresenter = new ChatPresenter(
                    findViewById(R.id.bottom_sheet_share_doc_with_chat),
                    findViewById(R.id.activity_menu_bg_upload_docs),
                    this, this, false);

            chatPresenter.initialize();
            chatPresenter.refresh();

            if (!session.hasUploadPermission()) {
                chatPresenter.applyRestrictions();
                chatPresenter.refresh();
            }

            // A picked image goes through the photo editor before upload. A failed capture returns
            // the presenter to state 1 and clears isUploading so another pick can start.
            photoPicker = new ImagePicker(this, new ImagePickerSupport.ImagePickerCallback() {
                @Override
                public void onImagePicked(String image) {
                    PhotoEditorActivity.start(FragmentContainerActivity.this, image);
                }

                @Override
                public void onImageError() {
                    Toast.makeText(FragmentContainerActivity.this, getResources().getText(R.string.TR_ERROR_NO_HA_PODIDO_TOMARSE_LA_IMAGEN), Toast.LENGTH_SHORT).show();
                    chatPresenter.isUploading = false;
                    chatPresenter.setState(1);
                }
            }, savedInstanceState);

            iconPicker = new ImagePicker(this, new ImagePickerSupport.ImagePickerCallback() {
                @Override
                public void onImagePicked(String absPathImg) {
                }

                @Override
                public void onImageError() {
                    Toast.makeText(FragmentContainerActivity.this, getResources().getText(R.string.TR_ERROR_NO_HA_PODIDO_TOMARSE_LA_IMAGEN), Toast.LENGTH_SHORT).show();
                    chatPresenter.isUploading = false;
                    chatPresenter.setState(1);
                }
            }, savedInstanceState);

            // An empty path is ignored without resetting anything; a non-empty one becomes a file
            // Uri for the presenter and triggers a fresh folder load.
            videoFileTask = new VideoFileTask(this, new GdprPending.Callback() {
                @Override
                public void onVideoFileReady(String pathVideoCompressed) {
                    if (!StringUtils.isEmpty(pathVideoCompressed)) {
                        chatPresenter.onFilePicked(Uri.fromFile(new File(pathVideoCompressed)));
                        loadUploadFolders();
                    }
                }

                @Override
                public void onVideoError() {
                    chatPresenter.isUploading = false;
                    chatPresenter.setState(1);
                }
            }, savedInstanceState);

            // The bar opens the sheet and loads the folders; the sheet's pickers are this screen's:
            // the camera or the gallery (through the photo editor, code 7) and the documents (4000).
            ((TextView) bottomSheetLayout).setText(LocalizedStrings.getLocalizedString(R.string.TR_NUEVO_DOCUMENTO));
            bottomSheetLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chatPresenter.setState(1);
                    loadUploadFolders();
                }
            });
            chatPresenter.pickMediaButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    photoPicker.show();
                }
            });
            chatPresenter.pickFileButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the system document picker for any openable file type; the result
                    // comes back under code 4000.
                    startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*"), 4000);
                }
            });

            bottomSheetLayout.setVisibility(View.VISIBLE);
            // Uploads are marked enabled only after all listeners are wired.
            if (chatPresenter != null) chatPresenter.uploadEnabled = true;
        } else {
            bottomSheetLayout.setVisibility(View.GONE);

            View v = findViewById(R.id.bottom_sheet_share_doc_with_chat);
            if (v != null) v.setVisibility(View.GONE);
            if (chatPresenter != null) chatPresenter.uploadEnabled = false;
        }
    }

    /**
     * If the base handling throws, the exception is printed and nothing below runs, the spinner
     * dismissal included.
     */
    @Override
    public void onResponse(String action, ServerResponse serverResponse) {
        try {
            super.onResponse(action, serverResponse);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // Maintenance is checked before a version error, and both before success, so a maintenance
        // answer never reaches the action switch.
        if (serverResponse.maintenance) {
            mainHandler.post(new Runnable() {
                public void run() {
                    DateFormatter.log("[MenuActivity] appInMaintenance");
                    DialogUtils.showMaintenanceDialog(FragmentContainerActivity.this);
                }
            });
        } else if (serverResponse.versionError) { // version error
            mainHandler.post(new Runnable() {
                public void run() {
                    DateFormatter.logValue("[MenuActivity] received version_error: ", Boolean.toString(serverResponse.versionError));
                    DialogUtils.showVersionErrorDialog(FragmentContainerActivity.this);
                }
            });
        } else if (Boolean.TRUE.equals(serverResponse.success)) {
            switch (action) {
                case "UPLOAD":
                    // The cast assumes the response for UPLOAD is a DocumentUploadRequest.
                    DocumentUploadRequest contentSC = (DocumentUploadRequest) serverResponse;
                    DateFormatter.log("UPLOAD_DOCUMENTATION: " + contentSC.toString());
                    // The code is captured before the post so the runnable reads a final value; 0
                    // is the stored-document case.
                    final int resultCode = contentSC.resultCode;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            chatPresenter.onUploadResult(resultCode, false, contentSC.result);
                            // A stored document: the folders are asked for again and the list reloads
                            if (resultCode == 0) {
                                AppHelpers.forgetFolderAnswers(FragmentContainerActivity.this);
                                AppHelpers.documentSaved(FragmentContainerActivity.this, false, false, null);
                            }
                        }
                    });
                    break;

                // The folder spinner is set up whether the folder request succeeded or failed; it
                // uses whatever Folder.uploadFolders holds.
                case "GET_UPLOAD_FOLDERS":
                    setupFolderSpinner();
                    break;
            }
        } else {
            switch (action) {
                case "UPLOAD":
                    // A failed upload shows an error dialog and moves the presenter to state 2.
                    showTitledMessageDialog(this, "", LocalizedStrings.getLocalizedString(R.string.TR_SE_HA_PRODUCIDO_UN_ERROR_AL_SUBIR_EL_DOCUMENTO));
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            chatPresenter.setState(2);
                        }
                    });
                    break;

                case "GET_UPLOAD_FOLDERS":
                    setupFolderSpinner();
                    break;

                // Only failed answers to other actions show a generic error; successful answers to
                // other actions are ignored.
                default:
                    showMessageDialog(this, LocalizedStrings.getLocalizedString(R.string.TR_ERROR_OBTENIENDO_INFORMACION));
                    break;
            }
        }

        // Runs after every answer that gets past the base handling, so the folder-load dialog
        // closes in each such case.
        if (spinnerDialog != null) spinnerDialog.dismiss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 600, or the storage permission that a picked document asks for (QuestionPermissions),
        // is consumed here and never reaches the pickers.
        if (requestCode == 600 || requestCode == QuestionPermissions.REQUEST_CODE) {

            // An empty results array, as from a cancelled request, counts as a denial: the upload
            // does not continue and nothing resets its state here.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                chatPresenter.continueUpload();

            }

            return;
        }

        // Other codes are forwarded only to pickers that exist, since both stay null outside the
        // upload branch.
        if (photoPicker != null) photoPicker.handlePermissionsResult(requestCode, grantResults);
        if (videoFileTask != null) videoFileTask.onRequestPermissionsResult(requestCode, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result under code 7 carrying a "path" extra (the edited photo) is the file to upload,
        // and triggers a fresh folder load.
        if ((requestCode == 7) && (resultCode == RESULT_OK) && data.hasExtra("path")) {
            // The presenter receives the edited file, and the folders are loaded again so the
            // sheet can show them.
            chatPresenter.onFilePicked(Uri.fromFile(new File(data.getStringExtra("path"))));
            loadUploadFolders();
        }

        // 2000-2001 photo, 2002-2003 video, 4000 document manager, 5000-5001 icon
        if (ChatPresenter.handlesRequestCode(requestCode) && resultCode == RESULT_OK) {
            if (requestCode == 2000 || requestCode == 2001) {
                photoPicker.handleActivityResult(requestCode, resultCode, data);
            } else if (requestCode == 2002 || requestCode == 2003) {
                videoFileTask.onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == 4000 && data != null) {
                Uri mediaUri = data.getData();
                chatPresenter.onFilePicked(mediaUri);
                // If the storage permission is already held, the upload continues now. Otherwise
                // it continues in onRequestPermissionsResult when QuestionPermissions.REQUEST_CODE
                // is granted.
                if (QuestionPermissions.checkPermissions(this)) {
                     chatPresenter.continueUpload();
                }
            } else if (requestCode == 5000 || requestCode == 5001) {
                iconPicker.handleActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 5000 || requestCode == 5001) {
            // A cancelled photo is handed on too, so the picker drops the row it made for it.
            if (iconPicker != null) iconPicker.handleActivityResult(requestCode, resultCode, data);
            Toast.makeText(this, LocalizedStrings.getLocalizedString(R.string.TR_NO_SE_HA_PODIDO_SELECCIONAR_EL_ICONO), Toast.LENGTH_SHORT).show();
        } else if (ChatPresenter.handlesRequestCode(requestCode)) {
            if (requestCode == 2000 && photoPicker != null) photoPicker.handleActivityResult(requestCode, resultCode, data);
            Toast.makeText(this, LocalizedStrings.getLocalizedString(R.string.TR_NO_SE_HA_PODIDO_SELECCIONAR_EL_DOCUMENTO), Toast.LENGTH_SHORT).show();
            chatPresenter.isUploading = false;
            chatPresenter.setState(1);
        }
    }

    /**
     * Called for each folder-list answer. It resets the selection to the first folder, hides the
     * spinner, title and separator when exactly one folder exists, and then posts onFoldersLoaded.
     * With zero or several folders those views keep their current visibility, so once hidden they
     * stay hidden.
     */
    public void setupFolderSpinner() {
        ArrayList<Folder> foldersList = Folder.uploadFolders;

        chatPresenter.folderSpinner.setSelection(0);
        if (foldersList.size() == 1) {
            chatPresenter.folderSpinner.setVisibility(View.GONE);
            chatPresenter.folderTitle.setVisibility(View.GONE);
            chatPresenter.folderSeparator.setVisibility(View.GONE);
        }

        if (spinnerAdapter == null) {
            // The adapter keeps the Folder.uploadFolders list it was given. Later calls do not
            // replace it, so they rely on that same list being updated.
            spinnerAdapter = new SelectableSpinnerAdapter(this, foldersList);
            chatPresenter.folderSpinner.setAdapter(spinnerAdapter);
            chatPresenter.folderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    // Each new selection tells the presenter the folder changed and redraws the
                    // adapter so it can show the selected row.
                    chatPresenter.onFolderChanged();
                    spinnerAdapter.notifyDataSetChanged();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                chatPresenter.onFoldersLoaded();
            }
        });
    }

    /**
     * Item-action and view-selection callbacks have no effect on this screen.
     */
    @Override
    public void onRowAction(boolean isDeleteAction, View view, Integer position) {
    }

    @Override
    public void onViewSelected(int selectedViewId) {
    }

    @Override
    public void onViewDeselected(int selectedViewId) {
    }

    @Override
    public void onClose() {
    }

    /**
     * Each call shows a new progress dialog and sends a request named GET_UPLOAD_FOLDERS. Its
     * answer returns to onResponse, which sets up the spinner and dismisses the dialog.
     */
    @Override
    public void loadUploadFolders() {
        spinnerDialog = new SpinnerDialog(this);
        spinnerDialog.show();
        BaseRequest serverRequest = new AchievementsRequest();
        serverRequest.name = "GET_UPLOAD_FOLDERS";
        (new ApiCall<>(new RequestConfig(1))).execute(serverRequest, this);
    }

    @Override
    public void onPauseVideo() {
        // Sent through LocalBroadcast, so only receivers registered in this app for PAUSE_VIDEO
        // get it.
        Intent pauseVideoIntent = new Intent("PAUSE_VIDEO");
        LocalBroadcast.getInstance(this).sendBroadcast(pauseVideoIntent);
    }

    @Override
    public void onChatSettings(SettingsData settings) {
    }

    @Override
    public void sendRequest(BaseRequest request, ApiResponseHandler responseHandler) {
        // Requests from the presenter go through the base connection check, with this activity as
        // the context.
        requestWithConnectionCheck(request, responseHandler, this);
    }

    @Override
    public void onChatRoomSelected(long chatRoomId){
        // Needs the presenter built in the upload branch of onCreate.
        chatPresenter.selectChatRoom(chatRoomId);
    }
}
