/*
 * Plays an audio or video document, or a media URL passed as a user document, through a
 * PlayerController, with a VideoPlayer providing the on-screen controls. readIntentExtras fills
 * either the user-document fields (flag and URL) or the document fields (artwork path, theme
 * color, start position). setupViews binds the views, and loadPlayer picks the anchor view by
 * type, creates a fresh controller and chooses the source. The activity implements ViewHolder and
 * exposes its surface, containers and VideoPlayer through the getters at the end. Lifecycle
 * callbacks and the content shown/hidden hooks play, pause and release the controller.
 */
package com.zenmeren.pelriren.docs.details;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import views.ViewHolder;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.PelriRenApplication;
import config.AppConfig;

import app.model.Document;
import app.model.DocumentPath;
import app.model.ContentItem2;

import files.FileUtils;
import files.FileNameUtils;

import java.io.File;

import core.AppHolder;

import types.DocumentType;

import app.assets.ui.DrawableFactory;
import app.assets.ui.DialogUtils;
import app.assets.ui.LocalizedStrings;

import player.PlayerController;
import player.VideoPlayer;

import network.NetworkUtils;

import images.ImageLoader;

import app.util.StringUtils;

import app.screen.BaseDocActivity;

public class MediaDetailActivity extends BaseDocActivity implements ViewHolder {
    public static final int ZERO_VALUE = 0;
    /**
     * Holds the document's summary, which loadPlayer uses as the audio artwork source, either as a
     * cached file or as a URL.
     */
    public String mediaPath;
    public boolean isUserDocument;
    public String mediaUrl;
    /**
     * The start position taken from the CURRENT_POSITION extra; it stays 0 when the extra is
     * absent or the media is a user document.
     */
    public int currentPosition;
    public int themeColor;

    public VideoPlayer mediaController;
    public View mediaLayout;
    public View mediaContainer;
    public ImageView audioBackground;
    public SurfaceView videoSurface;
    public ViewGroup surfaceContainer;

    @Override
    public final void readIntentExtras() {
        super.readIntentExtras();

        if (getIntent() != null) {
            if (getIntent().hasExtra("IS_USER_DOCUMENT")) {
                isUserDocument = getIntent().hasExtra("IS_USER_DOCUMENT");
                mediaUrl = getIntent().getStringExtra("URL");
                getIntent().getStringExtra("URL_ICON");
            } else if (document != null) {
                mediaPath = document.getSummary();
                // The color is 0 when there is no folder node or it has no color code; otherwise
                // it is the node's color. setupViews turns it into the background tint.
                themeColor = folderNode == null || folderNode.getColorCode() == null ? 0 : folderNode.getColor();
                if (getIntent().hasExtra("CURRENT_POSITION")) {
                    currentPosition = getIntent().getIntExtra("CURRENT_POSITION", 0);
                }
            }
        }

    }

    /**
     * Replaced on every loadPlayer call, and the previous controller is released first.
     */
    public PlayerController playerController;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_media_detail;
    }

    @Override
    public final int getRootViewId() {
        return R.id.activity_media_detail;
    }

    @Override
    public final void loadContent() {
        loadPlayer();
    }

    public View videoContainer;

    @Override
    public final View getVideoContainer() {
        return videoContainer;
    }

    @Override
    public final void onRetry() {
        try {
            loadPlayer();
        } catch (Exception ex) {
        }
    }

    public final void loadPlayer() {
        // The controls get the document's display date, or an empty string when there is no
        // document, as with a user URL.
        mediaController = new VideoPlayer(this, true, document != null ? document.getDisplayDate() : "");
        // The order of the checks matters. For a user document, isUserDocument short-circuits both
        // conditions, so document.getType() is never called. Audio documents anchor the controls
        // to mediaLayout and load artwork; user media and video documents anchor them to
        // mediaContainer; any other type gets no anchor.
        if (!isUserDocument && (document.getType().equals(DocumentType.AUDIO))) {
            mediaController.setAnchorView((ViewGroup) mediaLayout);


            mediaLayout.setVisibility(View.VISIBLE);

            // A cached image is loaded from the app's download path joined with the file name of
            // mediaPath. Otherwise it is fetched from StringUtils.toUrl(mediaPath) with the
            // ic_trans placeholder.
            if (FileUtils.isCached(mediaPath)) {

                File logo = new File("file:///" + ((PelriRenApplication) AppHolder.app).getDownloadPath() + File.separator + FileNameUtils.getFileName(mediaPath));
                ImageLoader.build(this).load(logo.toString()).asBitmap()
                        .into(audioBackground);
            } else {
                ImageLoader.build(this).load(StringUtils.toUrl(mediaPath)).asBitmap()
                        .placeholder(R.drawable.ic_trans)
                        .into(audioBackground);
            }
        } else if (isUserDocument || document.getType().equals(DocumentType.VIDEO)) {
            mediaController.setAnchorView((ViewGroup) mediaContainer);
        } else {
            mediaController.setAnchorView(null);
        }

        // Releasing the old controller before replacing it means a retry does not leave the
        // earlier instance unreleased.
        if (playerController != null) playerController.release();
        playerController = new PlayerController(this, new Handler());
        // Only real documents are attached to the controller; user media is just flagged. That is
        // why getDocument below can be null and is checked.
        if (!isUserDocument) {
            playerController.setDocument(document);
        } else {
            playerController.setIsUserDocument(true);
        }
        playerController.setCurrentPosition(currentPosition);
        // Report the open when the start position is within 100 of the end
        Document playedDocument = playerController.getDocument();
        // For example, with a duration of 5000 and a start at 4950, 4950 ≥ 4900, so the open is
        // tracked; a start at 0 is not.
        if (playedDocument != null && currentPosition >= playedDocument.getDuration() - 100L) {
            AppConfig.instance.trackOpen(this, playedDocument);
        }

        if (isUserDocument) {
            playerController.setVideo(mediaUrl, false);
            showControllerDelayed();
        } else if (document.isDownloaded()) {
            playerController.setVideo("file:///" + document.getLocalPath(), false);
            showControllerDelayed();
        } else {
            // Si no está disponible en local, es obligatorio tener conexión
            if (NetworkUtils.isOnline(this)) {
                playerController.setVideo(document.getLabel(), false);
                showControllerDelayed();
            } else {
                // When the document is offline and not downloaded, only the message is shown; no
                // video is set and the controls are never scheduled.
                DialogUtils.showMessage(this, LocalizedStrings.getLocalizedString(R.string.TR_ESTE_DOCUMENTO_NO_ESTA_DISPONIBLE_SIN_CONEXION));

            }
        }
    }

    /**
     * Shows the controls 1000 ms later, posted through the inherited handler.
     */
    public final void showControllerDelayed() {
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                mediaController.show();
            }
        }, 1000);
    }

    @Override
    public final void onContentShown() {
        if (playerController != null) playerController.play();
    }

    @Override
    public final void onContentHidden() {
        if (playerController != null) playerController.pause();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only portrait and landscape changes reach the controller; any other orientation value is
        // ignored.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
                || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (playerController != null) playerController.onOrientationChanged();
        }
    }

    @Override
    public final void setupViews() {
        super.setupViews();

        // The root background is the theme color with its alpha adjusted by 75, as read from the
        // intent extras.
        findViewById(android.R.id.content).setBackgroundColor(DrawableFactory.adjustAlpha(themeColor, 75));
        surfaceContainer = (ViewGroup) findViewById(R.id.container_surface);
        videoSurface = (SurfaceView) findViewById(R.id.video_surface);
        videoContainer = findViewById(R.id.container_multimedia_video_child);
        mediaLayout = findViewById(R.id.activity_media_detail_layout);
        mediaContainer = findViewById(R.id.container_media);
        audioBackground = (ImageView) findViewById(R.id.img_audio_detail_background);
        contentContainer.setBackgroundColor(Color.TRANSPARENT);
        statusBar.setBarColor(Color.WHITE);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A contentLocked activity hides both media views and builds no player. Fullscreen is set only
        // on a fresh start.
        if (contentLocked) {
            findViewById(R.id.container_media).setVisibility(View.GONE);
            findViewById(R.id.activity_media_detail_layout).setVisibility(View.GONE);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // As in the image screen, the player is built here only when the document or header
            // view is null.
            if (document == null || headerView == null)
                loadPlayer();
        }
    }

    @Override
    public final View getBackgroundView() {
        return contentContainer;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The controller is released after the base teardown; the null check covers the locked
        // case, where no controller was ever built.
        if (playerController != null) playerController.release();
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (playerController != null) playerController.pause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // When a toolbar is present, onResume does not restart playback; onPause, by contrast,
        // always pauses.
        if (toolbar == null && playerController != null)
            playerController.play();
    }

    @Override
    public final void onDocumentClick(ContentItem2 document, long network) {

    }

    @Override
    public final View getContentView() {
        return findViewById(R.id.activity_media_detail_layout);
    }

    @Override
    public final DocumentPath getDocumentPath() {
        return null;
    }

    @Override
    public final void dispatchTouch() {
        MediaDetailActivity.super.dispatchTouchEvent(getContentView());
    }

    @Override
    public final ViewGroup getSurfaceContainer() {
        return surfaceContainer;
    }

    @Override
    public final SurfaceView getSurfaceView() {
        return videoSurface;
    }

    /**
     * getMediaContainer and getPlaybackContainer both return the same mediaContainer view.
     */
    @Override
    public final View getMediaContainer() {
        return mediaContainer;
    }

    @Override
    public final View getPlaybackContainer() {
        return mediaContainer;
    }

    @Override
    public final View getMediaLayout() {
        return mediaLayout;
    }

    @Override
    public final VideoPlayer getVideoPlayer() {
        return mediaController;
    }
}
