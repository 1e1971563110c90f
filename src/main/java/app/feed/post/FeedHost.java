/*
 * Holds the views of one path card, looked up by id once when the holder is built, together with
 * the callbacks through which the card talks back to the list that shows it. ThumbnailView is the
 * next-item thumbnail, and it can paint a white frame over its image.
 */
package app.feed.post;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bizfit.geppsac.R;

import app.model.ContentItem2;

/**
 * Row holder of a path card (view type 200 of SmartListAdapter): cover, title, description, info
 * line, the access/details buttons and the call to action. SmartListAdapter binds it; the card's
 * click listeners reach the adapter back through callbacks.
 */
public final class FeedHost extends RecyclerView.ViewHolder {

    /** What a path card asks of the list that shows it. */
    public interface FeedHostCallbacks {
        void openWithSection(ContentItem2 item, boolean canNavigate);
    }

    public final Context context;
    public final FeedHostCallbacks callbacks;
    public final View cardView;
    public final ViewGroup pathContainer;
    public final ImageView coverImage;
    public final TextView titleText;
    public final TextView descriptionText;
    public final TextView infoText;
    public final Button accessButton;
    public final Button detailsButton;
    public final View actionButton;
    public final TextView actionLabel;
    public final TextView actionText;
    public final ThumbnailView nextThumbnail;

    /**
     * findViewById gives null for an id missing from the row layout, so code that fills these
     * fields must allow for null views.
     */
    public FeedHost(Context context, FeedHostCallbacks callbacks, View itemView) {
        super(itemView);
        this.context = context;
        this.callbacks = callbacks;
        this.cardView = itemView.findViewById(R.id.path_card);
        this.pathContainer = itemView.findViewById(R.id.path_container);
        this.coverImage = itemView.findViewById(R.id.path_cover);
        this.titleText = itemView.findViewById(R.id.path_title);
        this.descriptionText = itemView.findViewById(R.id.path_description);
        this.infoText = itemView.findViewById(R.id.path_info);
        this.accessButton = itemView.findViewById(R.id.path_access_button);
        this.detailsButton = itemView.findViewById(R.id.path_details_button);
        this.actionButton = itemView.findViewById(R.id.path_action_button);
        this.actionLabel = itemView.findViewById(R.id.path_action_label);
        this.actionText = itemView.findViewById(R.id.path_action_text);
        this.nextThumbnail = itemView.findViewById(R.id.path_next_thumbnail);
    }

    /** Thumbnail of the next item, optionally framed by a white border. */
    public static final class ThumbnailView extends ImageView {
        /**
         * The paint only strokes, so the frame is an outline and never a filled rectangle over the
         * image.
         */
        private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private boolean border;

        public ThumbnailView(Context context, AttributeSet attrs) {
            super(context, attrs);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(Color.WHITE);
            borderPaint.setStrokeWidth(4f);
        }

        public void setBorder(boolean border) {
            // invalidate makes the view redraw, so the frame appears or disappears at once rather
            // than on the next unrelated redraw.
            this.border = border;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The image is drawn first so that the frame lies on top of it.
            super.onDraw(canvas);
            if (border) {
                // The inset of 2 is half the 4-pixel stroke, which is centred on the rectangle, so
                // the outer edge meets the view bounds. For a 100x60 view the rect runs 2..98 by
                // 2..58 and the stroke covers 0..100 by 0..60.
                canvas.drawRect(2f, 2f, getWidth() - 2f, getHeight() - 2f, borderPaint);
            }
        }
    }
}
