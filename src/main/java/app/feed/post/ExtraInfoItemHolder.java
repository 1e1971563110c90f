/*
 * Document item holder variant that draws the inherited name text in opaque white (-1) with the
 * font manager's black typeface. It also applies the brand typeface to an extra info text view.
 */
package app.feed.post;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bizfit.geppsac.R;

import app.assets.ui.FontManager;
import app.model.ModelHelpers;

public final class ExtraInfoItemHolder extends DocumentItemViewHolder {
    public TextView extraInfoText;

    public ExtraInfoItemHolder(Context context, DocumentItemViewHolder.ItemActionListener listener, View itemView) {
        super(context, listener, itemView);
        nameText.setTextColor(-1);
        nameText.setTypeface(FontManager.getInstance().black);
        this.extraInfoText = (TextView) itemView.findViewById(R.id.tv_extra_info);
        ModelHelpers.applyBrandTypeface(this.extraInfoText);
    }
}
