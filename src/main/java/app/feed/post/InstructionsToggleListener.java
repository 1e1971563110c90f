/*
 * Toggles the collapsible instructions block. Each click flips the content between shown and gone
 * and sets the chevron to right when collapsed and down when expanded. DocumentHolder attaches it
 * only when instructions exist.
 */
package app.feed.post;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bizfit.geppsac.R;


public final class InstructionsToggleListener implements View.OnClickListener {
    public final LinearLayout instructions;
    public final ImageView view;
    public final Context context;

    public InstructionsToggleListener(LinearLayout instructions2, ImageView view2, Context context2) {
        this.instructions = instructions2;
        this.view = view2;
        this.context = context2;
    }

    @Override
    public final void onClick(View v) {
        // 0 is View.VISIBLE, so a shown block collapses. A block in any other state becomes
        // visible.
        if (this.instructions.getVisibility() == 0) {
            ImageView imageView = this.view;
            Context context2 = this.context;
            imageView.setImageDrawable(context2.getDrawable(R.drawable.ico_ux_chevron_right_32));
            this.instructions.setVisibility(View.GONE);
            return;
        }
        ImageView imageView2 = this.view;
        Context context3 = this.context;
        imageView2.setImageDrawable(context3.getDrawable(R.drawable.ico_ux_chevron_down_32));
        this.instructions.setVisibility(View.VISIBLE);
    }
}
