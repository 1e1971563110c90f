package ranking;

import android.view.View;
import android.widget.TextView;

import com.bizfit.geppsac.R;

import app.assets.ui.FontManager;

/**
 * One ranking row of the profile (item_profile_rank): the user's position, the ranking's title
 * and the user's value in it.
 */
public final class RankItemView {
    public final View view;
    public final TextView position;
    public final TextView title;
    public final TextView value;

    public RankItemView(View view) {
        this.view = view;
        this.position = view.findViewById(R.id.tv_profile_rank_position);
        this.title = view.findViewById(R.id.tv_profile_rank_title);
        this.value = view.findViewById(R.id.tv_profile_rank_value);
        this.position.setTypeface(FontManager.getInstance().bold);
        this.title.setTypeface(FontManager.getInstance().getLabelTypeface());
    }
}
