/*
 * Shows a document that opens outside the app: a centre-cropped background image, a type icon, the
 * title and an access button. Pressing the button opens the URL held in the document's label
 * through Navigator and marks the document completed. Opening the screen unlocked marks the
 * document started. A locked document instead has its image, info block and button hidden.
 */
package com.zenmeren.pelriren.docs.details;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.PelriRenApplication;
import config.AppConfig;

import app.model.ThemeSettings;
import app.model.DocumentPath;
import app.model.Document;
import app.model.ContentItem2;

import ui.BackgroundImageListener;
import app.assets.ui.DrawableFactory;
import app.assets.ui.FontManager;
import app.assets.ui.LocalizedStrings;
import app.assets.ui.Navigator;

import app.screen.BaseDocActivity;

import app.util.StringUtils;

import types.DocumentType;

import images.ImageRequest;
import images.ImageLoader;

public class ExternalDocDetailActivity extends BaseDocActivity {

    public static final int DEFAULT_VALUE = 0;

    public ImageView backgroundImage;
    @Override
    public final View getContentView() {
        return backgroundImage;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_external_doc_detail;
    }

    @Override
    public final int getRootViewId() {
        return R.id.activity_external_doc_detail;
    }

    @Override
    public final void onDocumentClick(ContentItem2 document, long elapsed) {

    }

    @Override
    public final DocumentPath getDocumentPath() {
        return null;
    }

    @Override
    public final void loadContent() {

    }

    @Override
    public final void onRetry() {

    }


    @Override
    public final void setupViews() {
        super.setupViews();

        backgroundImage = findViewById(R.id.iv_background);

        ImageRequest req = ImageLoader.with(this)
                .load(document.getImageUrl());

        req.listener(new BackgroundImageListener(this));
        req.centerCrop();
        req.into(backgroundImage);

        // An icon URL takes precedence. Without one, only URL-type documents get the built-in
        // external icon, and other types leave iv_doctype as the layout defines it.
        if (!StringUtils.isEmpty(document.getIconUrl())) {

            ImageRequest request = ImageLoader.with(this).load(document.getIconUrl()).toImageRequest();
            request.fitCenter();
            request.into((ImageView) findViewById(R.id.iv_doctype));

        } else if (document.getType().equals(DocumentType.URL)) {

            ImageRequest imageRequest = ImageLoader.with(this).load(R.drawable.ico_content_app_external).toImageRequest();
            imageRequest.fitCenter();
            imageRequest.into((ImageView) findViewById(R.id.iv_doctype));
        }

        TextView title = findViewById(R.id.tv_title);
        title.setText(document.getTitle());

        Button buttonAccess = findViewById(R.id.bt_access);
        // The button's background, text color and font all follow the current theme.
        buttonAccess.setBackground(DrawableFactory.createRoundedBackground(ThemeSettings.getInstance().getMainColor(), 15, 300));
        buttonAccess.setText(LocalizedStrings.getLocalizedString(R.string.TR_ACCEDER));
        buttonAccess.setTypeface(FontManager.getInstance().regular);
        buttonAccess.setTextColor(ThemeSettings.getInstance().getButtonTextColor());
        // The activity itself handles the click, in onClick.
        buttonAccess.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // super.onClick runs first for every view. Each tap on the access button opens the link
        // and records completion again.
        if (v.getId() == R.id.bt_access) {
            Navigator.openUrl(this, document.getLabel());
            AppConfig.instance.markCompleted(this, document);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (contentLocked) {
            findViewById(R.id.iv_background).setVisibility(View.GONE);
            findViewById(R.id.view_info).setVisibility(View.GONE);
            findViewById(R.id.bt_access).setVisibility(View.GONE);
        } else {
            AppConfig.instance.markStarted(this, document);
        }
    }
}
