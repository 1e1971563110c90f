/*
 * Shows the user's drafts as RecyclerView rows built on the shared base adapter. setItems replaces
 * the rows, and onCreateViewHolder inflates a list-type row wrapped in a DraftViewHolder.
 * onBindViewHolder lets the base adapter fill the row, then adds a clock icon with the draft's
 * date and time. Picking a draft reaches openDraft, which asks the listener to show its loading
 * dialog and then opens the document. The listener is a public field the owning screen sets after
 * construction; while it is null, drafts still open but no dialog appears.
 */
package app.content;

import app.model.ThemeSettings;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.PelriRenApplication;

import adapters.BaseRecyclerAdapter;
import logging.DateFormatter;
import app.document.launcher.DocumentOpener;
import app.model.ContentItem2;
import app.model.Document;
import app.model.ModelHelpers;
import views.ListListener;

import java.util.Date;
import java.util.List;

@SuppressWarnings("rawtypes")
public final class DraftListAdapter extends BaseRecyclerAdapter {

    /** The drafts screen: it shows its loading dialog while a picked draft opens. */
    public ListListener listener;

    /**
     * The base adapter receives null and false as its extra arguments, and draftMode is switched
     * on before any row is bound.
     */
    public DraftListAdapter(Context context) {
        super(context, null, false);
        draftMode = true;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The base adapter binds the shared row content first; the steps below only add the date
        // and clock on top of it.
        super.onBindViewHolder(holder, position);
        // The cast holds because onCreateViewHolder creates only DraftViewHolder instances.
        @SuppressWarnings("rawtypes") final DraftViewHolder draftHolder = (DraftViewHolder) holder;
        ContentItem2 c = (ContentItem2) items.get(position);

        //Icono y fecha
        if (c.getId() != -1) {
            // Reached only for ids other than -1; for -1 the date container keeps whatever
            // visibility the base bind or a recycled view left it with.
            Date d = (Date) c.values.get(c.columns.date);
            // A missing date or one at 0 ms hides the whole container, so a draft whose time is 0
            // shows no clock and no date.
            if (d != null && d.getTime() != 0) {
                draftHolder.iconsContainer.setVisibility(View.VISIBLE);
                draftHolder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_clock));
                ModelHelpers.setTextColorRes(context, R.color.colorTextDarkerGray, draftHolder.dateView);
                draftHolder.dateView.setText(String.format("%s", DateFormatter.formatDate(context, d.getTime())));
                draftHolder.timeView.setText(String.format("%s", DateFormatter.formatTime(context, d.getTime())));
            } else
                draftHolder.iconsContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View v;
        theme = ThemeSettings.getInstance();
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_smart_list_list_type, parent, false);
        viewHolder = new DraftViewHolder(v);

        return viewHolder;
    }

    /** Replaces the rows with the drafts received; the caller notifies the change. */
    public void setItems(List<? extends Document> drafts) {
        items.clear();
        items.addAll(drafts);
    }

    @Override
    public void openDraft(ContentItem2 draft, int color, Integer draftCode, String draftKey) {
        if (listener != null) listener.showLoading2();
        // The document opens through DocumentOpener with the type string TYPE_DRAFT, after the
        // listener's dialog was requested above.
        DocumentOpener.openCocoDocument(context, draft, "TYPE_DRAFT");
    }

    //*************************************************************************************************
    // ***** Holders *****
    //*************************************************************************************************
    public final class DraftViewHolder extends BaseRecyclerAdapter.BaseViewHolder {

        public TextView dateView;
        public TextView timeView;
        public ImageView icon;
        public View iconsContainer;

        public DraftViewHolder(@NonNull View itemView) {
            super(itemView);
            iconsContainer = (View) itemView.findViewById(R.id.container_draft_icons);
            icon = (ImageView) itemView.findViewById(R.id.iv_draft_icon);
            dateView = (TextView) itemView.findViewById(R.id.tv_draft_date);
            timeView = (TextView) itemView.findViewById(R.id.tv_draft_time);
            // The shared row layout has a general icons view; drafts hide it and use the clock
            // container found above instead.
            itemView.findViewById(R.id.icons).setVisibility(View.GONE);
        }


    }


}
