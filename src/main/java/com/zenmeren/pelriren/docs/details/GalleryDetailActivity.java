/*
 * Shows a document's images as a square, horizontally paged gallery with a dot indicator and a
 * fading page counter, and marks the document completed when the last image is reached.
 * readIntentExtras resolves the image list and start position, and setupViews finds the views.
 * setupRecycler builds the adapter, snap helper and indicator, and registers this activity as the
 * recycler's callback, so page changes come back through onGalleryIndexChange. setupRecycler runs
 * from loadContent or, in the case given in onCreate, directly.
 */
package com.zenmeren.pelriren.docs.details;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.document.ui.DocumentRepository;

import app.assets.ui.DimensionUtils;
import app.assets.ui.PostEventListener;
import app.assets.ui.ViewFader;

import adapters.GalleryAdapter2;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.PelriRenApplication;
import config.AppConfig;
import com.zenmeren.pelriren.utils.ImageGalleryRecyclerView;

import app.util.StringUtils;

import app.model.DocumentPath;
import app.model.Document;
import app.model.ContentItem2;
import app.model.ImageItem;

import app.screen.BaseDocActivity;

import java.util.ArrayList;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public class GalleryDetailActivity extends BaseDocActivity implements PostEventListener {

    /**
     * Start page used when the intent has no CURRENT_POSITION.
     */
    public static final int DEFAULT_POSITION = 0;
    public View pageIndicatorView;
    public TextView pageIndicatorText;
    public ImageGalleryRecyclerView galleryRecycler;
    public GalleryAdapter2 imageAdapter;
    /**
     * Resolved in readIntentExtras; setupRecycler reads its size, so it must be non-null by then.
     */
    public ArrayList<ImageItem> images;
    public ScrollingPagerIndicator pageIndicator;
    /**
     * Zero-based index of the image shown first; stays 0 unless the intent supplies
     * CURRENT_POSITION.
     */
    public int startPosition;
    public View indicatorContainer;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_gallery_detail;
    }

    @Override
    public final View getContentView() {
        return findViewById(R.id.image_gallery);
    }

    @Override
    public final int getRootViewId() {
        return R.id.activity_gallery_detail;
    }

    @Override
    public final void onDocumentClick(ContentItem2 document, long elapsed) {

    }

    @Override
    public final DocumentPath getDocumentPath() {
        return null;
    }

    @Override
    public final void readIntentExtras() {
        super.readIntentExtras();

        if (getIntent() != null && document != null) {

            // Images from the intent take precedence. A missing or empty list falls back to the
            // repository's galleries for document's id.
            images = getIntent().getParcelableArrayListExtra("IMAGE_GALLERY");

            if (images == null || images.size() == 0) {

                images = DocumentRepository.getInstance().getDocument(document.getId()).getGalleries();
            }

            // Transactional documents also record the list under the "has_gallery" relation.
            if (document.transactional) {
                document.putRelation("has_gallery", images);
            }

            // The resolved list is written back to document.
            document.setRelationList(document.columns.hasGallery, images);

            if (getIntent().hasExtra("CURRENT_POSITION")) {
                startPosition = getIntent().getIntExtra("CURRENT_POSITION", DEFAULT_POSITION);
            }
        }
    }

    @Override
    public final void loadContent() {
        setupRecycler();
    }

    @Override
    public final void onRetry() {

    }

    @Override
    public final void setupViews() {
        super.setupViews();

        findViewById(android.R.id.content).setBackgroundColor(-0x777778);
        pageIndicatorView = findViewById(R.id.gallery_page_indicator);
        pageIndicatorText = findViewById(R.id.gallery_page_indicator_text);
        galleryRecycler = findViewById(R.id.recycler_gallery);
        pageIndicator = findViewById(R.id.indicator);
        indicatorContainer = findViewById(R.id.container_gallery_indicator);

        // The counter starts invisible; onGalleryIndexChange fades it in and out on each page
        // change.
        pageIndicatorView.setAlpha(0f);
    }

    @Override
    public final void onGalleryIndexChange(int x, int y) {

        // x is the zero-based page index, and -1 means no page, which is ignored. Example with
        // five images: x = 2 shows "3/5" and stores page 3, while x = 4 shows "5/5" and also marks
        // the document completed. With only one image, x = 0 completes it.
        if (x != -1) {

            pageIndicatorText.setText(String.format("%s/%s", x + 1, imageAdapter.getItemCount()));

            ViewFader.fadeInOut(pageIndicatorView);

            document.setCurrentPage(x + 1);

            if (x + 1 == imageAdapter.getItemCount()) {
                AppConfig.instance.markCompleted(this, document);
            }
        }
    }

    @Override
    public final void onScrollingChanged(boolean scrolling) {

    }

    @Override
    public final void onZoomChanged(boolean zoomed) {

    }

    public final void setupRecycler() {

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) galleryRecycler.getLayoutParams();

        // Width and height both take the screen width, making the gallery square; the params
        // object is changed in place.
        layoutParams.width = DimensionUtils.getScreenWidth(this);
        layoutParams.height = DimensionUtils.getScreenWidth(this);

        imageAdapter = new GalleryAdapter2(this, DimensionUtils.getScreenWidth(this), -1);

        imageAdapter.setImages(images);
        imageAdapter.refresh();

        galleryRecycler.setCallback(this);
        galleryRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        galleryRecycler.setAdapter(imageAdapter);

        // Only documents with a background hex recolor the recycler and the root layout.
        if (!StringUtils.isEmpty(document.getBackgroundHex())) {

            galleryRecycler.setBackgroundColor(document.getBackgroundColor());
            findViewById(R.id.activity_gallery_detail).setBackgroundColor(document.getBackgroundColor());
        }

        // With zero or one image, the dot indicator's container is hidden.
        if (images.size() < 2) {
            indicatorContainer.setVisibility(View.GONE);
        }

        // Snapping settles each fling on one image, turning the horizontal list into pages.
        PagerSnapHelper skipHelper = new PagerSnapHelper();
        skipHelper.attachToRecyclerView(galleryRecycler);

        // Jumps without animation to the intent's start page.
        galleryRecycler.scrollToPosition(startPosition);

        RecyclerView.ItemAnimator itemAnimator = galleryRecycler.getItemAnimator();

        // Turning off change animations stops the cross-fade an item would otherwise show when its
        // data changes.
        if (itemAnimator instanceof SimpleItemAnimator) {
            SimpleItemAnimator otherAnimator = (SimpleItemAnimator) itemAnimator;
            otherAnimator.setSupportsChangeAnimations(false);
        }

        pageIndicator.attachToRecyclerView(galleryRecycler);

        // The initial counter uses the adapter's count, for example "1/5" for five images; later
        // values come from onGalleryIndexChange.
        pageIndicatorText.setText(String.format("1/%s", galleryRecycler.getAdapter().getItemCount()));
    }


    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (contentLocked) {

            findViewById(R.id.image_gallery).setVisibility(View.GONE);
            findViewById(R.id.indicator).setVisibility(View.GONE);

        } else {
            // Every unlocked open records the document as started.
            AppConfig.instance.markStarted(this, document);

            // setupRecycler runs here only when document or headerView is null. Otherwise it is
            // left to loadContent.
            if (document == null || headerView == null) {
                setupRecycler();
            }
        }
    }
}
