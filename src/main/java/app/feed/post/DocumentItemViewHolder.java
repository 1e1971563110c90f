/*
 * Base RecyclerView holder for one document row. It finds the row's views once, binds a
 * ContentItem2 to them, and shows task, progress and grade state. Several views may be missing
 * from a given layout; findViewById then returns null and later code checks for it. The
 * constructor also sets fonts and a row click that asks the adapter to refresh and then opens the
 * bound document. bind stores the document and showProgress, which updateStatus reads, so bind
 * should run first for the same item.
 */
package app.feed.post;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenmeren.pelriren.PelriRenApplication;
import com.bizfit.geppsac.R;

import app.assets.ui.DrawableFactory;
import app.assets.ui.FontManager;
import app.assets.ui.LocalizedStrings;
import app.home.list.SmartListAdapter;
import app.model.ContentItem2;
import app.model.DocumentPath;
import app.model.ModelHelpers;
import app.model.ThemeSettings;
import app.model.UserSession;
import app.subscriptions.Unsubscriber;
import responses.CommentResponse;
import app.util.StringUtils;
import app.concurrent.AppExecutor;
import files.FileNameUtils;
import files.FileUtils;
import types.DocumentType;
import core.AppHolder;
import app.tasks.TaskButtonClickListener;
import network.ApiCall;
import network.ApiCallback;
import network.ApiResponseHandler;
import network.BaseRequest;
import network.ServerResponse;
import app.format.CurrencyFormatter;
import images.ImageLoader;
import images.ImageRequest;

import java.io.File;

/**
 * Implements ApiCallback with empty handlers, so requests sent through execute with this holder as
 * callback change no views.
 */
public abstract class DocumentItemViewHolder extends RecyclerView.ViewHolder implements ApiCallback {
    public Context context;
    public ContentItem2 document;
    public View documentContainer;
    public TextView durationText;
    public ImageView favIcon;
    public TextView gradeText;
    public TextView gradeValue;
    public View gradeContainer;
    public ImageView likeIcon;
    public View lineDown;
    public View loadingBar;
    /**
     * Reset to false on every bind, then set when the document is enabled or its id is in
     * DocumentHolder.commentedIds.
     */
    public boolean locked;
    public ImageView lockIcon;
    public View lockView;
    public TextView nameText;
    public ImageView newIcon;
    public CardView card;
    public View documentItem;
    public ProgressBar progressBar;
    public ImageView progressIcon;
    public TextView progressText;
    public Button taskButton;
    public LinearLayout taskLayout;
    public ImageView thumbnail;
    /**
     * Copied in bind. It hides the favourite and like marks there, and updateStatus uses it to
     * choose whether the progress text and grade show.
     */
    public boolean showProgress;
    /**
     * Reset on every bind. Set when either task check in bind matches.
     */
    public boolean completed;
    public ImageView typeIcon;
    public ImageView challengeBadge;
    /**
     * The layout's own drawables, captured at construction, so bind can restore them on a reused
     * holder that showed other images.
     */
    private Drawable defaultTypeIcon;
    private Drawable defaultTaskButton;

    public DocumentItemViewHolder(Context context, ItemActionListener actionListener, View view) {
        super(view);
        this.context = context;
        nameText = (TextView) view.findViewById(R.id.tv_item_document_name);
        loadingBar = view.findViewById(R.id.view_progress_bar_loading);
        // -16777216 is the ARGB int for opaque black.
        nameText.setTextColor(-16777216);
        typeIcon = (ImageView) view.findViewById(R.id.img_item_document_icon_type);
        defaultTypeIcon = typeIcon != null ? typeIcon.getDrawable() : null;
        documentItem = view.findViewById(R.id.item_document);
        progressIcon = (ImageView) view.findViewById(R.id.iv_progress);
        progressText = (TextView) view.findViewById(R.id.tv_content_progress_text);
        durationText = (TextView) view.findViewById(R.id.tv_item_document_duration);
        newIcon = (ImageView) view.findViewById(R.id.img_item_document_new_icon);
        (favIcon = (ImageView) view.findViewById(R.id.img_item_document_fav_icon)).setColorFilter(new PorterDuffColorFilter(ThemeSettings.getInstance().getAccentColor(), PorterDuff.Mode.SRC_IN));
        likeIcon = (ImageView) view.findViewById(R.id.img_item_document_like_icon);
        ImageView downloadedIcon = (ImageView) view.findViewById(R.id.img_item_document_downloaded);
        taskLayout = (LinearLayout) view.findViewById(R.id.layout_task);
        taskButton = (Button) view.findViewById(R.id.button_task);
        // Captured before any bind replaces the background, so bind can reset the button for rows
        // that are not finished tasks.
        defaultTaskButton = taskButton != null ? taskButton.getBackground() : null;
        thumbnail = (ImageView) view.findViewById(R.id.img_item_document_image);
        lockIcon = (ImageView) view.findViewById(R.id.iv_lock);
        documentContainer = view.findViewById(R.id.container_document);
        lockView = view.findViewById(R.id.view_lock);
        progressBar = (ProgressBar) view.findViewById(R.id.determinateBar);
        gradeText = (TextView) view.findViewById(R.id.tv_grade_text);
        card = (CardView) view.findViewById(R.id.cv);
        gradeValue = (TextView) view.findViewById(R.id.tv_grade);
        gradeContainer = view.findViewById(R.id.container_grade);
        lineDown = view.findViewById(R.id.view_line_down);

        ModelHelpers.applyBrandTypeface(nameText);
        if (durationText != null) {
            durationText.setTypeface(FontManager.getInstance().medium);
        }
        if (gradeText != null) {
            gradeText.setTypeface(FontManager.getInstance().medium);
        }
        if (gradeValue != null) {
            ModelHelpers.applyBrandTypeface(gradeValue);
        }
        if(progressText != null){
            progressText.setTypeface(FontManager.getInstance().medium);
        }

        // documentItem must exist in every layout. The listener reads the document field at tap
        // time, so it follows the latest bind. A null actionListener makes taps do nothing.
        // Otherwise the refresh request is sent before the click.
        documentItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(actionListener != null){
                ((SmartListAdapter)actionListener).onRefreshRequested();
                Integer integer = 0;
                ((SmartListAdapter)actionListener).onItemClicked(document, 0, integer, null);
                }
            }
        });
    }

    //Llenando el view holder con los datos de cada test

    public final void bind(ContentItem2 document, boolean showProgress) {
        // Stored first because the row click handler and updateStatus read these fields after bind
        // returns.
        this.showProgress = showProgress;
        this.document = document;
        nameText.setText(document.getTitle());
        // A non-empty icon URL wins, and URL-type documents fall back to the external-app icon.
        // Otherwise typeIcon shows the layout's original image.
        if (this.typeIcon != null && !StringUtils.isEmpty(document.getIconUrl())) {
            ImageLoader.with(this.context).load(document.getIconUrl()).into(this.typeIcon);
        } else if (this.typeIcon != null && document.getType().equals(DocumentType.URL)) {
            ImageLoader.with(this.context).loadResource(com.bizfit.geppsac.R.drawable.ico_content_app_external).into(this.typeIcon);
        } else if (this.typeIcon != null) {
            this.typeIcon.setImageDrawable(defaultTypeIcon);
        }
        // taskLayout and taskButton are used without null checks, so any layout passed to bind
        // needs both.
        if (document.getType().equals(DocumentType.TASK)) {
            taskLayout.setVisibility(View.VISIBLE);
            taskLayout.setOnClickListener(new TaskButtonClickListener(this, 1));

        } else {
            taskLayout.setVisibility(View.GONE);
        }
        // A reused holder may have shown another task done, so the flags, the task style and the
        // button (which passes its taps to taskLayout) start as the layout has them.
        completed = false;
        locked = false;
        taskLayout.setBackground(null);
        taskLayout.setGravity(Gravity.CENTER_VERTICAL);
        taskButton.setBackground(defaultTaskButton);
        taskButton.setClickable(false);
        // Both checks can apply, in which case applyTaskStyle runs twice.
        if (document.isAvailable() || DocumentHolder.completedIds.contains(document.getId())) {
            applyTaskStyle();
            completed = true;
        }
        // getEnabledFlag may be null, which counts as false here. Only this branch sets locked and
        // clears the button's click listener.
        if ((document.getEnabledFlag() != null && document.getEnabledFlag()) || DocumentHolder.commentedIds.contains(document.getId())) {
            applyTaskStyle();
            completed = true;
            locked = true;
            taskButton.setOnClickListener(null);
        }
        String displayDate = document.getDisplayDate();
        if (durationText != null) {
            // The date shows only for non-gallery documents, when a session exists and is enabled,
            // and when the date is not blank. In every other case the view is hidden.
            if (!document.getType().equals(DocumentType.GALLERY) && UserSession.getCurrent() != null && UserSession.getCurrent().isEnabled() && !StringUtils.isBlank(displayDate)) {
                durationText.setText(displayDate);
                durationText.setVisibility(View.VISIBLE);
            } else {
                durationText.setVisibility(View.GONE);
            }
        }
        ImageView newIconRef = newIcon;
        if (newIconRef != null && document.isNew()) {
            newIcon.setVisibility(View.VISIBLE);
        } else {
            newIconRef = newIcon;
            if (newIconRef != null) {
                newIconRef.setVisibility(View.GONE);
            }
        }
        // When showProgress is true, both the favourite and the like marks are hidden, whatever
        // the document or session says.
        if (!this.showProgress && favIcon != null && UserSession.getCurrent().isFavoritesEnabled() && document.isFavorite()) {
            favIcon.setVisibility(View.VISIBLE);
        } else {
            ImageView favIconRef = favIcon;
            if (favIconRef != null) {
                favIconRef.setVisibility(View.GONE);
            }
        }
        if (!this.showProgress && likeIcon != null && UserSession.getCurrent().isLikesEnabled() && document.isLiked()) {
            likeIcon.setVisibility(View.VISIBLE);
        } else {
            ImageView likeIconRef = likeIcon;
            if (likeIconRef != null) {
                likeIconRef.setVisibility(View.GONE);
            }
        }
        // When FileUtils.exists accepts the summary, the thumbnail is loaded from the app data
        // directory using the summary's file name. Otherwise the summary is loaded as a URI, with
        // the upload icon as both placeholder and error image.
        if (FileUtils.exists(document.getSummary())) {
            File file = new File("file:///" + ((PelriRenApplication) AppHolder.application).getDataDirectory() + File.separator + FileNameUtils.getFileName(document.getSummary()));
            ImageRequest request = ImageLoader.with(this.context).load(file.getPath()).build();
            request.start();
            request.into(thumbnail);
        } else {
            ImageRequest fallbackRequest = ImageLoader.with(this.context).load(StringUtils.toUri(document.getSummary())).build();
            fallbackRequest.placeholderResId = com.bizfit.geppsac.R.drawable.generic_icon_upload;
            fallbackRequest.errorResId = com.bizfit.geppsac.R.drawable.generic_icon_upload;
            fallbackRequest.start();
            fallbackRequest.into(thumbnail);
        }
        ProgressBar bar = this.progressBar;
        if (bar != null) {
            // The drawable is rebuilt on every bind. Max 100 matches the integer percent that
            // updateStatus passes to setProgress.
            bar.setProgressDrawable(DrawableFactory.createProgressDrawable(90, this.context.getResources().getColor(com.bizfit.geppsac.R.color.colorTextGrayLight), this.context.getResources().getColor(com.bizfit.geppsac.R.color.colorOk), -1));
            this.progressBar.setMax(100);
        }
        // lockIcon and lockView are not null-checked. A blocked document shows both and dims the
        // container to 60 percent opacity, and the else branch restores full opacity for reused
        // holders.
        if (document.blocked) {
            lockIcon.setVisibility(View.VISIBLE);
            lockView.setVisibility(View.VISIBLE);
            View containerRef = documentContainer;
            if (containerRef != null) {
                containerRef.setAlpha(0.6F);
            }

        } else {
            lockIcon.setVisibility(View.GONE);
            lockView.setVisibility(View.GONE);
            View containerRef = documentContainer;
            if (containerRef != null) {
                containerRef.setAlpha(1.0F);
            }
        }
    }

    /**
     * Builds a new ApiCall around the handler for each request and reports to the given callback,
     * which may be this holder.
     */
    public <E> void execute(BaseRequest request, ApiResponseHandler<E> handler, ApiCallback callback) {
        new ApiCall<>(handler).execute(request, callback);
    }

    @Override
    public void onRequestError(Unsubscriber unsubscriber) {
    }

    @Override
    public void onResponse(String str, ServerResponse response) throws Exception {
        CommentResponse commentResponse = (CommentResponse) response;
    }

    public final boolean hasPathProgress(ContentItem2 document) {
        // A null schedule counts as no progress, so the result is true only for a schedule that
        // reports it has started.
        DocumentPath path = document.schedule;
        return path != null && path.isStarted();
    }

    public void updateStatus(ContentItem2 document) {
        // Path items without a schedule return at once and leave the previous status views
        // untouched. Tasks only hide the loading bar.
        DocumentType type = document.getType();
        DocumentType pathType = DocumentType.PATH;
        if (type.equals(pathType) && document.schedule == null) {
            return;
        }
        if (document.getType().equals(DocumentType.TASK)) {
            loadingBar.setVisibility(View.GONE);
            return;
        }
        View progressTextView = this.progressText;
        if (progressTextView != null) {
            // Visible only when the session is enabled and one of two cases holds. Either
            // showProgress is set and the item is not a started path, or the item is a path that
            // is available but not started. Example: a started path with showProgress true fails
            // both tests and stays hidden, and the grade block below shows instead.
            progressTextView.setVisibility((UserSession.getCurrent().isEnabled() && ((this.showProgress && (!isPathItem(document) || !hasPathProgress(document))) || (isPathItem(document) && document.isAvailable() && !hasPathProgress(document)))) ? View.VISIBLE : View.GONE);
        }
        DocumentPath path = document.schedule;
        boolean isCompleted = document.isAvailable();
        Drawable background = null;
        // The states are checked in order: available counts as completed, then in progress, then
        // not started. Only completed paths get white text on the complete badge.
        if (isCompleted) {
            this.progressIcon.setImageDrawable(this.context.getResources().getDrawable(com.bizfit.geppsac.R.drawable.ico_status_content_completed_32));
            TextView progressView = this.progressText;
            if (progressView != null) {
                progressView.setText(LocalizedStrings.getLocalizedString(com.bizfit.geppsac.R.string.TR_COMPLETADO));
                this.progressText.setTextColor(document.getType().equals(pathType) ? -1 : this.context.getResources().getColor(com.bizfit.geppsac.R.color.colorOk));
                this.progressText.setBackground(document.getType().equals(pathType) ? this.context.getResources().getDrawable(com.bizfit.geppsac.R.drawable.bg_smart_lists_icons_complete) : background);
            }
        } else if (document.isInProgress()) {
            this.progressIcon.setImageDrawable(this.context.getResources().getDrawable(com.bizfit.geppsac.R.drawable.ico_status_content_in_process_32));
            TextView progressView = this.progressText;
            if (progressView != null) {
                progressView.setTextColor(document.getType().equals(pathType) ? this.context.getResources().getColor(com.bizfit.geppsac.R.color.colorAnotherGray) : this.context.getResources().getColor(com.bizfit.geppsac.R.color.colorSEM));
                this.progressText.setText(LocalizedStrings.getLocalizedString(com.bizfit.geppsac.R.string.TR_EN_PROCESO));
                this.progressText.setBackground(null);
            }
        } else {
            this.progressIcon.setImageDrawable(this.context.getResources().getDrawable(com.bizfit.geppsac.R.drawable.ico_status_content_not_attempted_32));
            TextView progressView = this.progressText;
            if (progressView != null) {
                progressView.setText(LocalizedStrings.getLocalizedString(com.bizfit.geppsac.R.string.TR_SIN_INICIAR));
                TextView progressTextRef = this.progressText;
                ModelHelpers.setTextColorRes(this.context, com.bizfit.geppsac.R.color.colorAnotherGray, progressTextRef);
                this.progressText.setBackground(null);
            }

        }
        // Path items never show the status icon; they use the bar and grade below.
        this.progressIcon.setVisibility((UserSession.getCurrent().isEnabled() && !isPathItem(this.document)) ? View.VISIBLE : View.GONE);
        // The bar shows for enabled sessions on path items not yet available, as an integer
        // percent. Example: progress 3 of total 8 gives 300 / 8 = 37, rounded down. This block and
        // the grade block read this.document rather than the parameter.
        if (path != null && this.progressBar != null && (UserSession.getCurrent().isEnabled() && isPathItem(this.document) && this.document.isAvailable().booleanValue() != true)) {
            this.progressBar.setProgress((path.getProgress() * 100) / path.getTotal());
            loadingBar.setVisibility(View.VISIBLE);
        } else if (this.progressBar != null) {
            loadingBar.setVisibility(View.GONE);
        }
        // The grade shows for started paths when showProgress is set or the path is available. A
        // score equal to the passing score counts as passed, e.g. 70 against 70. The return skips
        // the hide step below.
        if (path != null && (UserSession.getCurrent().isEnabled() && isPathItem(this.document) && hasPathProgress(this.document) && (this.showProgress || this.document.isAvailable()))) {
            TextView gradeRef = gradeText;
            if (gradeRef != null) {
                gradeRef.setText(String.format("%s", LocalizedStrings.getLocalizedString(path.getScore() >= path.getPassingScore() ? com.bizfit.geppsac.R.string.TR_SUPERADO : com.bizfit.geppsac.R.string.TR_NO_SUPER)));
                gradeContainer.setBackground(path.getScore() >= path.getPassingScore() ? context.getResources().getDrawable(com.bizfit.geppsac.R.drawable.bg_smart_lists_icons_complete) : context.getResources().getDrawable(com.bizfit.geppsac.R.drawable.bg_smart_lists_icons_grade));
                gradeValue.setText(String.format("%s", CurrencyFormatter.formatCurrency(this.context, path.getScore())));
                gradeContainer.setVisibility(View.VISIBLE);
                return;
            }
        }
        // Reached whenever no grade was shown. The container is hidden only in layouts that have
        // gradeText.
        if (gradeText != null) {
            gradeContainer.setVisibility(View.GONE);
        }

    }

    /**
     * Has no methods. Every call site in these holders casts it to SmartListAdapter, so the
     * listener passed in must be one.
     */
    public interface ItemActionListener {
    }

    public final boolean isPathItem(ContentItem2 document) {
        return document.getType().equals(DocumentType.PATH);
    }

    public final void applyTaskStyle() {
        // The styling is handed to AppExecutor instead of being applied inline. bind can call this
        // twice for one document, and that repeats the same settings.
        AppExecutor.execute(new Runnable() {
            @Override
            public void run() {
                taskLayout.setBackground(context.getResources().getDrawable(com.bizfit.geppsac.R.drawable.layout_rounded_corners_green_task_list_wall));
                taskButton.setBackground(context.getResources().getDrawable(com.bizfit.geppsac.R.drawable.ico_task_tick_wall));
                // 8388629 equals Gravity.END | Gravity.CENTER_VERTICAL. bind sets CENTER_VERTICAL
                // alone back before each check.
                taskLayout.setGravity(8388629);
            }
        });

    }
}
