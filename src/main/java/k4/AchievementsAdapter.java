/*
 * Shows the achievements list by reading the activity's achievements list directly, both for the
 * row count and for each row, so the adapter must be notified whenever that list changes. Each row
 * shows icon, name and description, is faded while not achieved, and opens the achievement dialog
 * on tap; the dialog reuses the same icon loading.
 */
package k4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.achievements.AchievementsActivity;

import app.assets.ui.LocalizedStrings;
import dialog.AchievementDialog;
import images.ImageLoader;
import q8.AchievementsResponse;

/**
 * The achievements screen's list: icon, name and description of each achievement; the ones not
 * reached yet are shown faded; a tap shows the achievement's dialog.
 */
public final class AchievementsAdapter extends RecyclerView.Adapter<AchievementsAdapter.AchievementViewHolder> {
    /**
     * Alpha for achievements not yet reached; reached ones are drawn at full opacity, 1.0.
     */
    public static final float NOT_ACHIEVED_ALPHA = 0.4f;

    /**
     * Owns the list this adapter reads; it is indexed by row position and its elements are cast to
     * AchievementsResponse.Achievement.
     */
    public final AchievementsActivity activity;

    public AchievementsAdapter(AchievementsActivity activity) {
        this.activity = activity;
    }

    public static final class AchievementViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView name;
        public final TextView description;

        public AchievementViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.iv_item_achievement_icon);
            name = view.findViewById(R.id.tv_item_achievement_name);
            description = view.findViewById(R.id.tv_item_achievement_description);
        }
    }

    @Override
    public AchievementViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AchievementViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_achievement, parent, false));
    }

    @Override
    public void onBindViewHolder(AchievementViewHolder holder, int position) {
        AchievementsResponse.Achievement achievement = (AchievementsResponse.Achievement) activity.achievements.get(position);
        holder.name.setText(achievement.name);
        holder.description.setText(achievement.description);
        // Alpha is set on every bind, in both directions, because a recycled row keeps the alpha
        // of the achievement it showed before.
        holder.itemView.setAlpha(achievement.achieved ? 1.0f : NOT_ACHIEVED_ALPHA);
        showIcon(achievement, holder.icon);
        // The listener is replaced on each bind, so a recycled row opens the dialog of the
        // achievement it shows now, not the earlier one.
        holder.itemView.setOnClickListener(v -> showDialog(achievement));
    }

    private void showIcon(AchievementsResponse.Achievement achievement, ImageView view) {
        // Without an icon URL the placeholder is set directly; with one, the placeholder shows
        // until the image has loaded.
        if (achievement.iconUrl != null) {
            ImageLoader.with(activity).load(achievement.iconUrl).placeholder(R.drawable.ic_placeholder).into(view);
        } else {
            view.setImageResource(R.drawable.ic_placeholder);
        }
    }

    /** A tapped achievement in its dialog: its name, icon and description, and whether it is reached. */
    public void showDialog(AchievementsResponse.Achievement achievement) {
        // The dialog's views are all filled before showDialog, so it appears complete; the heading
        // reads completed or pending depending on achieved.
        AchievementDialog dialog = new AchievementDialog(activity);
        dialog.subtitleView.setText(achievement.name);
        showIcon(achievement, dialog.iconView);
        dialog.descriptionTitleView.setText(LocalizedStrings.getLocalizedString(achievement.achieved ? R.string.TR_COMPLETADO : R.string.TR_PENDIENTES));
        dialog.descriptionView.setText(achievement.description);
        dialog.showDialog();
    }

    @Override
    public int getItemCount() {
        // The row count follows the activity's list size at the time of asking.
        return activity.achievements.size();
    }
}
