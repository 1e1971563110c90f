/*
 * Result screen for a test document: it shows the best attempt, the last attempt, the pass mark
 * and the tries left, with one button to start, improve or retry the test. readIntentExtras takes
 * the test record and the two games from the intent; setupViews styles the views and calls
 * refreshResults, which reads ownTest and so needs that extra to have been present. When a
 * launched test returns, onActivityResult takes the updated record and latest game, promotes that
 * game to best if it scored higher, and renders again. clickLocked stops repeat taps from
 * launching twice until onResume clears it.
 */
package com.zenmeren.pelriren.docs.details;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.PelriRenApplication;
import config.AppConfig;

import app.assets.ui.DrawableFactory;
import app.assets.ui.FontManager;
import app.assets.ui.LocalizedStrings;
import app.assets.ui.Navigator;

import app.model.OwnTestRecord;
import app.model.ContentItem2;
import app.model.DocumentPath;
import app.model.Game;
import app.model.ThemeSettings;

import app.screen.BaseDocActivity;

import app.format.CurrencyFormatter;

import images.ImageLoader;
import images.ImageRequest;

import java.util.ArrayList;

public class TestDetailActivity extends BaseDocActivity {

    public static final int DEFAULT_VALUE = 0;

    /**
     * A null bestGame or lastGame means no such attempt and makes refreshResults show "--"
     * placeholders.
     */
    public Game bestGame;
    public Game lastGame;
    public OwnTestRecord ownTest;

    public TextView markText;
    public TextView hitText;
    public TextView resultText;
    public TextView timeText;
    public TextView lastMarkText;
    public TextView lastHitText;
    public TextView lastTimeText;
    public TextView lastResultText;
    public TextView triesText;
    public Button improveButton;

    public ImageView colorVeil;
    public ImageView backgroundImage;

    /**
     * Set by the first click and cleared only in onResume, so later taps before then are ignored.
     */
    public boolean clickLocked = false;
    /**
     * When true, the screen closes as soon as any launched activity returns a result.
     */
    public boolean isPathAssessment;
    public boolean hasPathGame;
    public boolean hasPathTest;

    @Override
    public final void setupViews() {
        super.setupViews();

        backgroundImage = findViewById(R.id.iv_bg);
        colorVeil = findViewById(R.id.iv_color_veil);

        TextView resultLabel = findViewById(R.id.tv_result_label);
        resultText = findViewById(R.id.tv_result);
        resultText.setTypeface(FontManager.getInstance().medium);

        markText = findViewById(R.id.tv_mark);
        markText.setTypeface(FontManager.getInstance().getBold());

        hitText = findViewById(R.id.tv_hit);
        hitText.setTypeface(FontManager.getInstance().medium);
        TextView hitLabel = findViewById(R.id.tv_hit_label);
        hitLabel.setTypeface(FontManager.getInstance().medium);

        timeText = findViewById(R.id.tv_time);
        timeText.setTypeface(FontManager.getInstance().medium);
        TextView timeLabel = findViewById(R.id.tv_time_label);
        timeLabel.setTypeface(FontManager.getInstance().medium);

        ImageRequest request = ImageLoader.with(this).load(document.getSummary()).build();
        request.prepare();
        request.into(backgroundImage);

        resultLabel.setText(LocalizedStrings.getLocalizedString(R.string.TR_RESULTADO));
        resultLabel.setTypeface(FontManager.getInstance().getBold());
        hitLabel.setText(LocalizedStrings.getLocalizedString(R.string.TR_ACIERTOS));
        // Placeholder only: refreshResults overwrites timeText with the best game's duration or
        // "--".
        timeText.setText(document.getDisplayDate());
        timeLabel.setText(LocalizedStrings.getLocalizedString(R.string.TR_TIEMPO));

        // Also overwritten by refreshResults, with 0.85 when there is a best game and 0.75
        // otherwise.
        colorVeil.setAlpha(0.5f);

        TextView lastResultLabel = findViewById(R.id.tv_last_result_label);
        lastResultLabel.setTypeface(FontManager.getInstance().getBold());
        lastResultText = findViewById(R.id.tv_last_result);
        lastResultText.setTypeface(FontManager.getInstance().getBold());

        lastHitText = findViewById(R.id.tv_last_hit);
        lastHitText.setTypeface(FontManager.getInstance().medium);
        TextView lastHitLabel = findViewById(R.id.tv_last_hit_label);
        lastHitLabel.setTypeface(FontManager.getInstance().medium);

        lastMarkText = findViewById(R.id.tv_last_mark);
        lastMarkText.setTypeface(FontManager.getInstance().medium);

        lastTimeText = findViewById(R.id.tv_last_time);
        lastTimeText.setTypeface(FontManager.getInstance().medium);
        TextView lastTimeLabel = findViewById(R.id.tv_last_time_label);
        lastTimeLabel.setTypeface(FontManager.getInstance().medium);

        lastResultLabel.setText(LocalizedStrings.getLocalizedString(R.string.TR_ULTIMO_RESULTADO));
        lastHitLabel.setText(LocalizedStrings.getLocalizedString(R.string.TR_ACIERTOS));
        lastTimeLabel.setText(LocalizedStrings.getLocalizedString(R.string.TR_TIEMPO));

        improveButton = findViewById(R.id.bt_improve_test);
        improveButton.setTypeface(FontManager.getInstance().getBold());

        Drawable drawable;

        // Unselected documents get a filled button in the theme colours; selected ones get a white
        // button with black outline and black text.
        if (!document.selected) {
            drawable = DrawableFactory.createButtonBackground(ThemeSettings.getInstance().getPrimaryColor(), 15, 300);
            improveButton.setBackground(drawable);
            improveButton.setTextColor(ThemeSettings.getInstance().getTextColor());
        } else {
            drawable = DrawableFactory.createOutlinedBackground(Color.WHITE, Color.BLACK, 5, 300);
            improveButton.setBackground(drawable);
            improveButton.setTextColor(Color.BLACK);
        }


        // Clicks reach onClick below unless refreshResults later replaces this listener for a
        // passed, selected document.
        improveButton.setOnClickListener(this);

        triesText = findViewById(R.id.tv_tries);
        triesText.setTypeface(FontManager.getInstance().medium);
        TextView triesLabel = findViewById(R.id.tv_tries_label);
        triesLabel.setTypeface(FontManager.getInstance().medium);
        TextView cutoffText = findViewById(R.id.tv_cutoff);
        cutoffText.setTypeface(FontManager.getInstance().medium);
        TextView cutoffLabel = findViewById(R.id.tv_cutoff_label);
        cutoffLabel.setTypeface(FontManager.getInstance().medium);

        triesLabel.setText(LocalizedStrings.getLocalizedString(R.string.TR_INTENTOS));
        cutoffText.setText(CurrencyFormatter.formatDecimal(this, ownTest.getPassScore()));
        cutoffLabel.setText(LocalizedStrings.getLocalizedString(R.string.TR_NOTA_MINIMA));

        refreshResults();
    }

    @Override
    public final void readIntentExtras() {

        super.readIntentExtras();

        if (getIntent() != null) {

            if (getIntent().hasExtra("DOCUMENT_OWN_TEST")) {
                ownTest = getIntent().getParcelableExtra("DOCUMENT_OWN_TEST");
                bestGame = getIntent().getParcelableExtra("DOCUMENT_BEST_GAME");
                lastGame = getIntent().getParcelableExtra("DOCUMENT_LAST_GAME");
                isPathAssessment = getIntent().getBooleanExtra("IS_PATH_ASSESSMENT", false);
                hasPathGame = getIntent().getBooleanExtra("HAS_PATH_GAME", false);
                hasPathTest = getIntent().getBooleanExtra("HAS_PATH_TEST", false);

                // Stores the single record as the document's own-test list; needs document set by
                // super.readIntentExtras. Without the extra, ownTest and both games stay null.
                ArrayList<OwnTestRecord> tempOwnTests = new ArrayList<>();
                tempOwnTests.add(ownTest);
                document.setOwnTests(tempOwnTests);
            }
        }
    }

    public final void refreshResults() {
        if (bestGame != null) {
            // Integer percentage truncated, not rounded: 7 correct of 9 questions gives 77.77… and
            // shows "77%". A question count of 0 gives Infinity or NaN, which the int cast turns
            // into Integer.MAX_VALUE or 0.
            hitText.setText(((int) (bestGame.getCorrectCount() / (float) ownTest.getQuestionCount() * 100)) + "%");
            markText.setText(CurrencyFormatter.formatDecimal(this, bestGame.getScore().doubleValue()));
            timeText.setText(bestGame.getDurationText());
            colorVeil.setAlpha(0.85f);

            // A score equal to the pass score counts as passed.
            if (bestGame != null && bestGame.getScore() >= ownTest.getPassScore()) {
                colorVeil.setBackgroundColor(getResources().getColor(R.color.colorOk));
                resultText.setText(LocalizedStrings.getLocalizedString(R.string.TR_SUPERADO));
                if (!document.selected) {
                    improveButton.setText(LocalizedStrings.getLocalizedString(R.string.TR_MEJORAR_TEST));
                } else {
                    improveButton.setText(LocalizedStrings.getLocalizedString(R.string.TR_ACEPTAR));
                    improveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                }
            } else {
                colorVeil.setBackgroundColor(getResources().getColor(R.color.colorError));
                resultText.setText(LocalizedStrings.getLocalizedString(R.string.TR_NO_SUPERADO));
                improveButton.setText(LocalizedStrings.getLocalizedString(R.string.TR_REINTENTAR_TEST));

            }
        } else {
            timeText.setText("--");
            colorVeil.setAlpha(0.75f);
            colorVeil.setBackgroundColor(getResources().getColor(R.color.colorBackgroundDarkerTranslucent));
            resultText.setText(LocalizedStrings.getLocalizedString(R.string.TR_NO_INTENTADO));
            markText.setText("--");
            hitText.setText("--");
        }

        if (lastGame != null) {
            lastMarkText.setText(CurrencyFormatter.formatDecimal(this, lastGame.getScore().doubleValue()));

            // Same truncating percentage as the best attempt, e.g. 3 of 4 gives "75%".
            lastHitText.setText((int)((float)lastGame.getCorrectCount() / (float)ownTest.getQuestionCount() * 100) + "%");
            lastTimeText.setText(lastGame.getDurationText());

            if (lastGame != null && lastGame.getScore() >= ownTest.getPassScore()) {
                lastResultText.setTextColor(getResources().getColor(R.color.colorOk));
                lastResultText.setText(LocalizedStrings.getLocalizedString(R.string.TR_SUPERADO));
            } else {
                lastResultText.setTextColor(getResources().getColor(R.color.colorError));
                lastResultText.setText(LocalizedStrings.getLocalizedString(R.string.TR_NO_SUPERADO));
            }
        } else {
            lastHitText.setText("--");
            lastTimeText.setText("--");
            lastResultText.setTextColor(getResources().getColor(R.color.colorGray));
            lastResultText.setText("--");
            lastMarkText.setText("--");
            // This runs after the best-game block, so with no last game the start label replaces
            // any improve, accept or retry label set above.
            improveButton.setText(LocalizedStrings.getLocalizedString(R.string.TR_COMENZAR_TEST));
        }

        // Remaining tries shown clamped at 0, e.g. 3 allowed and 5 used gives -2, shown as 0, and
        // hides the button; nothing here shows it again.
        int tries = ownTest.getMaxTries() - ownTest.getTriesUsed();
        triesText.setText(String.format("%s", tries > 0 ? tries : 0));

        if (tries <= 0)
            improveButton.setVisibility(View.GONE);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // finish does not return from this method, so the result data below is still read and
        // rendered.
        if (isPathAssessment)
            finish();

        if (data != null) {
            ownTest = data.getParcelableExtra("DOCUMENT_OWN");
            lastGame = data.getParcelableExtra("DOC_GAME");

            // The returned game becomes best only with a strictly higher score, e.g. 8 over 6; a
            // tie keeps the earlier best.
            if (lastGame != null && (bestGame == null || lastGame.getScore() > bestGame.getScore())) {
                bestGame = lastGame;
            }

            refreshResults();
        }
    }

    @Override
    public final int getRootViewId() {
        return R.id.activity_test_detail;
    }

    @Override
    public final DocumentPath getDocumentPath() {
        return null;
    }

    @Override
    public final void onDocumentClick(ContentItem2 item, long id) {

    }

    @Override
    public void onClick(View v) {
        // The lock is taken for any clicked view, not only the improve button, and super.onClick
        // also runs only for the first tap.
        if (clickLocked) {
            return;
        }

        clickLocked = true;

        super.onClick(v);

        if (v.getId() == R.id.bt_improve_test) {

            // Records the open and the start on AppConfig before launching the test with the path
            // flags read from the intent.
            AppConfig.instance.trackOpen(this, document);
            AppConfig.instance.markStarted(this, document);

            Navigator.openTest(document, null, this, false, notificationsButton, isPathAssessment, hasPathGame, hasPathTest);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Re-enables clicks when the screen comes back, e.g. after the launched test closes.
        clickLocked = false;
    }

    @Override
    public final void onContentShown() {

    }

    @Override
    public final void onContentHidden() {

    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_test_detail;
    }

    @Override
    public final View getContentView() {
        return backgroundImage;
    }
}
