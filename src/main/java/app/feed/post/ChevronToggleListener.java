/*
 * Toggles a collapsible resources block. Each click flips the content layout between shown and
 * gone and swaps the chevron to match: right when collapsed, down when expanded. DocumentHolder
 * attaches it to the resources header.
 */
package app.feed.post;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bizfit.geppsac.R;


public final class ChevronToggleListener implements View.OnClickListener {
    public final LinearLayout chevronContent;
    public final ImageView chevronView;
    public final Context context;

    public ChevronToggleListener(LinearLayout chevronContent2, ImageView chevronView2, Context context2) {
        this.chevronContent = chevronContent2;
        this.chevronView = chevronView2;
        this.context = context2;
    }

    @Override
    public final void onClick(View v) {
        // 0 is View.VISIBLE, so a shown block collapses. INVISIBLE and GONE both count as hidden,
        // so the click expands and shows the block.
        if (this.chevronContent.getVisibility() == 0) {
            ImageView imageView = this.chevronView;
            Context context2 = this.context;
            imageView.setImageDrawable(context2.getDrawable(R.drawable.ico_ux_chevron_right_32));
            this.chevronContent.setVisibility(View.GONE);
            return;
        }
        ImageView imageView2 = this.chevronView;
        Context context3 = this.context;
        imageView2.setImageDrawable(context3.getDrawable(R.drawable.ico_ux_chevron_down_32));
        this.chevronContent.setVisibility(View.VISIBLE);
    }
}
