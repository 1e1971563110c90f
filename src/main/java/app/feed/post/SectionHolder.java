/*
 * Draws a section header row. The constructor looks up the views once, gives the progress bar a
 * drawn progress drawable, tints the dropdown arrow and sets the localized view-all label. bind
 * fills the views from a Section each time the row is used. Compact holders and hidden sections
 * collapse to zero height. Expandable sections get a SectionToggleListener that folds the
 * section's items in the adapter.
 */
package app.feed.post;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bizfit.geppsac.R;

import app.assets.ui.DrawableFactory;
import app.assets.ui.LocalizedStrings;
import colors.ColorParser;
import images.ImageLoader;
import app.model.ContentItem2;
import app.model.ModelHelpers;
import app.model.Section;
import app.util.StringUtils;

import java.util.Iterator;

public final class SectionHolder extends RecyclerView.ViewHolder {
    /**
     * Fixed at construction. When true, every bind hides the row.
     */
    public boolean compact;
    public ImageView completeIcon;
    public TextView countText;
    public ImageView dropdownArrow;
    public ImageView figureView;
    public ImageView iconView;
    public TextView nameText;
    public ProgressBar progressBar;
    public View progressView;
    public ImageView viewAllArrow;
    public TextView viewAllText;

    public SectionHolder(Context context, View view, boolean compact2) {
        super(view);
        compact = compact2;
        iconView = (ImageView) view.findViewById(R.id.img_section_icon);
        figureView = (ImageView) view.findViewById(R.id.img_section_figure);
        nameText = (TextView) view.findViewById(R.id.tv_section_name);
        viewAllText = (TextView) view.findViewById(R.id.tv_view_all);
        countText = (TextView) view.findViewById(R.id.tv_number);
        progressView = view.findViewById(R.id.view_progress_bar_loading);
        completeIcon = (ImageView) view.findViewById(R.id.iv_completeness);
        progressBar = (ProgressBar) view.findViewById(R.id.determinateBar);
        view.findViewById(R.id.divider1);
        view.findViewById(R.id.divider2);
        progressBar.setProgressDrawable(DrawableFactory.createProgressDrawable(90, context.getResources().getColor(R.color.colorTextGrayLight), context.getResources().getColor(R.color.colorOk), -1));
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_arrow_dropdown);
        dropdownArrow = imageView;
        // -16777216 is 0xFF000000, opaque black.
        imageView.setColorFilter(new PorterDuffColorFilter(-16777216, PorterDuff.Mode.SRC_IN));
        viewAllArrow = (ImageView) view.findViewById(R.id.iv_arrow_view_all);
        ModelHelpers.applyBrandTypeface(nameText);
        ModelHelpers.applyBrandTypeface(viewAllText);
        viewAllText.setText(LocalizedStrings.getLocalizedString(R.string.TR_VER_TODO));
    }

    /**
     * The same LayoutParams object is edited in both branches and set back at the end; that final
     * call is what applies the new height.
     */
    public final void bind(Context context, Section section, DocumentItemViewHolder.ItemActionListener listener) {
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        // Compact mode or a hidden section hides the row and sets height 0, so it takes no space.
        // The other views keep whatever they showed before.
        if (compact || section.hidden) {
            itemView.setVisibility(View.GONE);
            lp.height = 0;
        } else {
            viewAllText.setVisibility(section.getViewAll() ? View.VISIBLE : View.GONE);
            // Icon, colour figure and completion status all start hidden, and at most one is
            // shown. The first that applies wins: icon URL, then colour, then completion.
            iconView.setVisibility(View.GONE);
            figureView.setVisibility(View.GONE);
            completeIcon.setVisibility(View.GONE);
            if (!StringUtils.isEmpty((String) section.values.get(section.columns.icon))) {
                ImageLoader.with(context).load((String) section.values.get(section.columns.icon)).build().into(iconView);
                iconView.setVisibility(View.VISIBLE);
            } else if (!StringUtils.isEmpty((String) section.values.get(section.columns.color))) {
                // The stored colour has no "#", so one is added before parsing.
                StringBuilder append = new StringBuilder().append("#");
                String str = (String) section.values.get(section.columns.color);
                figureView.setColorFilter(new PorterDuffColorFilter(ColorParser.parse(append.append(str).toString()), PorterDuff.Mode.SRC_IN));
                figureView.setVisibility(View.VISIBLE);
            } else if (((Boolean) section.values.get(section.columns.showCompletion)).booleanValue()) {
                // If every document is completed, the completed icon is shown. An empty section
                // also counts as complete, since 0 >= 0.
                if (section.getCompletedCount() >= section.getDocuments().size()) {
                    completeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ico_status_content_completed_32));
                } else {
                    // Otherwise, any restricted document marks the section in process. For
                    // example, 1 restricted of 5 gives the in-process icon; none gives
                    // not-attempted.
                    int restrictedCount = 0;
                    Iterator<ContentItem2> it = section.getDocuments().iterator();
                    while (it.hasNext()) {
                        restrictedCount += it.next().isRestricted() ? 1 : 0;
                    }
                    if (restrictedCount >= 1) {
                        completeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ico_status_content_in_process_32));
                    } else {
                        completeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ico_status_content_not_attempted_32));
                    }
                }
                completeIcon.setVisibility(View.VISIBLE);
            }
            nameText.setText((String) section.values.get(section.columns.title));
            nameText.setVisibility(StringUtils.isEmpty((String) section.values.get(section.columns.title)) ? View.GONE : View.VISIBLE);
            // Shows the document count in brackets, for example "(7)". It is visible only when
            // showCount is true.
            countText.setText(String.format("(%s)", new Object[]{Integer.valueOf(section.getDocuments().size())}));
            countText.setVisibility(((Boolean) section.values.get(section.columns.showCount)).booleanValue() ? View.VISIBLE : View.GONE);
            progressView.setVisibility(((Boolean) section.values.get(section.columns.loading)).booleanValue() ? View.VISIBLE : View.GONE);
            dropdownArrow.setVisibility(section.isExpandable() ? View.VISIBLE : View.GONE);
            viewAllArrow.setVisibility(section.getViewAll() ? View.VISIBLE : View.GONE);
            progressBar.setMax(100);
            // Progress is the completed share as a whole percent, truncated: 2 of 3 gives 66. With
            // no documents, 0/0 is NaN, which the int cast turns into 0.
            progressBar.setProgress((int) (((float) section.getCompletedCount()) / ((float) section.getDocuments().size()) * 100.0f));
            // A non-expandable section clears the listener, so a reused row doesn't keep an
            // earlier toggle.
            if (section.isExpandable()) {
                itemView.setOnClickListener(new SectionToggleListener(listener, section));
            } else {
                itemView.setOnClickListener(null);
            }
            // -2 is WRAP_CONTENT. It undoes a 0 height left by an earlier compact or hidden bind.
            lp.height = -2;
            itemView.setVisibility(View.VISIBLE);
        }
        itemView.setLayoutParams(lp);
    }
}
