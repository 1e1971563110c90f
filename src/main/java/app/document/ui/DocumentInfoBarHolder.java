/*
 * Fills an info bar for one ContentItem2 with rating, likes, favourites, views, comments and
 * points sections, showing most of them only when the current UserSession allows it. The
 * constructor looks up every view once, and bind() fills texts and icons through the bindX
 * helpers, tagging each clickable view with an action string. onClick reads that tag back and
 * either opens a user list through Navigator or forwards the action to the DocumentActionListener.
 * refreshLike and refreshFavourite redraw a single section and depend on bind having stored the
 * document first. The whole bar is hidden when no counted section is shown, unless the document is
 * a gallery.
 */
package app.document.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bizfit.geppsac.R;

import app.actions.DocumentActionListener;
import app.assets.ui.FontManager;
import app.assets.ui.ImageLoader2;
import app.assets.ui.Navigator;
import app.format.CurrencyFormatter;
import app.model.ContentItem2;
import app.model.ModelHelpers;
import app.model.ThemeSettings;
import app.model.UserSession;
import types.DocumentType;
import androidx.core.content.ContextCompat;

public final class DocumentInfoBarHolder
        implements View.OnClickListener {
    public Context context;
    public View    root;

    public ImageView faceIcon;
    public ImageView favIcon;
    public ImageView likeIcon;
    public ImageView pointsIcon;
    public TextView  ratingText;
    public TextView  likesText;
    public TextView  favsText;
    public View      ratingContainer;
    public View      pointsBar;
    public View      likesContainer;
    public View      favContainer;

    public View    commentsContainer;
    public ImageView commentIcon;
    public TextView  commentCount;

    public TextView pointsText;

    public TextView viewsText;
    public View     viewsContainer;

    /**
     * Set by bind; the bindX helpers dereference it, so they need bind to have run on this holder
     * first.
     */
    public ContentItem2 document;
    public DocumentActionListener listener;
    /**
     * Set to true only by the rating, comments and points sections; likes, favourites and views
     * never set it. bind() sets it back to false first, so it reflects only the current bind.
     */
    public boolean             hasContent;

    /**
     * Click listeners and tags are not attached here; bind attaches them, and only for the
     * sections it enables.
     */
    public DocumentInfoBarHolder(View root, Context context, DocumentActionListener listener) {
        this.context = context;
        this.listener = listener;

        this.ratingContainer = root.findViewById(R.id.doc_info_bar_view_rating);
        this.favContainer = root.findViewById(R.id.doc_info_bar_view_fav);
        this.likesContainer = root.findViewById(R.id.doc_info_bar_view_likes);

        this.faceIcon = (ImageView) root.findViewById(R.id.img_item_face_icon);
        this.favIcon = (ImageView) root.findViewById(R.id.img_item_fav_icon);
        this.likeIcon = (ImageView) root.findViewById(R.id.img_item_like_icon);
        this.pointsIcon = (ImageView) root.findViewById(R.id.img_item_document_points_icon);

        this.pointsBar = root.findViewById(R.id.doc_info_bar_points);
        this.ratingText = (TextView) root.findViewById(R.id.tv_item_document_rating);
        this.likesText = (TextView) root.findViewById(R.id.tv_item_document_total_likes);
        this.favsText = (TextView) root.findViewById(R.id.tv_item_document_total_favs);

        this.commentsContainer = root.findViewById(R.id.doc_info_bar_view_comments);
        this.commentIcon = (ImageView) root.findViewById(R.id.img_item_document_comment_icon);
        this.commentCount = (TextView) root.findViewById(R.id.img_item_document_comment_number);

        pointsText = (TextView) root.findViewById(R.id.img_item_document_points);
        this.viewsContainer = root.findViewById(R.id.doc_info_bar_number_views);
        this.viewsText = (TextView) root.findViewById(R.id.tv_document_number_views);

        this.root = root;
    }

    /**
     * Each section is gated by its own UserSession.getCurrent() check, so a null session hides
     * rating, likes, favourites, comments and points, while the views text and its click handler
     * are still set.
     */
    public void bind(final ContentItem2 document) {
        this.document = document;
        hasContent = false;
        if (UserSession.getCurrent() != null && UserSession.getCurrent().canRate()) {
            // The container, face icon and text all get this holder and the same tag, so a tap
            // anywhere in the rating section reaches onClick as SHOW_RATING_CONTAINER.
            ratingContainer.setOnClickListener(DocumentInfoBarHolder.this);
            faceIcon.setOnClickListener(DocumentInfoBarHolder.this);
            ratingText.setOnClickListener(DocumentInfoBarHolder.this);

            ratingContainer.setTag("SHOW_RATING_CONTAINER");
            faceIcon.setTag("SHOW_RATING_CONTAINER");
            ratingText.setTag("SHOW_RATING_CONTAINER");

            ratingText.setTypeface(FontManager.getInstance().getBold());
            bindRating();
            ratingContainer.setVisibility(View.VISIBLE);
            hasContent = true;
        } else {
            ratingContainer.setVisibility(View.GONE);
        }

        if (UserSession.getCurrent() != null && UserSession.getCurrent().canLike()) {
            likesText.setTypeface(FontManager.getInstance().getBold());
            bindLikes();
            likesContainer.setVisibility(View.VISIBLE);
            // Only the container is made clickable here; the like icon and text carry no tag of
            // their own.
            likesContainer.setOnClickListener(DocumentInfoBarHolder.this);
            likesContainer.setTag("LAUNCH_USER_LIST_LIKE");

            bindLikeIcon();
        } else {
            likesContainer.setVisibility(View.GONE);
        }

        if (UserSession.getCurrent() != null && UserSession.getCurrent().canFavorite()) {
            favsText.setTypeface(FontManager.getInstance().getBold());
            bindFavs();
            favContainer.setVisibility(View.VISIBLE);
            favContainer.setTag("LAUNCH_USER_LIST_FAV");
            favContainer.setOnClickListener(DocumentInfoBarHolder.this);
            bindFavIcon();
        } else {
            favContainer.setVisibility(View.GONE);
        }

        // The views section has no permission check and no visibility change: viewsContainer keeps
        // whatever visibility it already had, and this section never sets hasContent.
        ModelHelpers.applyBrandTypeface(viewsText);
        // The number shown is whatever getSourceId() returns, passed through
        // CurrencyFormatter.formatNumber.
        viewsText.setText(CurrencyFormatter.formatNumber(context, document.getSourceId()));
        viewsContainer.setOnClickListener(DocumentInfoBarHolder.this);
        viewsContainer.setTag("LAUNCH_USER_LIST_SEEN");

        if (UserSession.getCurrent() != null
                && UserSession.getCurrent().canComment()) {
            commentsContainer.setOnClickListener(DocumentInfoBarHolder.this);
            commentIcon.setOnClickListener(DocumentInfoBarHolder.this);
            commentCount.setOnClickListener(DocumentInfoBarHolder.this);

            commentsContainer.setTag("VIEW_LAST_COMMENT");
            commentIcon.setTag("VIEW_LAST_COMMENT");
            commentCount.setTag("VIEW_LAST_COMMENT");

            // SRC_IN keeps only the icon's shape and paints it with the fixed black text colour.
            commentIcon.setColorFilter(
                    new PorterDuffColorFilter(
                            ContextCompat
                                    .getColor(commentIcon.getContext(), R.color.colorTextBlack),
                            PorterDuff.Mode.SRC_IN));

            ModelHelpers.applyBrandTypeface(commentCount);

            // Large counts are shortened to millions (M) or thousands (K)
            long commentTotal = document.getOwnerId();
            // Worked example: 0 shows "--", 999 shows "999", 1500 passes 1.5 to formatDecimal and
            // appends "K", and 2500000 passes 2.5 and appends "M"; the exact decimals come from
            // formatDecimal.
            commentCount.setText(commentTotal == 0L ? "--"
                    : commentTotal >= 1000000L ? CurrencyFormatter.formatDecimal(context, commentTotal / 1E06) + "M"
                    : commentTotal >= 1000L ? CurrencyFormatter.formatDecimal(context, commentTotal / 1000.0) + "K"
                    : String.format(context.getResources().getConfiguration().locale, "%1d", commentTotal));
            commentsContainer.setVisibility(View.VISIBLE);
            hasContent = true;
        } else {
            commentsContainer.setVisibility(View.GONE);
        }

        // A null or zero getFolderId() hides the points bar, so unlike comments there is no "--"
        // placeholder.
        if (UserSession.getCurrent() != null && UserSession.getCurrent().canShowPoints() && document.getFolderId() != null && document.getFolderId() != 0L) {
            ModelHelpers.applyBrandTypeface(pointsText);

            long points = document.getFolderId();
            // Same K and M thresholds as the comment count: 1000 passes 1.0 to formatDecimal plus
            // "K"; values below 1000 use Long.toString, with no locale formatting.
            pointsText.setText(points >= 1000000L ? CurrencyFormatter.formatDecimal(context, points / 1E06) + "M"
                    : points >= 1000L ? CurrencyFormatter.formatDecimal(context, points / 1000.0) + "K"
                    : Long.toString(points));
            pointsIcon.setColorFilter(
                    new PorterDuffColorFilter(
                            ContextCompat
                                    .getColor(commentIcon.getContext(), R.color.colorTextBlack),
                            PorterDuff.Mode.SRC_IN));
            pointsBar.setVisibility(View.VISIBLE);
            hasContent = true;
        } else {
            pointsBar.setVisibility(View.GONE);
        }
        // This runs after every section, so it overrides their visibility, but hasContent keeps
        // the value they set; the root check below still counts a rating or comments section
        // hidden here.
        if (document.getType().equals(DocumentType.INTERNAL_LINK)) {
            commentsContainer.setVisibility(View.GONE);
            ratingContainer.setVisibility(View.GONE);
            favContainer.setVisibility(View.GONE);
            likesContainer.setVisibility(View.GONE);
        }

        // Gallery documents keep the bar visible even when no counted section was shown.
        if(!document.getType().equals(DocumentType.GALLERY) && !hasContent){
            root.setVisibility(View.GONE);
        } else {
            root.setVisibility(View.VISIBLE);
        }
    }

    /** Shows the favourite count and icon again, after the document's favourite state changed. */
    public void refreshFavourite() {
        // There is no permission check here, so these views are updated even when bind left the
        // section hidden.
        bindFavs();
        bindFavIcon();
    }

    /** Shows the like count and icon again, after the document's like state changed. */
    public void refreshLike() {
        bindLikes();
        bindLikeIcon();
    }

    /**
     * A null and a zero getStartTime() both show "--", so an empty count and a missing one look
     * the same.
     */
    public void bindFavs() {
        if (document.getStartTime() != null && document.getStartTime() != 0L) {
            favsText.setText(Long.toString(document.getStartTime()));
        } else {
            favsText.setText("--");
        }
    }

    public void bindLikes() {
        // Same rule as bindFavs, using getEndTime(): null or zero shows "--", anything else a
        // plain decimal.
        if (document.getEndTime() != null && document.getEndTime() != 0L) {
            likesText.setText(Long.toString(document.getEndTime()));
        } else {
            likesText.setText("--");
        }
    }

    /**
     * A null or zero getCreatedTime() selects the RATE_SMILE_0 face and "--". Otherwise
     * getProgress() picks one of five faces by strict thresholds: 4.5 gives face 5, exactly 4.0
     * gives face 4, and anything at or below 1.0 gives face 1.
     */
    public void bindRating() {
        if (document.getCreatedTime() != null && document.getCreatedTime() != 0L) {
            String carouselSmileKey;

            int smileDrawableResId;

            float progress = document.getProgress();

            if (progress > 4) {
                carouselSmileKey = "RATE_SMILE_5";
                smileDrawableResId = R.drawable.ic_smile_5;
            } else if (progress > 3) {
                carouselSmileKey = "RATE_SMILE_4";
                smileDrawableResId = R.drawable.ic_smile_4;
            } else if (progress > 2) {
                carouselSmileKey = "RATE_SMILE_3";
                smileDrawableResId = R.drawable.ic_smile_3;
            } else if (progress > 1) {
                carouselSmileKey = "RATE_SMILE_2";
                smileDrawableResId = R.drawable.ic_smile_2;
            } else {
                carouselSmileKey = "RATE_SMILE_1";
                smileDrawableResId = R.drawable.ic_smile_1;
            }
            ImageLoader2.loadImageWithPlaceholder(carouselSmileKey, faceIcon, smileDrawableResId);
            ratingText.setText(CurrencyFormatter
                    .formatDecimal(context, document.getProgress()));
        } else {
            ImageLoader2.loadImageWithPlaceholder("RATE_SMILE_0", faceIcon, R.drawable.ic_smile_0);
            ratingText.setText("--");
        }
    }

    public void bindFavIcon() {
        // Clearing the filter in the false branch removes an accent tint left by an earlier call
        // on the same ImageView, for example from refreshFavourite.
        if (document.getAvailable()) {
            favIcon.setImageResource(R.drawable.ic_favourite_filled_32);
            favIcon.setColorFilter(
                    new PorterDuffColorFilter(ThemeSettings.getInstance().getAccentColor(),
                            PorterDuff.Mode.SRC_IN));
        } else {
            favIcon.setImageResource(R.drawable.ic_favourite_32);
            favIcon.setColorFilter(null);
        }
    }

    public void bindLikeIcon() {
        // Picks one of two fixed frame drawables; nothing here animates between them.
        if (document.getLiked()) {
            likeIcon.setImageResource(R.drawable.ic_gif_like_frame_10);
        } else {
            likeIcon.setImageResource(R.drawable.ic_gif_like_frame_1);
        }
    }

    @Override
    public void onClick(View v) {
        // v.getTag() is dereferenced, so only views tagged in bind may use this listener. Tags map
        // to openUserList codes FAV 3, SEEN 1 and LIKE 2, and unknown tags are ignored.
        switch (v.getTag().toString()) {
            case "LAUNCH_USER_LIST_FAV":
                Navigator.openUserList(context, 3, document);
                break;
            case "LAUNCH_USER_LIST_SEEN":
                Navigator.openUserList(context, 1, document);
                break;
            case "LAUNCH_USER_LIST_LIKE":
                Navigator.openUserList(context, 2, document);
                break;
            case "VIEW_LAST_COMMENT":
                listener.onDocumentAction("VIEW_LAST_COMMENT", document);
                break;
            case "SHOW_RATING_CONTAINER":
                listener.onDocumentAction("SHOW_RATING_CONTAINER", document);
                break;
        }
    }
}
