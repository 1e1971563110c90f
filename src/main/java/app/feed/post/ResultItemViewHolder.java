/*
 * Document row for a result item. It adds points, hit, rank and time views to the base holder and
 * opens the document only through a debounced view button. The constructor runs the base lookups
 * first, then finds its own views, sets their fonts, and colors the two button texts with the
 * theme's text color.
 */
package app.feed.post;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bizfit.geppsac.R;

import app.feed.post.DocumentItemViewHolder.ItemActionListener;
import app.assets.ui.FontManager;
import app.model.ModelHelpers;
import app.model.ThemeSettings;

public final class ResultItemViewHolder extends DocumentItemViewHolder {
    public TextView buttonText;
    public TextView buttonTriesText;
    public View infoButton;
    public ImageView iconVeil;
    public View viewButton;
    /**
     * Set and cleared by DebouncedResultButtonListener. It stays true for two seconds after each
     * handled tap.
     */
    public boolean isProcessing = false;
    /**
     * Uses the same id as the base durationText, so both fields find the same view.
     */
    public TextView durationText3;
    public TextView estimatedTimeLabel;
    /** The last game's time beside estimatedTimeLabel; absent from layouts without it. */
    public TextView timeText;
    public TextView hitLabel;
    public TextView hitText;
    public View informationContainer;
    public ImageView pointsIcon;
    public TextView pointsPlusText;
    public TextView pointsText;
    public TextView rankLabel;
    public TextView rankText;

    // La clase hereda DocumentItemViewHolder e inicializa los componentes de la utilización de test.
    // Usa FontManager para personalizar el estilo de los elementos (botones o texto).
    public ResultItemViewHolder(Context context, ItemActionListener actionListener, View view) {
        super(context, actionListener, view);
        iconVeil = (ImageView) view.findViewById(R.id.iv_doc_icon_veil);
        pointsText = (TextView) view.findViewById(R.id.tv_points);
        pointsPlusText = (TextView) view.findViewById(R.id.tv_points_plus_sign);
        hitText = (TextView) view.findViewById(R.id.tv_hit);
        hitLabel = (TextView) view.findViewById(R.id.tv_hit_label);
        rankText = (TextView) view.findViewById(R.id.tv_rank);
        rankLabel = (TextView) view.findViewById(R.id.tv_rank_label);
        durationText3 = (TextView) view.findViewById(R.id.tv_item_document_duration);
        estimatedTimeLabel = (TextView) view.findViewById(R.id.tv_estimated_time_label);
        timeText = (TextView) view.findViewById(R.id.tv_time);
        infoButton = view.findViewById(R.id.info_button);
        viewButton = view.findViewById(R.id.view_button);
        pointsIcon = (ImageView) view.findViewById(R.id.ico_points);
        informationContainer = view.findViewById(R.id.container_information);
        buttonText = (TextView) view.findViewById(R.id.tv_button);
        buttonTriesText = (TextView) view.findViewById(R.id.tv_button_tries);
        // These views are used without null checks, so the result layout must contain each one.
        buttonText.setTextColor(ThemeSettings.getInstance().getTextColor());
        buttonTriesText.setTextColor(ThemeSettings.getInstance().getTextColor());
        ModelHelpers.applyBrandTypeface(pointsText);
        ModelHelpers.applyBrandTypeface(pointsPlusText);
        hitText.setTypeface(FontManager.getInstance().medium);
        hitLabel.setTypeface(FontManager.getInstance().medium);
        rankText.setTypeface(FontManager.getInstance().medium);
        rankLabel.setTypeface(FontManager.getInstance().medium);
        estimatedTimeLabel.setTypeface(FontManager.getInstance().medium);
        durationText3.setTypeface(FontManager.getInstance().medium);
        ModelHelpers.applyBrandTypeface(buttonText);
        ModelHelpers.applyBrandTypeface(nameText);
        buttonTriesText.setTypeface(FontManager.getInstance().condensedItalic);
        // Drops the base row listener, including its refresh request. After this only viewButton
        // opens the document, and only once per debounce window.
        documentItem.setOnClickListener(null);
        viewButton.setOnClickListener(new DebouncedResultButtonListener(this, actionListener));
    }
}
