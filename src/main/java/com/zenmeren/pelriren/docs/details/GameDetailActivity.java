/*
 * Shows the outcome of a game document: points, hit percentage, last time, rank, and a button that
 * opens the game again. readIntentExtras takes an OwnGame from the intent. setupViews needs that
 * object to be non-null, because it reads its maxGames, playedGames and mode without a check. The
 * result fields and the tab pager are filled only when the inherited gameResult is present;
 * otherwise the points and result containers are hidden. In COMPETITIVE mode a ranking tab comes
 * before the map tab and the rank row is shown. Clicking the button records the open and start
 * with AppConfig, then hands the document to Navigator.
 */
package com.zenmeren.pelriren.docs.details;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import listener.RankingHost;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.PelriRenApplication;
import config.AppConfig;
import com.zenmeren.pelriren.utils.list.MenuViewPager;
import com.google.android.material.tabs.TabLayout;

import app.model.OwnGame;
import app.model.ThemeSettings;
import model.GameResult;
import app.model.DocumentPath;
import app.model.ContentItem2;

import app.screen.BaseDocActivity;
import app.screen.DocumentPagerAdapter;
import app.screen.GameTabSelectedListener;
import app.screen.MapFragment;
import app.screen.TopFragment;

import app.assets.ui.DrawableFactory;
import app.assets.ui.FontManager;
import app.assets.ui.LocalizedStrings;
import app.assets.ui.Navigator;

import app.format.CurrencyFormatter;

public class GameDetailActivity extends BaseDocActivity implements RankingHost {
    public static final int ZERO_VALUE = 0;
    /**
     * Stays null when the intent has no DOCUMENT_OWN_GAME extra. Callers must supply it, since
     * setupViews dereferences it unconditionally.
     */
    public OwnGame ownGame;
    public TextView rankView;
    public Button improveButton;

    public GameDetailActivity() {
        super();
    }

    @Override
    public final void readIntentExtras() {
        // The base extras are read first; this override only adds the own game on top of them.
        super.readIntentExtras();

        if (getIntent() != null) {
            if (getIntent().hasExtra("DOCUMENT_OWN_GAME")) {
                ownGame = getIntent().getParcelableExtra("DOCUMENT_OWN_GAME");
            }
        }
    }

    @Override
    public final void setupViews() {
        super.setupViews();

        ScrollView sv = (ScrollView) findViewById(R.id.sv);

        TextView pointsView = (TextView) findViewById(R.id.tv_points);
        pointsView.setTypeface(FontManager.getInstance().getBold());
        final View resultContainer = findViewById(R.id.container_result);
        final View pointsContainer = findViewById(R.id.container_points);
        final TextView hitView = (TextView) findViewById(R.id.tv_hit);
        final TextView hitLabelView = (TextView) findViewById(R.id.tv_hit_label);
        final View separatorView = findViewById(R.id.separator_view);
        rankView = (TextView) findViewById(R.id.tv_rank);
        final TextView rankLabelView = (TextView) findViewById(R.id.tv_rank_label);
        final TextView lastTimeView = (TextView) findViewById(R.id.tv_last_time);
        final TextView lastTimeLabelView = (TextView) findViewById(R.id.tv_last_time_label);
        final View rankContainer = findViewById(R.id.container_rank);
        hitLabelView.setText(LocalizedStrings.getLocalizedString(R.string.TR_ACIERTOS));
        lastTimeLabelView.setText(LocalizedStrings.getLocalizedString(R.string.TR_TIEMPO));
        hitView.setTypeface(FontManager.getInstance().black);
        hitLabelView.setTypeface(FontManager.getInstance().medium);
        lastTimeView.setTypeface(FontManager.getInstance().black);
        lastTimeLabelView.setTypeface(FontManager.getInstance().medium);
        rankView.setTypeface(FontManager.getInstance().black);
        rankLabelView.setTypeface(FontManager.getInstance().black);

        improveButton = (Button) findViewById(R.id.bt_improve_test);
        improveButton.setTypeface(FontManager.getInstance().getBold());
        // The dark theme gets a white bordered background with black text. Otherwise the button
        // uses the theme's accent color as a rounded background and the theme's text color.
        if (!document.isDarkTheme()) {
            improveButton.setBackground(DrawableFactory.getRoundedDrawable(ThemeSettings.getInstance().getAccentColor()
                    , 15, 300));
            improveButton.setTextColor(ThemeSettings.getInstance().getTextColor());
        }else{
            improveButton.setBackground(DrawableFactory.getBorderedDrawable(Color.WHITE, Color.BLACK, 5, 300));
            improveButton.setTextColor(Color.BLACK);
        }
        // The activity is its own listener; onClick recognises this button by its id
        // bt_improve_test.
        improveButton.setOnClickListener(this);

        // A positive maxGames caps the number of plays. For example, with maxGames 5: played 3
        // leaves 2, so the button shows TR_QUEDAN_X_PARTIDAS formatted with 2; played 4 leaves 1,
        // so it shows TR_QUEDA_1_PARTIDA; played 5 or more hides the button. A null or
        // non-positive maxGames lands in the else branch.
        if (ownGame.getMaxGames() != null && ownGame.getMaxGames() > 0) {
            // A remaining count of zero or below removes the button from the layout entirely.
            if ((ownGame.getMaxGames() - ownGame.getPlayedGames()) <= 0) {
                improveButton.setVisibility(View.GONE);
            } else {
                improveButton.setVisibility(View.VISIBLE);
                // TR_JUGAR is only a default here; the remaining-count text set just below
                // replaces it.
                improveButton.setText(LocalizedStrings.getLocalizedString(R.string.TR_JUGAR));
                if (ownGame.getMaxGames() != null && ownGame.getMaxGames() > 0) {
                    int remainingGames = ownGame.getMaxGames() - ownGame.getPlayedGames();
                    if (remainingGames == 1)
                        improveButton.setText(LocalizedStrings.getLocalizedString(R.string.TR_QUEDA_1_PARTIDA));
                    else if (ownGame.getMaxGames() == 0)
                        improveButton.setText("");
                    else if (remainingGames > 1)
                        improveButton.setText(String.format(LocalizedStrings.
                                getLocalizedString(R.string.TR_QUEDAN_X_PARTIDAS), remainingGames));
                }
            }
        } else {
            // Here maxGames is null or at most zero, so the inner check fails and the label stays
            // TR_JUGAR.
            improveButton.setVisibility(View.VISIBLE);
            improveButton.setText(LocalizedStrings.getLocalizedString(R.string.TR_JUGAR));
            if (ownGame.getMaxGames() != null && ownGame.getMaxGames() > 0) {
                int remainingGames = ownGame.getMaxGames() - ownGame.getPlayedGames();
                if (remainingGames == 1)
                    improveButton.setText(LocalizedStrings.getLocalizedString(R.string.TR_QUEDA_1_PARTIDA));
                else if (ownGame.getMaxGames() == 0)
                    improveButton.setText("");
                else if (remainingGames > 1)
                    improveButton.setText(String.format(LocalizedStrings.
                            getLocalizedString(R.string.TR_QUEDAN_X_PARTIDAS), remainingGames));
            }
        }
        GameResult gameResult = this.gameResult;

        if (gameResult != null) {

            pointsView.setText(CurrencyFormatter.format(this, gameResult.getPoints()));
            // The hit percentage is hits divided by the game's total games, computed in float and
            // then truncated to int. For example, 7 hits out of 9 gives 0.777… × 100 = 77.7, which
            // is shown as "77%".
            hitView.setText((int)(((float) gameResult.getHits() / (float) ownGame.getTotalGames()) * 100) + "%");
            lastTimeView.setText(gameResult.getLastTime());
            FragmentManager fragmentManager = getSupportFragmentManager();
            document.getCreatorId();
            // Pages are added to the adapter before notifyDataSetChanged and before the tabs are
            // wired to the pager.
            DocumentPagerAdapter adapter = new DocumentPagerAdapter(fragmentManager);
            final ViewPager viewPager = (MenuViewPager) findViewById(R.id.viewpager_game);
            viewPager.setAdapter(adapter);
            final TabLayout tabLayout = (TabLayout) findViewById(R.id.tablayout_game);
            Bundle args = new Bundle();
            // Both fragments receive the same Bundle, which holds the document's creator id under
            // "DOCUMENT_ID".
            args.putLong("DOCUMENT_ID", document.getCreatorId());
            // Adding the ranking page first makes it tab 0 in COMPETITIVE mode; in any other mode
            // the map page is tab 0.
            if (ownGame.getMode().equals("COMPETITIVE")) {
                TopFragment rankingFrag = new TopFragment();
                rankingFrag.setArguments(args);
                // The ranking fragment reports back to this activity through the RankingHost
                // interface.
                rankingFrag.host = this;
                adapter.addPage(rankingFrag);

            }
            MapFragment mapFrag = new MapFragment();
            mapFrag.setArguments(args);
            adapter.addPage(mapFrag);
            adapter.notifyDataSetChanged();
            // setupWithViewPager creates one tab per adapter page. It must run before the loop
            // below, because getTabAt(i) relies on those tabs existing. The map page is always
            // added, so the count here is at least 1.
            if (adapter.getCount() > 0) {
                tabLayout.setupWithViewPager(viewPager);
            }
            tabLayout.addOnTabSelectedListener(new GameTabSelectedListener(this));
            for (int i = 0; i < adapter.getCount(); i++) {
                // Iterate over all tabs and set the custom view

                View view = getLayoutInflater().inflate(R.layout.item_tablayout_game_doc, null);
                final TextView titleView = (TextView) view.findViewById(R.id.tv_item_tablayout_title);
                titleView.setText(adapter.getPageTitle(i));
                titleView.setTypeface(FontManager.getInstance().medium);
                // Tab 0 starts in black and the rest in colorGray, so the first tab looks selected
                // when the screen opens.
                if(i == 0){
                    titleView.setTextColor(Color.BLACK);
                }else{
                    titleView.setTextColor(getResources().getColor(R.color.colorGray));
                }
                titleView.setAllCaps(false);
                tabLayout.getTabAt(i).setCustomView(view);
            }
        } else {
            // Without a result, the points and result blocks are hidden and no pager or tabs are
            // set up.
            pointsContainer.setVisibility(View.GONE);
            resultContainer.setVisibility(View.GONE);
        }
        // The rank section is decided by the game mode alone, whether or not a result exists.
        if (ownGame.getMode().equals("COMPETITIVE")) {
            rankView.setText(String.format("%s", ownGame.getRank()));
            rankLabelView.setTextColor(theme.getAccentColor());
        } else  {
            rankContainer.setVisibility(View.GONE);
            // findViewById returns null when the layout has no view with that id, so the separator
            // is checked before it is hidden.
            if (separatorView != null) {
                separatorView.setVisibility(View.GONE);
            }
        }



    // The call is posted to the view's message queue, so the scroll to the top runs after this
    // setup, once the filled views have been laid out.
    sv.post(new Runnable() {
        public void run() {
            sv.scrollTo(0, 0);
        }
    });
}

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Only the play button is handled here; every click is first passed to super.
        switch (v.getId()) {
            case R.id.bt_improve_test:
                // The open is tracked and the game marked as started, in that order, before the
                // content opens; Navigator gets no second argument and every flag set to false.
                AppConfig.instance.trackOpen(this, document);
                AppConfig.instance.markStarted(this, document);
                Navigator.openContent(document, null, this, false, false, false, false, false);
                break;
        }
    }

    /**
     * This hook and the other empty or null-returning overrides below are unused for this screen,
     * because all content comes from the intent in setupViews.
     */
    @Override
    public final void loadContent() {
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_game_detail;
    }

    @Override
    public final void onDocumentClick(ContentItem2 document, long network) {
    }

    @Override
    public final View getContentView() {
        return null;
    }

    @Override
    public final int getRootViewId() {
        return R.id.activity_game_detail;
    }

    @Override
    public final void onRetry() {

    }

    @Override
    public final DocumentPath getDocumentPath() {
        return null;
    }


}
