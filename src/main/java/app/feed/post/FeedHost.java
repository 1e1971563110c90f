package app.feed.post;

import android.content.Context;
<<<<<<< HEAD
=======
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
>>>>>>> feed
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

<<<<<<< HEAD
import app.home.list.SmartListAdapter;
import app.model.ContentItem2;
import com.bizfit.geppsac.R;
import com.zenmeren.commons.widget.CircularImageView;

/**
 * The card of a path (course) in a smart list: cover, title, description, info line, the drawn
 * nodes, the access button, the call to action (with the next item's thumbnail) and details.
 * Its listeners act through the adapter that made it.
 */
public final class FeedHost extends RecyclerView.ViewHolder {
    /** What the path card's listeners ask of the list. */
    public interface FeedHostCallbacks {
        void openWithSection(ContentItem2 item, boolean canNavigate);

        void onItemClicked(ContentItem2 item, int topicPosition, Integer metadata, String path1);
    }

    public final Context context;
    public final SmartListAdapter adapter;
    public final View cardView;
=======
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
>>>>>>> feed
    public final ImageView coverImage;
    public final TextView titleText;
    public final TextView descriptionText;
    public final TextView infoText;
<<<<<<< HEAD
    public final ViewGroup pathContainer;
    public final Button accessButton;
    public final View actionButton;
    public final CircularImageView nextThumbnail;
    public final TextView actionLabel;
    public final TextView actionText;
    public final TextView detailsButton;

    public FeedHost(Context context, SmartListAdapter adapter, View itemView) {
        super(itemView);
        this.context = context;
        this.adapter = adapter;
        cardView = itemView.findViewById(R.id.card_basic_path);
        coverImage = itemView.findViewById(R.id.iv_basic_path_cover);
        titleText = itemView.findViewById(R.id.tv_basic_path_title);
        descriptionText = itemView.findViewById(R.id.tv_basic_path_description);
        infoText = itemView.findViewById(R.id.tv_basic_path_info);
        pathContainer = itemView.findViewById(R.id.container_basic_path_nodes);
        accessButton = itemView.findViewById(R.id.btn_basic_path_access);
        actionButton = itemView.findViewById(R.id.container_basic_path_action);
        nextThumbnail = itemView.findViewById(R.id.iv_basic_path_next);
        actionLabel = itemView.findViewById(R.id.tv_basic_path_action_label);
        actionText = itemView.findViewById(R.id.tv_basic_path_action_text);
        detailsButton = itemView.findViewById(R.id.tv_basic_path_details);
    }

    /** The path document this card shows. */
    public ContentItem2 boundItem() {
        int position = getAdapterPosition();
        return position == RecyclerView.NO_POSITION ? null : (ContentItem2) adapter.items.get(position);
    }

    /** Opens the path itself: its detail screen offers the pre-test, course, test and results. */
    public void openPath() {
        ContentItem2 item = boundItem();
        if (item != null) adapter.onItemClicked(item, -1, -1, null);
=======
    public final Button accessButton;
    public final Button detailsButton;
    public final View actionButton;
    public final TextView actionLabel;
    public final TextView actionText;
    public final ThumbnailView nextThumbnail;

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
        private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private boolean border;

        public ThumbnailView(Context context, AttributeSet attrs) {
            super(context, attrs);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(Color.WHITE);
            borderPaint.setStrokeWidth(4f);
        }

        public void setBorder(boolean border) {
            this.border = border;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (border) {
                canvas.drawRect(2f, 2f, getWidth() - 2f, getHeight() - 2f, borderPaint);
            }
        }
>>>>>>> feed
    }
}
