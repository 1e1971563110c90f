/*
 * Shows category progress in a RecyclerView whose rows are built in code: a vertical LinearLayout
 * with a name TextView above a horizontal ProgressBar. Callers fill items and then call refresh,
 * which redraws the whole list.
 */
package adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.category.CategoryItem;

import java.util.ArrayList;

/**
 * CompletenessActivity's list: one row per question category, with its name and a bar of the
 * user's progress in it (0-100).
 */
public final class CompletenessAdapter extends RecyclerView.Adapter<CompletenessAdapter.CategoryHolder> {

    public final Context context;
    public final ArrayList<CategoryItem> items = new ArrayList<>();

    public CompletenessAdapter(Context context) {
        this.context = context;
    }

    /** Redraws the list from items. */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        // Full width, so the bar spans the row; the height follows the content.
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView name = new TextView(context);
        ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // A max of 100 makes item.progress a percentage, so 40 fills 40% of the bar.
        progress.setMax(100);
        row.addView(name);
        row.addView(progress);
        return new CategoryHolder(row, name, progress);
    }

    @Override
    public void onBindViewHolder(CategoryHolder holder, int position) {
        CategoryItem item = items.get(position);
        holder.name.setText(item.name);
        holder.progress.setProgress(item.progress);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Keeps the row's two views, so binding needs no view lookups.
     */
    static final class CategoryHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final ProgressBar progress;

        CategoryHolder(LinearLayout row, TextView name, ProgressBar progress) {
            super(row);
            this.name = name;
            this.progress = progress;
        }
    }
}
