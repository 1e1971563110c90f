/*
 * Holds the views of one banner row: two image panels kept in order in `panels`, a decorator
 * layout tinted once at construction, and a divider view. ThumbnailLoader fills the panels.
 * DividerResizer later sizes the divider. ItemClickListener and DividerResizer both reach the
 * adapter through the stored callback.
 */
package app.feed.post;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bizfit.geppsac.R;

import colors.ColorParser;

import java.util.ArrayList;

public final class BannerHolder extends RecyclerView.ViewHolder {
    public ArrayList<ImageView> panels;
    public final DocumentItemViewHolder.ItemActionListener callback;
    public ImageView panel1;
    public ImageView panel2;
    public View smallItemLayout;
    public View dividerView;

    public BannerHolder(View view, String str, DocumentItemViewHolder.ItemActionListener itemActionListener) {
        super(view);
        this.panel1 = (ImageView) view.findViewById(R.id.iv_item_decorator_banner1);
        this.panel2 = (ImageView) view.findViewById(R.id.iv_item_decorator_banner2);
        // `panels` holds panel1 then panel2, so indexes 0 and 1 match the two banner view ids.
        this.panels = new ArrayList<>();
        this.panels.add(this.panel1);
        this.panels.add(this.panel2);
        this.smallItemLayout = view.findViewById(R.id.item_decorator);
        // An empty colour string leaves the background at -1, which as an ARGB int is opaque
        // white. Any other string goes through ColorParser. The string must not be null, because
        // equals is called on it.
        int i = -1;
        if (!str.equals("")) {
            i = ColorParser.parse(str);
        }
        this.smallItemLayout.setBackgroundColor(i);
        this.dividerView = view.findViewById(R.id.view_extended_divider);
        this.callback = itemActionListener;
    }
}
