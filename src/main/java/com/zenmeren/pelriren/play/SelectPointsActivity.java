/*
 * Bet picker shown before a game. It lays out three bet options from the session, each with a
 * points label and a row of icons. A tap stores the chosen level and points in SelectionHolder,
 * starts the game and closes with result 8866. Bet option 0 is level 3, option 1 is level 2 and
 * option 2 is level 1, so session.getBetOptions() needs at least three entries. Without a theme or
 * a session, nothing is built and a generic error goes through showMessageAndFinish.
 */
package com.zenmeren.pelriren.play;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bizfit.geppsac.R;

import app.model.ItemTable;

import game.SelectionHolder;

import java.util.ArrayList;

import app.assets.ui.DrawableFactory;
import app.assets.ui.FontManager;
import app.assets.ui.ImageLoader2;
import app.assets.ui.LocalizedStrings;
import app.assets.ui.Navigator;

import app.format.CurrencyFormatter;

import app.base.BaseActivity;

public class SelectPointsActivity extends BaseActivity {

    public static final int defaultIndex = 0;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_select_points;
    }

    @Override
    @SuppressLint("StringFormatInvalid")
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionBarTitle(LocalizedStrings.getString(R.string.TR_ELIGE_TU_APUESTA));

        // theme and session come from BaseActivity. Both must be set, since every colour and bet
        // amount below reads them.
        if (theme != null && session != null) {
            setActionBarColor(theme.getMainColor());

            // Six icon views (three for the top option, two for the middle and one for the lowest)
            // all get the same BET_ICON image.
            final ArrayList<ImageView> ratingbarViews = new ArrayList<>();
            ImageView ratingbar3_1 = (ImageView) findViewById(R.id.ratingbar_select_points_max_points_1);
            ImageView ratingbar3_2 = (ImageView) findViewById(R.id.ratingbar_select_points_max_points_2);
            ImageView ratingbar3_3 = (ImageView) findViewById(R.id.ratingbar_select_points_max_points_3);
            ImageView ratingbar2_1 = (ImageView) findViewById(R.id.ratingbar_select_points_med_points_1);
            ImageView ratingbar2_2 = (ImageView) findViewById(R.id.ratingbar_select_points_med_points_2);
            ImageView ratingbar1_1 = (ImageView) findViewById(R.id.container_select_min_points_1);
            ratingbarViews.add(ratingbar3_1);
            ratingbarViews.add(ratingbar3_2);
            ratingbarViews.add(ratingbar3_3);
            ratingbarViews.add(ratingbar2_1);
            ratingbarViews.add(ratingbar2_2);
            ratingbarViews.add(ratingbar1_1);
            for (ImageView ratingbarView : ratingbarViews) {
                ImageLoader2.loadImage("BET_ICON", ratingbarView);
            }

            // Each label renders the option's points through CurrencyFormatter, after intValue()
            // truncates them to an int. It then fills the TR_X_PUNTOS template using the
            // configuration locale.
            TextView points = (TextView) findViewById(R.id.tv_select_points_max_points);
            points.setTypeface(FontManager.getInstance().italic);
            points.setText(
                    String.format(getResources().getConfiguration().locale,
                            LocalizedStrings.getString(R.string.TR_X_PUNTOS), CurrencyFormatter.format(this, ((ItemTable) session.getBetOptions().get(0)).getPoints().intValue()))
            );
            points.setTextColor(theme.getTextColor());

            points = (TextView) findViewById(R.id.tv_select_points_med_points);
            points.setTypeface(FontManager.getInstance().italic);
            points.setText(
                    String.format(getResources().getConfiguration().locale,
                            LocalizedStrings.getString(R.string.TR_X_PUNTOS), CurrencyFormatter.format(this, ((ItemTable) session.getBetOptions().get(1)).getPoints().intValue()))
            );
            points.setTextColor(theme.getTextColor());

            points = (TextView) findViewById(R.id.tv_select_points_min_points);
            points.setTypeface(FontManager.getInstance().italic);
            points.setText(
                    String.format(getResources().getConfiguration().locale,
                            LocalizedStrings.getString(R.string.TR_X_PUNTOS), CurrencyFormatter.format(this, ((ItemTable) session.getBetOptions().get(2)).getPoints().intValue()))
            );
            points.setTextColor(theme.getTextColor());

			// Top option with the accent colour background. A tap records level 3 with the points
			// of bet option 0.
			LinearLayout container3 = (LinearLayout)findViewById(R.id.container_select_points_max_points);
            container3.setClickable(true);
            container3.setBackground(DrawableFactory.createBackground(theme.getAccentColor(), 0, 0));
            container3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SelectionHolder.instance.betLevel = 3;
                    // betPoints keeps the option's points as getPoints() returns them, without the
                    // int conversion used for the label.
                    SelectionHolder.instance.betPoints = ((ItemTable) session.getBetOptions().get(0)).getPoints();
                    // The game is started first; then this picker finishes with 8866, a result on
                    // which SelectFriendActivity and SelectPlaySubcategoryActivity close as well.
                    Navigator.startGame(SelectPointsActivity.this);
                    returnPointsResult(SelectPointsActivity.this);
                }
            });

            // Middle option with the secondary colour. A tap records level 2 with the points of
            // bet option 1.
            LinearLayout container2 = (LinearLayout)findViewById(R.id.container_select_points_med_points);
            container2.setClickable(true);
            container2.setBackground(DrawableFactory.createBackground(theme.getSecondaryColor(), 0, 0));
            container2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SelectionHolder.instance.betLevel = 2;
                    SelectionHolder.instance.betPoints = ((ItemTable) session.getBetOptions().get(1)).getPoints();
                    Navigator.startGame(SelectPointsActivity.this);
                    returnPointsResult(SelectPointsActivity.this);
                }
            });

            // Lowest option with the main colour. A tap records level 1 with the points of bet
            // option 2.
            LinearLayout container1 = (LinearLayout) findViewById(R.id.container_select_points_min_points);
            container1.setClickable(true);
            container1.setBackground(DrawableFactory.createBackground(theme.getMainColor(), 0, 0));
            container1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SelectionHolder.instance.betLevel = 1;
                    SelectionHolder.instance.betPoints = ((ItemTable) session.getBetOptions().get(2)).getPoints();
                    Navigator.startGame(SelectPointsActivity.this);
                    returnPointsResult(SelectPointsActivity.this);
                }
            });

        } else {
            // Reached when theme or session is null. No views are wired in that case.
            showMessageAndFinish(this, LocalizedStrings.getString(R.string.TR_SE_HA_PRODUCIDO_UN_ERROR_INESPERADO_DISCULPE_LAS_MOLESTIAS));
        }
    }

    /**
     * Shared by all three taps. It sets result 8866 and finishes, so the screen that launched this
     * one can close in turn.
     */
    public static void returnPointsResult(SelectPointsActivity activity) {
        activity.setResult(8866);
        activity.finish();
    }
}
