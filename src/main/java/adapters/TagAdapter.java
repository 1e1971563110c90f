/*
 * Builds each tag as a TextView in code: white trimmed text, 6 dp padding (12 dp at the sides), 3
 * dp margins and a pill background in the theme's accent colour, or grey when there is no theme.
 * The tag list is copied in the constructor and is not changed here.
 */
package adapters;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.assets.ui.DrawableFactory;
import app.model.ThemeSettings;

/**
 * A document's tags as small rounded labels. clickable makes them respond to taps (with their
 * ripple); the document screens show them read-only.
 */
public class TagAdapter extends RecyclerView.Adapter<TagAdapter.TagHolder> {

    public final ArrayList<String> tags = new ArrayList<>();
    public final boolean clickable;

    public TagAdapter(List<String> tags, boolean clickable) {
        if (tags != null) {
            this.tags.addAll(tags);
        }
        this.clickable = clickable;
    }

    @Override
    public TagHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        // 6 dp in pixels, rounded. At density 2 this is 12 px, which gives 24 px side padding and
        // 6 px margins.
        int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, parent.getResources().getDisplayMetrics()));
        view.setPadding(2 * padding, padding, 2 * padding, padding);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Integer division halves the padding, so an odd pixel count loses half a pixel.
        params.setMargins(padding / 2, padding / 2, padding / 2, padding / 2);
        view.setLayoutParams(params);
        view.setTextColor(Color.WHITE);
        ThemeSettings theme = ThemeSettings.getInstance();
        // A stroke of 15 in the fill colour and a radius of 300 turn short labels into pills.
        view.setBackground(DrawableFactory.createRoundedBackground(theme != null ? theme.getAccentColor() : Color.GRAY, 15, 300));
        view.setClickable(clickable);
        return new TagHolder(view);
    }

    @Override
    public void onBindViewHolder(TagHolder holder, int position) {
        ((TextView) holder.itemView).setText(tags.get(position).trim());
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    public static final class TagHolder extends RecyclerView.ViewHolder {
        public TagHolder(TextView view) {
            super(view);
        }
    }
}
