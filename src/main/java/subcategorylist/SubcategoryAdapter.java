/*
 * Shows category rows in a RecyclerView: each row binds its name, colour and image, and a tap
 * stores that category in the shared selection holder before navigating. The list draws only
 * displayedItems; allSubcategories is not read here, so whoever fills the adapter must put the
 * rows to show in displayedItems and notify it.
 */
package subcategorylist;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.assets.ui.ImageLoader2;
import app.assets.ui.Navigator;
import app.model.Category;
import com.bizfit.geppsac.R;
import game.SelectionHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A parent category's subcategories. Tapping one makes it the game's category and goes on like
 * the category grid: the direct screen for select type 5577, the next screen otherwise.
 */
public final class SubcategoryAdapter extends RecyclerView.Adapter<SubcategoryAdapter.Holder> {
    public final Activity activity;
    public List<Category> allSubcategories = new ArrayList<>();
    public final List<Category> displayedItems = new ArrayList<>();
    /**
     * Read at tap time rather than at bind time, so changing it later still affects taps on rows
     * already shown.
     */
    public int selectType;

    public SubcategoryAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // Counts displayedItems only, so with an empty displayedItems no rows show even if
        // allSubcategories is filled.
        return displayedItems.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final Category category = displayedItems.get(position);
        holder.name.setText(category.getName());
        holder.itemView.setBackgroundColor(category.getColor());
        ImageLoader2.loadImage(category.getImage(), holder.image);
        // A new listener on each bind captures this position's category, so a recycled row always
        // selects the category it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(category);
            }
        });
    }

    public final void select(Category category) {
        // The selection is set before navigation starts, so it is already in place whichever
        // screen opens.
        SelectionHolder.instance.category = category;
        if (selectType == 5577) {
            Navigator.openDirectScreen(activity);
        } else {
            Navigator.openNextScreen(activity);
        }
    }

    /**
     * Finds the image and name views once per inflated row, so binding does no view lookups.
     */
    public static final class Holder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView name;

        public Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_item_category_image);
            name = itemView.findViewById(R.id.tv_item_category_name);
        }
    }
}
