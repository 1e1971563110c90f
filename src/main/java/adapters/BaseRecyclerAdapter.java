package adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bizfit.geppsac.R;

import java.util.ArrayList;

import app.model.ContentItem2;
import app.model.ThemeSettings;
import config.AppConfig;
import views.ScreenView;

/**
 * Base of the app's simple lists: the items, the screen that shows them and, when loadMore is set,
 * a request to that screen for the next page once the last row is shown.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final ScreenView screenView;
    public final boolean loadMore;
    public final ArrayList<Object> items = new ArrayList<>();
    /** The app's shared configuration, for rows that open content. */
    public AppConfig app;
    /** The world's colours, for lists that style their rows. */
    public ThemeSettings theme;
    /** The rows are the user's drafts: a click opens the draft (openDraft). */
    public boolean draftMode;

    public BaseRecyclerAdapter(Context context, ScreenView screenView, boolean loadMore) {
        this.context = context;
        this.screenView = screenView;
        this.loadMore = loadMore;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (loadMore && screenView != null && position == items.size() - 1) {
            screenView.onRefresh();
        }
        if (draftMode && items.get(position) instanceof ContentItem2) {
            final ContentItem2 draft = (ContentItem2) items.get(position);
            if (holder instanceof BaseViewHolder && ((BaseViewHolder) holder).title != null) {
                ((BaseViewHolder) holder).title.setText(draft.getTitle());
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDraft(draft, theme != null ? theme.getPrimaryColor() : 0, null, null);
                }
            });
        }
    }

    /**
     * Opens a draft row with the list's colour; a draft's code and key (both may be null) pick the
     * editor. Lists in draft mode say how they open their drafts.
     */
    public void openDraft(ContentItem2 draft, int color, Integer draftCode, String draftKey) {
    }

    /** A row with a title (a document row's is its name, tv_item_document_name). */
    public class BaseViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;

        public BaseViewHolder(View itemView) {
            super(itemView);
            TextView named = itemView.findViewById(R.id.tv_title);
            title = named != null ? named : (TextView) itemView.findViewById(R.id.tv_item_document_name);
        }
    }
}
