/*
 * Binds a list of user profiles to ranking rows. Each row is numbered by its position and shows
 * the full name, or the user name when that is empty, plus the formatted points. The first three
 * rows are coloured gold, silver and bronze. Callers replace or fill items and then notify the
 * adapter. RankingViewHolder looks up the row's views once and sets their typefaces.
 */
package app.screen;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bizfit.geppsac.R;

import app.format.CurrencyFormatter;
import app.model.ModelHelpers;
import app.model.UserProfile;
import app.util.StringUtils;
import app.assets.ui.FontManager;

import java.util.ArrayList;

public final class RankingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	//region Variables
	public Context context;
	/**
	 * Starts empty and is read by index while binding, so its order is the ranking order.
	 */
	public ArrayList<UserProfile> items;
	//endregion

	//region Constructor
	public RankingAdapter(Context context) {
		this.context = context;
		this.items = new ArrayList<>();
	}
	//endregion

	//region Override
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		RankingViewHolder vh = (RankingViewHolder) holder;

		final UserProfile useprofile = this.items.get(position);
		Integer i = position;
		// Position 0 shows as 1º and position 4 as 5º.
		vh.rankText.setText(String.format("%sº", i + 1));

		// First and last name are joined with no space between them; a null part appears as the
		// text null, so the joined name is then not empty.
		final String name = (String)useprofile.values.get(useprofile.fields.firstName) +
				(String)useprofile.values.get(useprofile.fields.lastName );

		// The user name is shown only when the joined name is empty.
		vh.nameText.setText((StringUtils.isEmpty(name)) ?
				(String)useprofile.values.get(useprofile.fields.userName) : name );

		// points must hold an Integer; a missing value makes the unboxing throw.
		vh.pointsText.setText(CurrencyFormatter.format(context,
				((Integer)useprofile.values.get(useprofile.fields.points)).intValue()));

		// Every branch sets both the colours and the icon visibility, because a reused holder
		// keeps whatever its last binding set.
		if (position < 3) {

			vh.iconView.setVisibility(View.VISIBLE);

			if (position == 0) {
				ModelHelpers.setTextColorRes(this.context, R.color.rankingGold, vh.rankText);
				ModelHelpers.setTextColorRes(this.context, R.color.rankingGold, vh.nameText);
				vh.iconView.setColorFilter(new PorterDuffColorFilter(
						this.context.getResources().getColor(R.color.rankingGold),
						PorterDuff.Mode.SRC_IN));
			} else if (position == 1) {
				ModelHelpers.setTextColorRes(this.context, R.color.rankingSilver, vh.rankText);
				ModelHelpers.setTextColorRes(this.context, R.color.rankingSilver, vh.nameText);
				vh.iconView.setColorFilter(new PorterDuffColorFilter(
						this.context.getResources().getColor(R.color.rankingSilver),
						PorterDuff.Mode.SRC_IN));
			} else {
				ModelHelpers.setTextColorRes(this.context, R.color.rankingBronze, vh.rankText);
				ModelHelpers.setTextColorRes(this.context, R.color.rankingBronze, vh.nameText);
				vh.iconView.setColorFilter(new PorterDuffColorFilter(
						this.context.getResources().getColor(R.color.rankingBronze),
						PorterDuff.Mode.SRC_IN));
			}
		} else {

			vh.iconView.setVisibility(View.GONE);
			// Rows from the fourth on get black text and no icon, which clears any medal colour
			// left from an earlier binding.
			vh.rankText.setTextColor(Color.BLACK);
			vh.nameText.setTextColor(Color.BLACK);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_ranking, parent, false);
		return new RankingViewHolder(view);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}
	//endregion

	//region ViewHolder
	public static final class RankingViewHolder extends RecyclerView.ViewHolder {

		public TextView rankText;
		public TextView nameText;
		public TextView pointsText;
		public ImageView iconView;

		public RankingViewHolder(View itemView) {
			super(itemView);

			rankText = itemView.findViewById(R.id.tv_rank);
			nameText = itemView.findViewById(R.id.tv_name);
			pointsText = itemView.findViewById(R.id.tv_points);
			iconView = itemView.findViewById(R.id.iv_icon);

			ModelHelpers.applyBrandTypeface(rankText);
			ModelHelpers.applyBrandTypeface(nameText);
			pointsText.setTypeface(FontManager.getInstance().regular);
		}

	}
	//endregion
}
