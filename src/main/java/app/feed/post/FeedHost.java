package app.feed.post;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
    public final ImageView coverImage;
    public final TextView titleText;
    public final TextView descriptionText;
    public final TextView infoText;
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
    }
}
