package app.createdoc;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.custom.CustomBottomSheetBehavior;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import app.assets.ui.LocalizedStrings;
import app.assets.ui.WelreTiaUploader;
import app.model.ContentItem2;
import app.model.Folder;
import network.ApiCall;
import network.ApiCallback;
import network.ApiEndpoints;
import network.BaseRequest;
import network.ServerResponse;
import app.requests.RequestConfig;
import app.subscriptions.Unsubscriber;
import requests.AchievementsRequest;
import types.DocumentType;

/**
 * The bottom sheet that creates, edits, schedules, publishes or deletes a document of the user's:
 * its name, folder, description, cover (an uploaded asset) and publish date. Collapsed it shows a
 * one-line summary; expanded, the form. Saving sends SAVE_DOCUMENT (or DELETE_DOCUMENT) and the
 * delegate shows the result (DocumentSaveResultRunnable).
 */
public class FolderRepository implements View.OnClickListener, WelreTiaUploader.UploadHost, ApiCallback {

    /** The screen that hosts the sheet. */
    public interface DocumentListener {
        /** The sheet gave the screen back (collapsed to edit the content again). */
        void onDocumentBack();

        /** The user gave up the document. */
        void onDocumentCancel();
    }

    public final Context context;
    public final View rootView;
    public final DocumentType documentType;
    public final DocumentHostDelegate delegate;
    /** The document edited, or null for a new one. */
    public ContentItem2 document;
    public final boolean editing;
    public boolean published;
    /** The content is ready (picked, written): the sheet then offers to publish. */
    public boolean uploadReady;
    public int lastState = 4;
    public boolean pendingClick;
    public View pendingClickView;
    public CustomBottomSheetBehavior<View> bottomSheetBehavior;

    public EditText nameInput;
    public EditText descriptionInput;
    public Spinner folderSpinner;
    public TextView folderLabel;
    public TextView nameLabel;
    public TextView descriptionLabel;
    public View collapsedHeader;
    public View expandedHeader;
    public View expandedViews;
    public TextView publishButton;
    public View saveButton, cancelButton, scheduleButton, calendarButton, folderButton, actionButton, closeButton;
    public View titleSetting, folderSetting, coverSetting, privacySetting, languageSetting, deleteSetting;
    public View scheduleContainer;
    public CalendarView calendar;
    public TimeSlotAdapter timeSlots;
    public WelreTiaUploader assetUploader;

    /** The chosen publish time slot, in millis, once the user schedules the publication. */
    public Long schedule;
    public Calendar publishDate;
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());

    /** The form kept while the publish step runs, to show it again afterwards. */
    public ContentItem2 savedDocument;
    public ArrayList<Folder> folders;
    public int folderPosition;
    /** The folder selected once the folders are in: the document's, or the one it is created in. */
    public Long folderId;
    public String documentName;
    public String description;
    public String savedAssetUrl;
    /** The content's address (an external content) or, for a file picked on the device, its path. */
    public String contentUrl;
    public String contentFile;

    public FolderRepository(Context context, View rootView, DocumentType documentType, ContentItem2 document, boolean editing) {
        this.context = context;
        this.rootView = rootView;
        this.documentType = documentType;
        this.document = document;
        this.editing = editing;
        this.folderId = document != null ? document.getFolderParentId() : null;
        this.delegate = new DocumentHostDelegate(rootView, context, documentType, editing);
        this.delegate.host = this;
        // Not for an article: the catalogue's pick comes back to this sheet (isArticle false).
        this.assetUploader = new WelreTiaUploader(context, this, null, "DOCUMENT", null, false);
        bottomSheetBehavior = new CustomBottomSheetBehavior<>();
        ((CoordinatorLayout.LayoutParams) rootView.getLayoutParams()).setBehavior(bottomSheetBehavior);
        bottomSheetBehavior.setBottomSheetCallback(new DocumentBottomSheetCallback(this));
        setupViews();
        bottomSheetBehavior.setPeekHeight(collapsedHeader.getLayoutParams().height); // collapsed, the summary shows
        setFolders(Folder.uploadFolders);
        bindDocument(document);
        bottomSheetBehavior.setState(lastState);
        new ApiCall<>(new RequestConfig(1)).execute(new AchievementsRequest(), this);
    }

    /** Shows, while expanded, the way back to the content while it is still missing. */
    public static void setExpandedViews(FolderRepository host, boolean expanded) {
        host.expandedViews.setVisibility(expanded ? View.VISIBLE : View.GONE);
    }

    /** Finds the sheet's views and wires their clicks. */
    public void setupViews() {
        nameInput = rootView.findViewById(R.id.et_create_document_name);
        descriptionInput = rootView.findViewById(R.id.et_create_document_description);
        folderSpinner = rootView.findViewById(R.id.spinner_create_document_folder);
        folderLabel = rootView.findViewById(R.id.tv_create_document_folder);
        nameLabel = rootView.findViewById(R.id.tv_create_document_name);
        descriptionLabel = rootView.findViewById(R.id.tv_create_document_description);
        collapsedHeader = rootView.findViewById(R.id.container_create_document_collapsed);
        expandedHeader = rootView.findViewById(R.id.container_create_document_expanded);
        expandedViews = rootView.findViewById(R.id.container_create_document_content);
        publishButton = rootView.findViewById(R.id.tv_create_document_publish);
        saveButton = rootView.findViewById(R.id.bt_create_document_save);
        cancelButton = rootView.findViewById(R.id.bt_create_document_cancel);
        scheduleButton = rootView.findViewById(R.id.bt_create_document_schedule);
        calendarButton = rootView.findViewById(R.id.bt_create_document_calendar);
        folderButton = rootView.findViewById(R.id.bt_create_document_folder);
        actionButton = rootView.findViewById(R.id.bt_create_document_action);
        closeButton = rootView.findViewById(R.id.iv_create_document_close);
        titleSetting = rootView.findViewById(R.id.setting_create_document_title);
        folderSetting = rootView.findViewById(R.id.setting_create_document_folder);
        coverSetting = rootView.findViewById(R.id.setting_create_document_cover);
        privacySetting = rootView.findViewById(R.id.setting_create_document_privacy);
        languageSetting = rootView.findViewById(R.id.setting_create_document_language);
        deleteSetting = rootView.findViewById(R.id.setting_create_document_delete);
        scheduleContainer = rootView.findViewById(R.id.container_create_document_schedule);
        calendar = rootView.findViewById(R.id.calendar_create_document);
        calendar.setOnDateChangeListener(new CalendarDateChangeListener(this));
        RecyclerView slots = rootView.findViewById(R.id.recycler_create_document_time);
        timeSlots = new TimeSlotAdapter(context);
        slots.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        slots.setAdapter(timeSlots);
        // The slots scroll like a wheel: the one in the middle of the five shown is the one chosen.
        slots.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int first = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    selectTimeSlot(first + 2);
                }
            }
        });
        for (View v : new View[]{saveButton, cancelButton, scheduleButton, publishButton, folderButton, closeButton, deleteSetting}) {
            v.setOnClickListener(this);
        }
        coverSetting.setOnClickListener(new ActionClickListener(this));
        rootView.findViewById(R.id.setting_create_document_suggestions).setOnClickListener(new PublishClickListener(this));
        publishButton.setText(LocalizedStrings.getLocalizedString(uploadReady ? R.string.TR_PUBLICAR_AHORA : R.string.TR_PUBLICAR));
        actionButton.setTag(uploadReady ? "start_upload" : "open_program_area");
        actionButton.setOnClickListener(this);
        deleteSetting.setVisibility(editing ? View.VISIBLE : View.GONE);
    }

    /** The folders the document may go to. */
    public void setFolders(ArrayList<Folder> folders) {
        this.folders = folders != null ? folders : new ArrayList<Folder>();
        ArrayAdapter<Folder> adapter = new ArrayAdapter<Folder>(context, android.R.layout.simple_spinner_item, this.folders) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setText(getItem(position).getName());
                return view;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getDropDownView(position, convertView, parent);
                view.setText(getItem(position).getName());
                return view;
            }
        };
        folderSpinner.setAdapter(adapter);
    }

    /** Fills the form from the document edited, or with a new document's title. */
    public void bindDocument(ContentItem2 document) {
        this.document = document;
        documentName = document != null ? document.getTitle() : ContentItem2.newContentTitle(documentType);
        description = document != null ? document.getDescription() : "";
        nameInput.setText(documentName);
        nameLabel.setText(documentName);
        descriptionInput.setText(description);
        descriptionLabel.setText(description);
        if (document != null && folders != null) {
            for (int i = 0; i < folders.size(); i++) {
                if (folders.get(i).getId().equals(document.getFolderParentId())) {
                    folderPosition = i;
                    folderSpinner.setSelection(i);
                }
            }
        }
    }

    /**
     * The content is there (picked, typed or the document's own): once the folders are in, the
     * publish step keeps the form as it stands (name, description, folder) and shows it again,
     * offering to publish now.
     */
    public void contentReady() {
        uploadReady = true;
        if (folders.isEmpty()) {
            return; // the folders' answer runs it
        }
        savedDocument = document != null ? document : new ContentItem2();
        savedDocument.setTitle(nameInput.getText().toString());
        savedDocument.setDescription(descriptionInput.getText().toString());
        savedDocument.setFolder((Folder) folderSpinner.getSelectedItem());
        new PublishStepListener(this).onPublishStepReady();
    }

    /** A day was picked in the calendar (month 0-based): the publication is scheduled that day. */
    public void onDateSelected(int day, int month, int year) {
        Calendar date = Calendar.getInstance();
        date.set(year, month, day, 0, 0, 0);
        date.set(Calendar.MILLISECOND, 0);
        publishDate = date;
        timeSlots.items.clear();
        // The day's future half-hour slots, between two empty rows at each end so that the first
        // and the last can reach the middle of the wheel.
        timeSlots.items.add(null);
        timeSlots.items.add(null);
        long now = System.currentTimeMillis();
        for (int i = 0; i < 48; i++) {
            long slot = date.getTimeInMillis() + i * 30L * 60L * 1000L;
            if (slot > now) {
                timeSlots.items.add(slot);
            }
        }
        timeSlots.items.add(null);
        timeSlots.items.add(null);
        timeSlots.notifyDataSetChanged();
        selectTimeSlot(2);
    }

    /** The time slot at that index was chosen for the scheduled publication. */
    public void selectTimeSlot(int index) {
        Long slot = index < timeSlots.items.size() ? (Long) timeSlots.items.get(index) : null;
        if (slot != null) {
            timeSlots.selectedIndex = index;
            schedule = slot;
            publishDate.setTimeInMillis(slot);
            timeSlots.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == saveButton) {
            save(false, false);
        } else if (v == publishButton || "start_upload".equals(v.getTag())) {
            save(true, false);
        } else if (v == deleteSetting) {
            save(false, true);
        } else if (v == scheduleButton) {
            scheduleContainer.setVisibility(scheduleContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (v == folderButton) {
            folderSpinner.performClick();
        } else if (v == cancelButton || v == closeButton) {
            delegate.onDocumentCancel();
        } else {
            // open_program_area: the sheet is collapsed so the content can be edited.
            pendingClick = false;
            bottomSheetBehavior.setState(4);
            delegate.onDocumentBack();
        }
    }

    /** Sends the document: saved as a draft, published (now or at the scheduled date) or deleted. */
    public void save(boolean publish, boolean delete) {
        published = publish;
        for (View v : new View[]{saveButton, cancelButton, scheduleButton, calendarButton, publishButton, folderButton, actionButton, closeButton}) {
            v.setClickable(false);
        }
        saveButton.setEnabled(false);
        BaseRequest request = new BaseRequest();
        request.method = "POST";
        request.requiresAuth = true;
        request.cacheable = false;
        if (delete) {
            request.name = "DELETE_DOCUMENT";
            request.url = String.format(ApiEndpoints.DELETE_DOCUMENT_URL, document.getId());
        } else {
            request.name = "SAVE_DOCUMENT";
            request.url = ApiEndpoints.SAVE_DOCUMENT_URL;
            if (editing) {
                request.addParam("document_id", document.getId());
            }
            request.addParam("type", documentType.name());
            request.addParam("title", delegate.getDocumentName());
            request.addParam("description", descriptionInput.getText().toString());
            Folder folder = (Folder) folderSpinner.getSelectedItem();
            request.addParam("folder_id", folder != null ? folder.getId() : null);
            request.addParam("url", contentUrl);
            if (contentFile != null) {
                request.addParameter("file", contentFile);
            }
            request.addParam("image_url", savedAssetUrl);
            request.addParam("published", publish);
            request.addParam("publish_date", schedule != null && publishDate != null ? publishDate.getTimeInMillis() : null);
        }
        new ApiCall<>(new ResponseParser(0)).execute(request, this);
    }

    @Override
    public void onResponse(String name, ServerResponse response) {
        if ("GET_UPLOAD_FOLDERS".equals(name)) {
            // The folders the user may upload to now (RequestConfig keeps them in Folder.uploadFolders).
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    setFolders(Folder.uploadFolders);
                    for (int i = 0; i < folders.size(); i++) {
                        if (folders.get(i).getId().equals(folderId)) {
                            folderSpinner.setSelection(i);
                        }
                    }
                    if (uploadReady) {
                        contentReady();
                    }
                }
            });
            return;
        }
        delegate.postSaveResult(response != null && response.success, "DELETE_DOCUMENT".equals(name));
    }

    @Override
    public void onRequestError(Unsubscriber error) {
        if (!saveButton.isEnabled()) {
            delegate.postSaveResult(false, false);
        }
    }

    @Override
    public void onUploadStart() {
    }

    @Override
    public void onUploadCancel() {
    }

    /** The uploader's dialogs are done (shown or closed): the sheet stays. */
    @Override
    public void onFinish() {
    }

    /** The cover was uploaded: it is kept for the save. */
    @Override
    public void onAssetUploaded(String uri) {
        assetUploader.assetUrl = uri;
        savedAssetUrl = uri;
    }

    /** A cover taken or picked on the device (a local file): it goes up, and its address comes back (onAssetUploaded). */
    @Override
    public void onAssetChosen(String path) {
        assetUploader.assetUrl = path;
        assetUploader.startUpload();
    }
}
