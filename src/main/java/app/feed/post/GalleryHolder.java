/*
 * Holds a gallery row: a horizontal inner RecyclerView backed by a GalleryAdapter built for the
 * given content type, a decorator tinted from a colour string, and a divider.
 * GalleryDividerResizer reads the stored context, callback and divider to size that divider after
 * layout.
 */
package app.feed.post;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bizfit.geppsac.R;

import colors.ColorParser;
import app.gallery.GalleryAdapter;

public final class GalleryHolder extends RecyclerView.ViewHolder {
    public GalleryAdapter adapter;
    public Context context;
    public RecyclerView recyclerView;
    public DocumentItemViewHolder.ItemActionListener callback;
    public View dividerView;
    public View smallItemLayout;

    public GalleryHolder(View view, Context context, DocumentItemViewHolder.ItemActionListener listener, int contentType, String bgColor) {
        super(view);
        this.context = context;
        this.callback = listener;
        this.smallItemLayout = view.findViewById(R.id.item_decorator);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recycler_gallery);
        this.recyclerView.setHasFixedSize(true);
        // With nested scrolling off, this inner list does not pass its scrolls to the enclosing
        // list.
        this.recyclerView.setNestedScrollingEnabled(false);
        // Orientation 0 is horizontal and the layout is not reversed. Three items are prefetched
        // when the row is about to appear.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, 0, false);
        layoutManager.setInitialPrefetchItemCount(3);
        this.recyclerView.setLayoutManager(layoutManager);
        this.adapter = new GalleryAdapter(context, contentType);
        this.recyclerView.setAdapter(this.adapter);
        this.dividerView = view.findViewById(R.id.view_extended_divider);
        // An empty colour string gives -1, opaque white. bgColor must not be null.
        this.smallItemLayout.setBackgroundColor(!bgColor.equals("") ? ColorParser.parse(bgColor) : -1);
    }
}
