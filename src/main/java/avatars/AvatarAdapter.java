/*
 * Shows the avatar catalogue as a grid of images. The list in avatars gives the order, and each
 * bound row loads its avatar's URL with the image loader. A tap hands that same URL to whatever
 * listener is set when the tap happens.
 */
package avatars;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bizfit.geppsac.R;

import java.util.ArrayList;

import images.ImageLoader;
import app.model.OrderedItem;

/**
 * The avatar catalogue: one image per avatar; a tap hands its URL to the listener.
 */
public final class AvatarAdapter extends RecyclerView.Adapter<AvatarAdapter.AvatarViewHolder> {
    /**
     * Changing this list does not redraw the grid. Call refresh afterwards so the rows are bound
     * again.
     */
    public final ArrayList<OrderedItem> avatars = new ArrayList<>();
    public AvatarSelectionListener listener;

    public static final class AvatarViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public AvatarViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.iv_item_avatar);
        }
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public AvatarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AvatarViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_avatar, parent, false));
    }

    @Override
    public void onBindViewHolder(AvatarViewHolder holder, int position) {
        // url is final so the click handler keeps the URL of the avatar at this position.
        final String url = avatars.get(position).getUrl();
        ImageLoader.with(holder.itemView.getContext()).load(url).applyDefaults().into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener is read at tap time, so it can be set after binding. While it is null,
                // taps do nothing.
                if (listener != null) {
                    listener.finishWithAvatarUrl(url);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return avatars.size();
    }
}
