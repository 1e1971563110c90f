/*
 * Turns pages of a ranking into list rows. The owner sets color and hasMore and passes each
 * RankingCategory to update. update merges the page into the rank-keyed map rows, rebuilds items
 * from it in ascending rank and notifies the list. getCount, getItem, getItemId and getView then
 * read items, and hasMore adds the trailing row.
 */
package app.ranking.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.assets.ui.ImageLoader2;
import app.format.CurrencyFormatter;
import app.ranking.model.GroupEntry;
import app.ranking.model.PlayerEntry;
import app.ranking.model.RankingCategory;
import com.bizfit.geppsac.R;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * A ranking's rows, players or groups, in rank order, plus a last "load more" row (id 0) while
 * hasMore. Each update merges a page by rank, so pages add rows and a reloaded page replaces its
 * rows; the user's own row (userPosition) is shown in bold and in the ranking's colour.
 */
public final class RankingListAdapter extends BaseAdapter {
    public final Context context;
    public final Long userPosition;
    public int color;
    public boolean hasMore;
    public boolean playerMode = true;
    /**
     * Keyed by position, so a row with an existing position replaces the old one.
     */
    public final TreeMap<Integer, Object> rows = new TreeMap<>();
    public final ArrayList<Object> items = new ArrayList<>();

    public RankingListAdapter(Context context, Long userPosition) {
        this.context = context;
        this.userPosition = userPosition;
    }

    public final void update(RankingCategory category) {
        boolean players = category.playerEntries != null && !category.playerEntries.isEmpty();
        boolean groups = category.groupEntries != null && !category.groupEntries.isEmpty();
        if (players || groups) {
            // Kinds never mix: with players 1 to 20 shown, a page of groups clears them and sets
            // playerMode to false. A page with neither kind leaves rows and mode as they are.
            if (players != playerMode && !rows.isEmpty()) rows.clear();
            playerMode = players;
        }
        if (players) {
            for (PlayerEntry entry : category.playerEntries) rows.put(entry.position, entry);
        } else if (groups) {
            for (GroupEntry entry : category.groupEntries) rows.put(entry.position, entry);
        }
        items.clear();
        // The map iterates in ascending position, so pages 21 to 40 and 1 to 20 give items in rank
        // order whichever arrived first.
        for (Map.Entry<Integer, Object> row : rows.entrySet()) items.add(row.getValue());
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With 20 items and hasMore, 21 rows are shown and position 20 is the load-more row.
        return items.size() + (hasMore ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        return position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Real rows get position plus one, so the load-more row alone has id 0.
        return position < items.size() ? position + 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_game_ranking, parent, false);
        TextView rank = view.findViewById(R.id.tv_rank);
        TextView name = view.findViewById(R.id.tv_name);
        TextView points = view.findViewById(R.id.tv_points);
        ImageView icon = view.findViewById(R.id.iv_icon);
        Object item = getItem(position);
        // The load-more row clears every field, since a recycled view may still show a ranked row.
        if (item == null) {
            rank.setText("");
            name.setText("…");
            points.setText("");
            icon.setImageDrawable(null);
            return view;
        }
        int itemRank;
        if (item instanceof PlayerEntry) {
            PlayerEntry player = (PlayerEntry) item;
            itemRank = player.position;
            name.setText(player.name);
            points.setText(CurrencyFormatter.format(context, player.points));
            ImageLoader2.loadImage(player.imageUrl, icon);
        } else {
            GroupEntry group = (GroupEntry) item;
            itemRank = group.position;
            name.setText(group.name);
            points.setText(CurrencyFormatter.format(context, group.points));
            ImageLoader2.loadImage(group.imageUrl, icon);
        }
        rank.setText(String.format("%sº", itemRank));
        // The Long is unboxed and compared by value with the int rank, so a userPosition of 5
        // marks the row with rank 5.
        boolean own = userPosition != null && userPosition == itemRank;
        name.setTypeface(null, own ? Typeface.BOLD : Typeface.NORMAL);
        // Other rows take the name's current colour, undoing the highlight a recycled own row
        // carried.
        rank.setTextColor(own ? color : name.getCurrentTextColor());
        return view;
    }
}
