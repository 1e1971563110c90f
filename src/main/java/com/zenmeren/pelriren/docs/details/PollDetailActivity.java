/*
 * Shows a finished poll: a background image from the document's summary, a completed label, the
 * poll's gratitude text, and a results button unless the feedback is NO_FEEDBACK. The OwnPoll
 * comes from the DOCUMENT_OWN_POLL extra, and setupViews requires it to be present. Clicking the
 * button opens the document through Navigator with a result id taken from the inherited
 * gameResult.
 */
package com.zenmeren.pelriren.docs.details;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bizfit.geppsac.R;

import app.model.ThemeSettings;
import app.model.Document;
import app.model.ContentItem2;
import app.model.DocumentPath;
import app.model.OwnPoll;

import app.orm.ProjectIdField;

import app.assets.ui.DrawableFactory;
import app.assets.ui.FontManager;
import app.assets.ui.LocalizedStrings;
import app.assets.ui.Navigator;

import app.screen.BaseDocActivity;

import images.ImageLoader;

public class PollDetailActivity extends BaseDocActivity {

    public static final int ZERO_VALUE = 0;

    /**
     * Stays null without the DOCUMENT_OWN_POLL extra. setupViews reads its gratitude and feedback
     * unchecked, so the extra is a precondition.
     */
    public OwnPoll ownPoll;

    public PollDetailActivity() {
        super();
    }

    @Override
    public final void readIntentExtras() {
        super.readIntentExtras();

        if (getIntent() != null) {
            if (getIntent().hasExtra("DOCUMENT_OWN_POLL")) {
                ownPoll = getIntent().getParcelableExtra("DOCUMENT_OWN_POLL");
            }
        }
    }

    @Override
    public final void setupViews() {
        super.setupViews();
        ImageView ivBg = (ImageView) findViewById(R.id.iv_bg);
        // The summary is used as the image address; fit() scales the bitmap to the ImageView
        // before it is set.
        ImageLoader.build(this).load(document.getSummary()).asBitmap().fit().into(ivBg);

        final TextView resultView = (TextView) findViewById(R.id.tv_result);
        resultView.setTypeface(FontManager.getInstance().medium);
        resultView.setText(LocalizedStrings.getLocalizedString(R.string.TR_COMPLETADO));

        final TextView gratitudeView = (TextView) findViewById(R.id.tv_gratitude);
        gratitudeView.setTypeface(FontManager.getInstance().medium);
        gratitudeView.setText(ownPoll.getGratitude());

        Button cmdViewResults = findViewById(R.id.bt_view_results);
        // getFeedback() is compared with equals, so it must be non-null. Any value other than
        // NO_FEEDBACK shows a themed button that this activity handles in onClick.
        if (!ownPoll.getFeedback().equals("NO_FEEDBACK")) {
            cmdViewResults.setTypeface(FontManager.getInstance().getBold());
            cmdViewResults.setBackground(DrawableFactory.getRoundedDrawable(ThemeSettings.getInstance().getAccentColor()
                    , 15, 300));
            cmdViewResults.setTextColor(ThemeSettings.getInstance().getTextColor());
            cmdViewResults.setText(LocalizedStrings.getLocalizedString(R.string.TR_VER_RESULTADOS));
            cmdViewResults.setOnClickListener(this);
            cmdViewResults.setVisibility(View.VISIBLE);

        } else {
            cmdViewResults.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.bt_view_results:
                Long docId = null;
                // gameResult must be non-null when the button is clicked. The id comes from the
                // result key when there is one, otherwise from the result's document, and stays
                // null if neither is available.
                final ProjectIdField resultField = gameResult.getResultKey();
                if (resultField == null) {
                    final Document result = gameResult.getDocument();
                    if (result != null) {
                        docId = result.getDocumentId();
                    }
                } else {
                    docId = resultField.getId();
                }

                // The id is passed as a string, or null when none was found. Unlike the game
                // screen, the first flag here is true.
                Navigator.openContent(document, docId == null ? null : docId.toString(), this, true, false, false, false, false);
                break;
        }

    }

    /**
     * These empty or null-returning overrides have nothing to do for a completed poll, whose view
     * is fully built in setupViews.
     */
    @Override
    public final void loadContent() {
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_poll_detail;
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
        return R.id.activity_poll_detail;
    }

    @Override
    public final void onRetry() {

    }

    @Override
    public final DocumentPath getDocumentPath() {
        return null;
    }
}
