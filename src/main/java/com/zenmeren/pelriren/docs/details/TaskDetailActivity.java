/*
 * Detail screen for a task document built on BaseDocActivity. readIntentExtras attaches an image
 * gallery to the document, taken from the intent or, failing that, from DocumentRepository by
 * creator id. onCreate then fills the layout from the document: swipe buttons carrying completed
 * and commented state, background, title, HTML description, and collapsible instructions and
 * resources sections whose link, location and deadline rows are hidden when their value is
 * missing. Last, it parses the document's list of linked ids and starts one fetch per id with this
 * activity as callback; onResponse posts each answer to rootView as a TaskResourceRunnable.
 * rootView is assigned before those fetches start, so it is set whenever a response is posted.
 */
package com.zenmeren.pelriren.docs.details;

import app.document.ui.DocumentRepository;

import images.ImageLoader;
import images.ImageRequest;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.api.GameApiRequest;

import app.assets.ui.LocalizedStrings;
import app.assets.ui.PostEventListener;

import app.chat.ActionClickListener;

import app.feed.post.DocumentHolder;

import app.fragment.MenuActionClickListener;
import app.fragment.MultiActionClickListener2;

import app.model.ContentItem2;
import app.model.DocumentPath;
import app.model.ImageItem;

import app.screen.BaseDocActivity;
import app.screen.ExpandToggleListener;
import app.screen.TaskResourceRunnable;

import app.subscriptions.Unsubscriber;

import app.ui.click.CalendarOrTaskClickListener;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.components.SwipeButton;
import com.zenmeren.pelriren.components.SwipeButtonUploadFile;

import app.responses.DocumentFetchTask;
import app.responses.DocumentResponse;

import network.ApiCall;
import network.ApiCallback;
import network.ApiResponseHandler;
import network.BaseRequest;
import network.ServerResponse;

import compat.AppConstants;

import app.format.SuffixFormatter;

import logging.DateFormatter;

import java.util.ArrayList;

public class TaskDetailActivity extends BaseDocActivity implements app.assets.ui.PostEventListener {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Comes from the IMAGE_GALLERY extra or the repository fallback in readIntentExtras; stays
     * null when the document is absent.
     */
    public ArrayList<ImageItem> galleryImages;
    public View rootView;
    /**
     * Linked ids parsed in onCreate; cleared before each non-empty parse so a repeated parse does
     * not append duplicates.
     */
    public ArrayList<Long> itemIds = new ArrayList<>();
    /**
     * Reset to 0 each time a new batch of linked-item fetches starts.
     */
    public int resourceCount = 0;

    /** The answers of the linked items' fetches (GET_DOCUMENT_DATA). */
    @Override
    public final void onResponse(String requestId, ServerResponse serverResponse1) {
        // A failure in the base handling is printed and swallowed, so the resource still shows.
        try {
            super.onResponse(requestId, serverResponse1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every response arriving here must be a DocumentResponse, otherwise the cast throws
        // ClassCastException.
        DocumentResponse serverResponse = (DocumentResponse) serverResponse1;

        // View.post queues the work on the UI thread, so the runnable may touch views even when
        // the answer arrives on another thread.
        rootView.post(new TaskResourceRunnable(this, serverResponse, 0));
    }

    @Override
    public final DocumentPath getDocumentPath() {
        return null;
    }

    public final void onProgressVisible(boolean visible) {

    }

    /**
     * Wraps the handler in an ApiCall and executes the request with the given callback; onCreate
     * passes this activity as the callback.
     */
    public final <E> void runTask(BaseRequest request, ApiResponseHandler<E> task, ApiCallback callback) {
        new ApiCall<>(task).execute(request, callback);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_task_detail;
    }

    @Override
    public final int getRootViewId() {
        return R.id.activity_task_detail;
    }

    @Override
    public final View getContentView() {
        return findViewById(R.id.image_gallery);
    }

    @Override
    public final void onContentShown() {

    }

    @Override
    public final void onContentHidden() {

    }

    @Override
    public final void readIntentExtras() {
        super.readIntentExtras();

        // The gallery is only resolved when the document (document) is already present after
        // super.readIntentExtras().
        if (getIntent() != null) {

            if (document != null) {
                // getParcelableArrayListExtra returns null when the extra is absent, which the
                // check below treats like an empty list.
                galleryImages = getIntent().getParcelableArrayListExtra("IMAGE_GALLERY");

                Log.d("ADIOS", document != null ? document.getTitle() : "null");
                Log.d("ADIOS", String.valueOf(document.getCreatorId()));
                Log.d("ADIOS", String.valueOf(galleryImages != null ? galleryImages.size() : 99));
                Log.d("ADIOS", String.valueOf(document.getGalleries()));

                try {
                    // Repository fallback keyed by the document's creator id; any exception here,
                    // e.g. from that lookup, skips the relation updates below and leaves the
                    // document's gallery as it was.
                    if (galleryImages == null || galleryImages.size() == 0) {
                        galleryImages = DocumentRepository.getInstance().getDocument(document.getCreatorId()).getGalleries();
                    }

                    // Stores the gallery on the document, recording the change when tracking is on
                    if (document.transactional) {
                        document.putRelation("has_gallery", galleryImages);
                    }
                    // Unlike putRelation, this runs whether or not transactional is set.
                    document.setRelationList(document.columns.hasGallery, galleryImages);

                } catch (Exception e) {
                }


                if (getIntent().hasExtra("CURRENT_POSITION")) {
                    getIntent().getIntExtra("CURRENT_POSITION", DEFAULT_VALUE);
                }
            }
        }
    }

    /**
     * Binds one item into a resource row: shows the row, loads getSummary into the image and
     * getCaption into the icon (both center-cropped, fading in, with a placeholder), sets title
     * and duration, and makes the row clickable through CalendarOrTaskClickListener.
     */
    public final void showResource(final ContentItem2 document, ConstraintLayout layout, ImageView imageView, TextView titleView, ImageView icon, TextView timeTextView) {

        layout.setVisibility(View.VISIBLE);

        ImageRequest imageRequest = ImageLoader.with(this).load(document.getSummary());
        imageRequest.fadeIn = true;
        imageRequest.centerCrop();
        imageRequest.placeholder(R.drawable.ico_placeholder_img);
        imageRequest.into(imageView, null);

        titleView.setText(document.getTitle());

        ImageRequest iconRequest = ImageLoader.with(this).load(document.getCaption());
        iconRequest.fadeIn = true;
        iconRequest.centerCrop();
        iconRequest.placeholder(R.drawable.ico_placeholder_img);
        iconRequest.into(icon, null);

        // SRC_IN keeps the icon's alpha shape and paints every visible pixel black, whatever
        // colours the loaded image has.
        icon.setColorFilter(androidx.core.content.ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.SRC_IN);

        timeTextView.setText(document.getDurationText());

        layout.setOnClickListener(new CalendarOrTaskClickListener(this, document, 1));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Everything below reads document, which must be non-null once super.onCreate returns.
        super.onCreate(savedInstanceState);

        // Both swipe buttons are looked up and given the same state below, but only one becomes
        // visible, chosen by getEnabled.
        SwipeButtonUploadFile sbFalse = findViewById(R.id.swipe_btn_upload_file);
        SwipeButton sbFalseNoFile = findViewById(R.id.swipe_btn_no_file);


        if (document.getEnabled()) {
            sbFalse.setVisibility(View.VISIBLE);
        } else {
            sbFalseNoFile.setVisibility(View.VISIBLE);
        }

        // True when the document's own flag is set or its creator id is in the shared
        // DocumentHolder set; either source alone is enough.
        sbFalse.setCompleted((document.isAvailable() || DocumentHolder.completedIds.contains(document.getCreatorId())));
        sbFalse.setCommented((document.getEnabledFlag() || DocumentHolder.commentedIds.contains(document.getCreatorId())));
        sbFalse.setDocumment(document);

        sbFalseNoFile.setCompleted((document.isAvailable() || DocumentHolder.completedIds.contains(document.getCreatorId())));
        sbFalseNoFile.setCommented((document.getEnabledFlag() || DocumentHolder.commentedIds.contains(document.getCreatorId())));
        sbFalseNoFile.setDocumment(document);


        rootView = findViewById(R.id.activity_task_detail);
        final ImageView backgroundImage = findViewById(R.id.background_image);

        ImageLoader.with(this).load(document.getSummary()).into(backgroundImage, null);
        backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        final TextView textViewTitle = findViewById(R.id.textViewTitle);
        textViewTitle.setText(document.getTitle());

        final TextView textViewDescription = findViewById(R.id.textViewDescription);

        // Text is rendered as HTML; an empty string hides the view, and getHtmlDescription must
        // not return null here.
        if (!document.getHtmlDescription().isEmpty()) {
            textViewDescription.setText(Html.fromHtml(document.getHtmlDescription()));
        } else {
            textViewDescription.setVisibility(View.GONE);
        }

        final TextView textViewInstructions = findViewById(R.id.textViewInstructions);
        final TextView textInstructions = findViewById(R.id.text_instructions);
        // The raw column value can be null or the literal text "null"; both hide the instructions
        // section.
        final String instructions = (String) document.values.get(document.columns.instructions);
        final ConstraintLayout layoutInstructions = findViewById(R.id.layout_instructions);

        textViewInstructions.setText(LocalizedStrings.getLocalizedString(R.string.TR_INSTRUCTIONS));

        if (instructions != null && !instructions.equals("null")) {
            textInstructions.setText(Html.fromHtml(instructions));

            final ImageView imageViewChevronInstructions = findViewById(R.id.image_view_instructions_chevron);
            final LinearLayout layoutInstructionsContent = findViewById(R.id.layout_instructions_content);

            // Toggles the content: visible becomes GONE with a right chevron, anything else
            // becomes VISIBLE with a down chevron; the starting state comes from the layout.
            layoutInstructions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (layoutInstructionsContent.getVisibility() == View.VISIBLE) {
                        imageViewChevronInstructions.setImageDrawable(getResources().getDrawable(R.drawable.ico_ux_chevron_right_32));
                        layoutInstructionsContent.setVisibility(View.GONE);
                    } else {
                        imageViewChevronInstructions.setImageDrawable(getResources().getDrawable(R.drawable.ico_ux_chevron_down_32));
                        layoutInstructionsContent.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            layoutInstructions.setVisibility(View.GONE);
        }

        final TextView textViewResources = findViewById(R.id.textViewResources);
        textViewResources.setText(LocalizedStrings.getLocalizedString(R.string.TR_RESOURCES));

        final ImageView imageViewChevronResources = findViewById(R.id.image_view_resources_chevron);
        final ConstraintLayout layoutResources = findViewById(R.id.layout_resources);
        final LinearLayout layoutResourcesContent = findViewById(R.id.layout_resources_content);

        layoutResources.setOnClickListener(new ExpandToggleListener(this, layoutResourcesContent, imageViewChevronResources));

        final ConstraintLayout layoutResourcesLink = findViewById(R.id.layout_resources_link);

        final String link = (String) document.values.get(document.columns.link);
        // Like instructions, the literal text "null" counts as no link, so the row is hidden.
        if (link != null && !link.equals("null")) {
            final TextView textViewResourcesLink = findViewById(R.id.text_view_resources_link);

            textViewResourcesLink.setText(link);

            layoutResourcesLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = link;

                    if (!url.startsWith("http://") && !url.startsWith("https://"))
                        url = SuffixFormatter.concat("http://", url);

                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(browserIntent);
                }
            });
        } else {
            layoutResourcesLink.setVisibility(View.GONE);
        }

        final ConstraintLayout layoutResourcesLocation = findViewById(R.id.layout_resources_location);

        // Location row shows the alias; its click handler is ActionClickListener when getRating is
        // non-null, else MultiActionClickListener2, both given 2.
        if (document.getAlias() != null && !document.getAlias().equals("null")) {
            final TextView textViewResourcesLocation = findViewById(R.id.text_view_resources_location);

            textViewResourcesLocation.setText(document.getAlias());

            if (document.getRating() != null) {
                layoutResourcesLocation.setOnClickListener(new ActionClickListener(this, 2));
            } else {
                layoutResourcesLocation.setOnClickListener(new MultiActionClickListener2(this, 2));
            }
        } else {
            layoutResourcesLocation.setVisibility(View.GONE);
        }

        final ConstraintLayout layoutResourcesCalendar = findViewById(R.id.layout_resources_calendar);

        // A deadline must be after the epoch; a timestamp of 0 or below hides the calendar row the
        // same way a null deadline does.
        if (document.getDeadline() != null && document.getDeadline().getTime() > 0) {
            final TextView textViewResourcesCalendar = findViewById(R.id.text_view_resources_calendar);

            // The "%s" format only turns the formatted date into the displayed string.
            textViewResourcesCalendar.setText(String.format("%s", DateFormatter.formatDate(this, document.getDeadline().getTime())));

            layoutResourcesCalendar.setOnClickListener(new MenuActionClickListener(this, 2));
        } else {
            layoutResourcesCalendar.setVisibility(View.GONE);
        }

        // Bracketed, comma-separated id list, e.g. "[12,34]" becomes "12,34" and then ids 12 and
        // 34, giving two fetches; "[]" becomes empty and leaves itemIds and resourceCount
        // untouched.
        String itemIdsString = (String) document.values.get(document.columns.documents);
        if (itemIdsString != null) {
            itemIdsString = itemIdsString.replace("[", "").replace("]", "");

            if (itemIdsString.length() > 0) {
                String[] array = itemIdsString.split(",");

                itemIds.clear();
                resourceCount = 0;

                for (String s : array) {
                    // Each piece must be plain digits: Long.parseLong throws NumberFormatException
                    // on "[12, 34]" because of the space before 34.
                    Long id = Long.parseLong(s);

                    itemIds.add(id);

                    // One request per id, each handled by its own DocumentFetchTask and reported
                    // back to this activity.
                    GameApiRequest fg = new GameApiRequest(id, 1);
                    runTask(fg, new DocumentFetchTask(), this);
                }
            }
        }

    }

    @Override
    public final void onDocumentClick(ContentItem2 item, long gameId) {

    }

    public final void onRequestResult(int requestCode, int resultCode) {
        if (requestCode != -1) {
            throw null;
        }
    }

    public final void onCompletedChanged(boolean completed) {
    }

    @Override
    public final void onRequestError(Unsubscriber unsubscriber) {

    }
}
