/*
 * Shows or hides a content panel on each click and swaps the icon to match: a right chevron when
 * the panel is gone, a down chevron when it is visible. The panel's own visibility is the only
 * state kept.
 */
package app.screen;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.docs.details.TaskDetailActivity;

/**
 * Toggle matching content collapsed / expanded versions of an icon.
 */
public final class ExpandToggleListener implements View.OnClickListener {

	public final TaskDetailActivity activity;
	public final LinearLayout content;
	public final ImageView icon;

	public ExpandToggleListener(TaskDetailActivity activity, LinearLayout content, ImageView icon) {
		this.activity = activity;
		this.content = content;
		this.icon = icon;
	}

	@Override
	public void onClick(View v) {
		// Any state other than VISIBLE, INVISIBLE included, counts as collapsed and expands on the
		// click.
		if(content.getVisibility() == View.VISIBLE) {
			icon.setImageDrawable(activity.getResources().getDrawable(
					R.drawable.ico_ux_chevron_right_32));
			content.setVisibility(View.GONE);
		} else {
			icon.setImageDrawable(activity.getResources().getDrawable(
					R.drawable.ico_ux_chevron_down_32));
			content.setVisibility(View.VISIBLE);
		}
	}
}
