/*
 * Binds a list of categories to a RecyclerView grid where position 0 may be a special tile instead
 * of a category. hasFirstTile decides whether that tile exists, and getItemCount and getItem both
 * shift positions by it, so items, showRandom, openSubcategories and listener should be set before
 * refresh rebuilds the views. Each category tile's tap goes through onCategoryTapped, which either
 * edits the shared selected set and redraws, or hands the category to the listener.
 */
package categorylist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.assets.ui.ImageLoader2;
import app.assets.ui.LocalizedStrings;
import app.model.Category;
import com.bizfit.geppsac.R;
import listeners.CategoryClickListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The category grid. The first tile is "random category" when showRandom is set, or "play" when
 * subcategories open from this grid (the question-rating picker); then one tile per category, in
 * its colour. A tap goes to the listener, unless the grid is selectable: then it toggles the
 * category in selected (only one at a time without multiSelect).
 */
public final class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.Holder> {
    public final Context context;
    public final List<Category> items = new ArrayList<>();
    public final Set<Category> selected = new HashSet<>();
    public CategoryClickListener listener;
    public boolean showRandom;
    public boolean openSubcategories;
    public boolean selectable;
    public boolean multiSelect;

    public CategoryAdapter(Context context) {
        this.context = context;
    }

    public final void refresh() {
        notifyDataSetChanged();
    }

    /**
     * The play tile needs a listener, but the random tile exists without one, and its tap then
     * does nothing.
     */
    boolean hasFirstTile() {
        return showRandom || (openSubcategories && listener != null);
    }

    @Override
    public int getItemCount() {
        return items.size() + (hasFirstTile() ? 1 : 0);
    }

    /** The category at a position, or null for the first tile. */
    public Category getItem(int position) {
        // With the first tile present, position 3 reads items index 2, and position 0 gives index
        // -1, so null marks the first tile.
        int index = hasFirstTile() ? position - 1 : position;
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final Category category = getItem(position);
        if (category == null) {
            holder.name.setText(LocalizedStrings.getLocalizedString(showRandom ? R.string.TR_CATEGORIA_ALEATORIA : R.string.TR_VALORAR_PREGUNTAS));
            holder.image.setImageDrawable(null);
            // Each bind gets a new copy of the layout's own background, undoing the colour a
            // category set on this holder before it was recycled.
            holder.itemView.setBackground(holder.background == null ? null : holder.background.newDrawable());
            // Reset because a recycled category holder may still be dimmed.
            holder.itemView.setAlpha(1f);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;
                    if (showRandom) listener.onRandomClick();
                    else listener.onPlayClick();
                }
            });
            return;
        }
        holder.name.setText(category.getName());
        holder.itemView.setBackgroundColor(category.getColor());
        // Unselected tiles are dimmed only in selectable mode; otherwise every category shows at
        // full opacity.
        holder.itemView.setAlpha(selectable && !selected.contains(category) ? 0.6f : 1f);
        ImageLoader2.loadImage(category.getImage(), holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCategoryTapped(category);
            }
        });
    }

    public final void onCategoryTapped(Category category) {
        if (selectable) {
            // remove returns true when the category was already selected, so a second tap
            // deselects it; only a new pick may clear the others.
            if (!selected.remove(category)) {
                if (!multiSelect) selected.clear();
                selected.add(category);
            }
            // Redraws every tile, since a previous selection's dimming changes too.
            notifyDataSetChanged();
            return;
        }
        if (listener != null) listener.onCategoryClick(category);
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView name;
        public final Drawable.ConstantState background;

        public Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_item_category_image);
            name = itemView.findViewById(R.id.tv_item_category_name);
            // Kept as a constant state because setBackgroundColor replaces the view's background;
            // it is null when the layout sets none.
            background = itemView.getBackground() == null ? null : itemView.getBackground().getConstantState();
        }
    }
}
