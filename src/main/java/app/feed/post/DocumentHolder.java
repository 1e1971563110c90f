/*
 * Binds one document card in the feed. bindDocument fills the swipe buttons, images, texts and the
 * collapsible instructions and resources sections from a ContentItem2. It then starts one fetch
 * per related document id, with this holder as the callback. Each reply reaches onResponse, which
 * posts a PostRunnable onto the main layout. bindPreview fills one preview slot with a related
 * item and makes it open that item. Completion and comment marks come partly from two static id
 * lists shared by every holder. relatedIds and loadedCount are per holder and are reset on each
 * bind.
 */
package app.feed.post;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.components.SwipeButton;
import com.zenmeren.pelriren.components.SwipeButtonUploadFile;

import app.api.GameApiRequest;
import app.assets.ui.ImageLoader2;
import app.assets.ui.LocalizedStrings;
import app.camera.PostRunnable;
import app.chat.MultiClickListener2;
import logging.DateFormatter;
import app.responses.DocumentFetchTask;
import app.responses.DocumentResponse;
import app.format.SuffixFormatter;
import app.fragment.TaskClickListener;
import images.ImageLoader;
import app.model.ContentItem2;
import app.model.UserSession;
import network.ApiCall;
import network.ApiCallback;
import network.ServerResponse;
import images.ImageRequest;
import app.util.StringUtils;
import app.subscriptions.Unsubscriber;
import types.DocumentType;
import app.ui.click.CalendarOrTaskClickListener;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public final class DocumentHolder extends RecyclerView.ViewHolder implements ApiCallback {
    /**
     * Shared by all holders. An item whose creator id is in completedIds (or commentedIds) is
     * shown completed (or commented) even if its own flag says otherwise.
     */
    public static ArrayList completedIds = new ArrayList<>();
    public static ArrayList commentedIds = new ArrayList<>();
    public Context context;
    public ImageView typeIcon;
    public TextView durationText;
    public ContentItem2 item;
    /**
     * relatedIds records the parsed document ids in fetch order. Both fields are reset at the
     * start of each fetch round in bindDocument.
     */
    public ArrayList relatedIds = new ArrayList<>();
    public int loadedCount = 0;
    public View mainLayout;
    public final DocumentItemViewHolder.ItemActionListener callback;

    public DocumentHolder(View view, DocumentItemViewHolder.ItemActionListener itemActionListener) {
        super(view);
        this.mainLayout = view.findViewById(R.id.main_layout);
        this.callback = itemActionListener;
    }

    /**
     * Stores the item and context first. The listeners, the replies and bindPreview all read them,
     * so bindDocument must run before bindPreview.
     */
    public final void bindDocument(ContentItem2 contentItem2, Context context) {
        this.item = contentItem2;
        this.context = context;
        SwipeButtonUploadFile swipeButtonUploadFile = (SwipeButtonUploadFile) this.itemView.findViewById(R.id.swipe_btn_upload_file);
        SwipeButton swipeButton = (SwipeButton) this.itemView.findViewById(R.id.swipe_btn_no_file);
        // Only the matching swipe button is made visible here, the other is hidden. Both get the
        // same state below.
        if (this.item.getEnabled()) {
            swipeButtonUploadFile.setVisibility(View.VISIBLE);
            swipeButton.setVisibility(View.GONE);
        } else {
            swipeButton.setVisibility(View.VISIBLE);
            swipeButtonUploadFile.setVisibility(View.GONE);
        }
        // Completed means isAvailable is true or the creator id is in completedIds. Commented
        // works the same way with getEnabledFlag and commentedIds. For example, an unavailable
        // item whose creator id 42 sits in completedIds is still shown completed.
        swipeButtonUploadFile.setCompleted(this.item.isAvailable() || completedIds.contains(this.item.getCreatorId()));
        swipeButtonUploadFile.setCommented(this.item.getEnabledFlag() || commentedIds.contains(this.item.getCreatorId()));
        swipeButtonUploadFile.setDocumment(this.item);
        swipeButtonUploadFile.setCallback(this.callback);
        swipeButton.setCompleted(this.item.isAvailable() || completedIds.contains(this.item.getCreatorId()));
        swipeButton.setCommented(this.item.getEnabledFlag() || commentedIds.contains(this.item.getCreatorId()));
        swipeButton.setDocumment(this.item);
        swipeButton.setCallback(this.callback);
        ImageView imageView = (ImageView) this.itemView.findViewById(R.id.imageView2);
        // A non-empty summary loads the upload image at the view's max size. Otherwise a generic
        // upload icon is loaded, which also replaces any image left from an earlier bind.
        if (!StringUtils.isEmpty(this.item.getSummary())) {
            ContentItem2 current = this.item;
            ImageLoader2.loadUploadImage(context, current, current.getSummary(), imageView.getMaxWidth(), imageView.getMaxHeight(), true, imageView, imageView);
        } else {
            ImageLoader.with(context).loadResource(R.drawable.generic_icon_upload).into(imageView);
        }
        this.typeIcon = (ImageView) this.itemView.findViewById(R.id.img_item_document_icon_type);
        // The type icon may be missing from the layout, hence the null checks. With no caption it
        // is cleared so an old icon doesn't linger. The white tint is applied in either case.
        if (this.typeIcon != null && !StringUtils.isEmpty(this.item.getCaption())) {
            ImageLoader.with(context).load(this.item.getCaption()).into(this.typeIcon);
        } else if (this.typeIcon != null) {
            this.typeIcon.setImageDrawable(null);
        }
        if (this.typeIcon != null) {
            this.typeIcon.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_IN);
        }
        this.durationText = (TextView) this.itemView.findViewById(R.id.tv_item_document_duration);
        String displayDate = this.item.getDisplayDate();
        if (this.durationText != null) {
            // The date shows only when all four hold: the item isn't a gallery, a session exists,
            // the session is active, and the date is not blank. Any failing condition hides the
            // view.
            if (!this.item.getType().equals(DocumentType.GALLERY) && UserSession.current() != null && UserSession.current().isActive() && !StringUtils.isBlank(displayDate)) {
                this.durationText.setText(displayDate);
                this.durationText.setVisibility(View.VISIBLE);
            } else {
                this.durationText.setVisibility(View.GONE);
            }
        }
        ((TextView) this.itemView.findViewById(R.id.textViewTitle)).setText(this.item.getTitle());
        TextView textView2 = (TextView) this.itemView.findViewById(R.id.textViewDescription);
        // getHtmlDescription must not be null, as isEmpty is called on it. Non-empty text is
        // rendered as HTML.
        if (!this.item.getHtmlDescription().isEmpty()) {
            textView2.setText(Html.fromHtml(this.item.getHtmlDescription()));
            textView2.setVisibility(View.VISIBLE);
        } else {
            textView2.setVisibility(View.GONE);
        }
        ((TextView) this.itemView.findViewById(R.id.textViewInstructions)).setText(LocalizedStrings.getLocalizedString(R.string.TR_INSTRUCTIONS));
        TextView textView3 = (TextView) this.itemView.findViewById(R.id.text_instructions);
        String str2 = (String) this.item.values.get(this.item.columns.instructions);
        View view2 = (ConstraintLayout) this.itemView.findViewById(R.id.layout_instructions);
        // A missing value and the literal text "null" are both treated as absent and hide the
        // whole block. The toggle listener is only attached when there is content.
        if (str2 == null || str2.equals("null")) {
            view2.setVisibility(View.GONE);
        } else {
            textView3.setText(Html.fromHtml(str2));
            view2.setVisibility(View.VISIBLE);
            ImageView chevronView = (ImageView) this.itemView.findViewById(R.id.image_view_instructions_chevron);
            LinearLayout linearLayout = (LinearLayout) this.itemView.findViewById(R.id.layout_instructions_content);
            view2.setOnClickListener(new InstructionsToggleListener(linearLayout, chevronView, context));
        }
        ((TextView) this.itemView.findViewById(R.id.textViewResources)).setText(LocalizedStrings.getLocalizedString(R.string.TR_RESOURCES));
        ImageView imageView2 = (ImageView) this.itemView.findViewById(R.id.image_view_resources_chevron);
        View view3 = (ConstraintLayout) this.itemView.findViewById(R.id.layout_resources);
        LinearLayout linearLayout2 = (LinearLayout) this.itemView.findViewById(R.id.layout_resources_content);
        // Unlike instructions, the resources header always gets a toggle listener, whatever its
        // rows contain.
        view3.setOnClickListener(new ChevronToggleListener(linearLayout2, imageView2, context));
        View view4 = (ConstraintLayout) this.itemView.findViewById(R.id.layout_resources_link);
        final String taskLink = (String) this.item.values.get(this.item.columns.link);
        if (taskLink == null || taskLink.equals("null")) {
            view4.setVisibility(View.GONE);
        } else {
            ((TextView) this.itemView.findViewById(R.id.text_view_resources_link)).setText(taskLink);
            view4.setVisibility(View.VISIBLE);
            view4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String link = taskLink;
                    if (!link.startsWith("http://") && !link.startsWith("https://")) {
                        link = SuffixFormatter.concat("http://", link);
                    }
                    Intent browserIntent = new Intent("android.intent.action.VIEW");
                    browserIntent.setData(Uri.parse(link));
                    context.startActivity(browserIntent);
                }
            });
        }
        View view5 = (ConstraintLayout) this.itemView.findViewById(R.id.layout_resources_location);
        // The location row is hidden when the alias is null or "null". With a rating, clicks go to
        // TaskClickListener with argument 2. Without one, clicks copy the alias.
        if (this.item.getAlias() == null || this.item.getAlias().equals("null")) {
            view5.setVisibility(View.GONE);
        } else {
            ((TextView) this.itemView.findViewById(R.id.text_view_resources_location)).setText(this.item.getAlias());
            view5.setVisibility(View.VISIBLE);
            if (this.item.getRating() != null) {
                view5.setOnClickListener(new TaskClickListener(this, context, 2));
            } else {
                view5.setOnClickListener(new CopyLocationListener(this, context));
            }
        }
        View view6 = (ConstraintLayout) this.itemView.findViewById(R.id.layout_resources_calendar);
        // A null deadline, or one at or before time 0, hides the calendar row. Otherwise the
        // formatted deadline is shown and clicks go to CalendarOrTaskClickListener.
        if (this.item.getDeadline() == null || this.item.getDeadline().getTime() <= 0) {
            view6.setVisibility(View.GONE);
        } else {
            ((TextView) this.itemView.findViewById(R.id.text_view_resources_calendar)).setText(String.format("%s", DateFormatter.format(context, this.item.getDeadline().getTime())));
            view6.setVisibility(View.VISIBLE);
            view6.setOnClickListener(new CalendarOrTaskClickListener(this, context, 2));
        }
        String str3 = (String) this.item.values.get(this.item.columns.documents);
        // Reset before the new fetches, with the last item's previews hidden, so the replies are
        // counted against this item's ids only.
        this.relatedIds.clear();
        this.loadedCount = 0;
        for (int slot : PostRunnable.LAYOUTS) {
            this.itemView.findViewById(slot).setVisibility(View.GONE);
        }
        if (str3 != null) {
            // The documents value is a bracketed comma list. "[12,34]" becomes "12,34", which
            // splits into 12 and 34; each id is recorded and fetched.
            String ids = str3.replace("[", "").replace("]", "");
            // An empty list such as "[]" fetches nothing.
            if (ids.length() > 0) {
                String[] split = ids.split(",");
                for (String parseLong : split) {
                    // parseLong throws NumberFormatException on any part that isn't a plain
                    // number, such as " 34" with a space. That ends the loop, and the fetches
                    // already started keep running.
                    Long id = Long.parseLong(parseLong);
                    this.relatedIds.add(id);
                    // Each id gets its own GameApiRequest with argument 1, run through
                    // DocumentFetchTask. Passing this holder routes the reply to onResponse.
                    GameApiRequest request = new GameApiRequest(id.longValue(), 1);
                    DocumentFetchTask task = new DocumentFetchTask();
                    new ApiCall<>(task).execute(request, this);
                }
            }
        }
        // Set last, replacing any click listener from an earlier bind.
        this.mainLayout.setOnClickListener(new MultiClickListener2(this, 5));
    }

    public final void bindPreview(ContentItem2 contentItem2, ConstraintLayout constraintLayout, ImageView imageView, TextView textView, ImageView imageView2, TextView textView2) {
        constraintLayout.setVisibility(View.VISIBLE);
        // Both images fade in and show a placeholder until they load. The type icon is then tinted
        // black, the opposite of the white main icon.
        ImageRequest placeholder = ImageLoader.with(this.context).load(contentItem2.getSummary());
        placeholder.fadeIn = true;
        placeholder.prepare();
        placeholder.placeholder(R.drawable.ico_placeholder_img);
        placeholder.into(imageView, null);
        textView.setText(contentItem2.getTitle());
        ImageRequest placeholder2 = ImageLoader.with(this.context).load(contentItem2.getCaption());
        placeholder2.fadeIn = true;
        placeholder2.prepare();
        placeholder2.placeholder(R.drawable.ico_placeholder_img);
        placeholder2.into(imageView2, null);
        imageView2.setColorFilter(ContextCompat.getColor(this.context, R.color.black), PorterDuff.Mode.SRC_IN);
        textView2.setText(contentItem2.getDurationText());
        // A click selects the related item shown in this slot, not the card's own item.
        constraintLayout.setOnClickListener(new ItemSelectListener(this, contentItem2));
    }

    @Override
    public final void onResponse(String request, ServerResponse response) throws Exception {
        DocumentResponse documentResponse = (DocumentResponse) response;
        // View.post runs PostRunnable on the UI thread with argument 3. The cast requires every
        // reply here to be a DocumentResponse.
        this.mainLayout.post(new PostRunnable(this, documentResponse, 3));
    }

    /**
     * Failed fetches are ignored, so nothing is shown for that id.
     */
    @Override
    public final void onRequestError(Unsubscriber unsubscriber) {
    }
}
