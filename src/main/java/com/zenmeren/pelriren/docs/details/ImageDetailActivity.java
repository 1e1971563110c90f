/*
 * Displays a single image full screen, on a black background, in a ZoomableImageView. The URL
 * comes from the intent for a user document, which needs both the IS_USER_DOCUMENT and
 * USER_DOCUMENT_IMAGE_URL extras; otherwise it is the document's URI. loadImage asks ImageLoader
 * for a bitmap and delivers it to a CustomTarget. On success that target hides the loading view
 * and sets the bitmap; on failure it shows an error message; when the load is cleared it shows the
 * empty state. onCreate skips loading entirely when the content is locked.
 */
package com.zenmeren.pelriren.docs.details;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.PelriRenApplication;
import config.AppConfig;
import com.zenmeren.pelriren.custom.ZoomableImageView;

import app.model.DocumentPath;
import app.model.ContentItem2;

import app.screen.BaseDocActivity;

import app.assets.ui.DialogUtils;
import app.assets.ui.LocalizedStrings;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

import images.ImageLoader;

public class ImageDetailActivity extends BaseDocActivity {
    public static final int ZERO_VALUE = 0;

    public String imageUrl;
    public ZoomableImageView imageView;

    @Override
    public final void loadContent() {
        // Both loadContent and onRetry reset the URL to the document's URI, replacing any
        // user-document URL read from the intent.
        imageUrl = document.getUri();
        loadImage();
    }

    @Override
    public final void onRetry() {
        imageUrl = document.getUri();
        loadImage();
    }

    @Override
    public final void readIntentExtras() {
        super.readIntentExtras();

        if (getIntent() != null) {
            // Both extras must be present. With only one of them, the URL falls back to the
            // document's URI, if there is a document.
            boolean isUserDocument = getIntent().hasExtra("IS_USER_DOCUMENT") && getIntent().hasExtra("USER_DOCUMENT_IMAGE_URL");
            if (isUserDocument) {
                imageUrl = getIntent().getStringExtra("USER_DOCUMENT_IMAGE_URL");
            } else if (document != null) {
                imageUrl = document.getUri();
            }
        }
    }

    @Override
    public final void setupViews() {
        super.setupViews();
        findViewById(android.R.id.content).setBackgroundColor(Color.BLACK);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_image_detail;
    }

    @Override
    public final int getRootViewId() {
        return R.id.activity_image_detail;
    }

    @Override
    public final View getContentView() {
        return imageView;
    }

    @Override
    public final DocumentPath getDocumentPath() {
        return null;
    }

    public final void loadImage() {
        // The view is looked up on every call, so loadImage works whether it is called from
        // onCreate or later from loadContent or onRetry.
        imageView = (ZoomableImageView) findViewById(R.id.img_image_detail);

        CustomTarget<Bitmap> listener = new CustomTarget<Bitmap>() {

            @Override
            public final void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // The loading view is hidden on both success and failure; a cleared load shows the
                // empty state instead.
                hideLoading();
                imageView.setImageBitmap(resource);
            }

            @Override
            public final void onLoadFailed(Drawable errorDrawable) {
                hideLoading();
                DialogUtils.showMessage(ImageDetailActivity.this, LocalizedStrings.getLocalizedString(R.string.TR_ERROR_OBTENIENDO_INFORMACION));
            }

            @Override
            public final void onLoadCleared(Drawable placeholder) {
                showEmptyState();
            }
        };

        // No request is started while the activity is finishing. Until the bitmap arrives, the
        // ic_trans drawable is used as the placeholder.
        if (!isFinishing()) {
            ImageLoader.build(this).load(imageUrl).asBitmap()
                    .placeholder(R.drawable.ic_trans)
                    .into(listener);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A contentLocked activity hides the image and loads nothing. Otherwise it loads here only when
        // document or headerView is null; in the other case onDocumentReady loads it.
        if(contentLocked) {
            findViewById(R.id.img_image_detail).setVisibility(View.GONE);
        }else{
            if(document == null || headerView == null)
                loadImage();
            // The open is tracked only when a document exists, so a user image with no document is
            // never reported.
            if(document!=null)
                AppConfig.instance.trackOpen(this, document);
        }
    }

    @Override
    public final void onDocumentClick(ContentItem2 document, long network) {
    }

    /**
     * Showing or hiding the content needs no action here, because a static image has no playback
     * to start or stop.
     */
    @Override
    public final void onContentShown() {
    }

    @Override
    public final void onContentHidden() {
    }
}
