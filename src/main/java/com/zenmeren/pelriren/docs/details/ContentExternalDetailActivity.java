/*
 * Shows embedded external content from HTML carried in the intent's "CONTENT_EXTERNAL" item and
 * records progress from player events. readIntentExtras stores that item, setupViews configures
 * the WebView with a fullscreen chrome client and a page client, and onResume loads the item's
 * HTML against ApiConstants.BASE_URL. When a page finishes, the client injects script that zeroes
 * the body margin. For the "playerjs" player it also hooks the first iframe's play and ended
 * events to PlayerEventBridge, which marks the document started on the first play and completed on
 * each end. Saved instance state carries the WebView history across recreation.
 */
package com.zenmeren.pelriren.docs.details;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.PelriRenApplication;
import config.AppConfig;

import app.screen.ImmersiveModeRunnable;

import app.model.ContentItem;
import app.model.Document;
import app.model.ContentItem2;
import app.model.DocumentPath;

import app.assets.ui.LocalizedStrings;

import app.screen.BaseDocActivity;

import network.ApiConstants;

public class ContentExternalDetailActivity extends BaseDocActivity {

    public static final int DEFAULT_VALUE = 0;
    public WebView webView;

    /**
     * Read from the intent in readIntentExtras; onResume and the page client dereference it, so
     * the extra must be present.
     */
    public ContentItem content;

    /**
     * Set on the first play event and never reset in this class, so later plays do not mark the
     * document started again.
     */
    public boolean playerStarted;

    @Override
    public final View getContentView() {
        return webView;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_content_external_detail;
    }

    @Override
    public final int getRootViewId() {
        return R.id.activity_content_external_detail;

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

        if (getIntent() != null && getIntent().hasExtra("CONTENT_EXTERNAL")) {
            content = getIntent().getParcelableExtra("CONTENT_EXTERNAL");
        }
    }

    /**
     * Loading happens in onResume instead.
     */
    @Override
    public final void loadContent() {
    }

    /**
     * Retrying goes through onResume, which reloads the HTML only when toolbar is null.
     */
    @Override
    public final void onRetry() {
        onResume();
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public final void setupViews() {

        super.setupViews();

        webView = (WebView) findViewById(R.id.web_activity_browser);

        WebSettings settings = webView.getSettings();

        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadWithOverviewMode(true);
        // With the wide viewport off, the page lays out at the WebView's own width rather than a
        // width from the page's viewport tag.
        settings.setUseWideViewPort(false);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDomStorageEnabled(true);

        // Leaves orientation to the system; onShowCustomView saves this request and restores it on
        // exit.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // Runs only when the value is exactly zero, meaning all bars are showing. The
                // layout flags keep content laid out behind the bars, and ImmersiveModeRunnable is
                // posted to handler 3000 ms later.
                if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
                    getWindow().getDecorView()
                            .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);

                    handler.postDelayed(new ImmersiveModeRunnable(ContentExternalDetailActivity.this), 3000);
                }
            }
        });

        webView.setWebChromeClient(new FullscreenChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {

                hideLoading();

                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        // content.getPlayer() must be non-null here. For "playerjs" the script
                        // loads the player library from a protocol-relative URL, which takes its
                        // scheme from the base URL given in onResume. Once the library loads, the
                        // script wraps the page's first iframe and forwards its play and ended
                        // events to injectedObject.receiveMessage. A page with no iframe registers
                        // nothing.
                        if (content.getPlayer().equals("playerjs")) {

                            webView.loadUrl("javascript:"
                                    + "function addLibrary(src, callback) {"
                                    + "var libraryScript = document.createElement('script');"
                                    + "libraryScript.setAttribute('src', src);"
                                    + "libraryScript.setAttribute('type', 'text/javascript'); "
                                    + "libraryScript.onload = callback;"
                                    + "document.body.appendChild(libraryScript);"
                                    + "}"
                                    + "function registerEvents() {"
                                    + "var content = (function() {"
                                    + "var iframes = document.getElementsByTagName('iframe');"
                                    + "if (!iframes.length) { return; }"
                                    + "var player = new playerjs.Player(iframes[0]);"
                                    + "function registerListener(eventName) {"
                                    + "player.on(eventName, function() {"
                                    + "injectedObject.receiveMessage(eventName);"
                                    + "});"
                                    + "}"
                                    + "registerListener('play');"
                                    + "registerListener('ended');"
                                    + "})();"
                                    + "var eventsScript = document.createElement('script');"
                                    + "var inlineScript = document.createTextNode(content);"
                                    + "eventsScript.appendChild(inlineScript); "
                                    + "document.body.appendChild(eventsScript)"
                                    + "}"
                                    + "document.getElementsByTagName('body')[0].style.margin = '0';"
                                    + "addLibrary('//cdn.embed.ly/player-0.0.11.min.js', registerEvents);");
                        } else {

                            // Other players only get the body margin removed, so the embed sits
                            // against the view's edges.
                            webView.loadUrl("javascript:"
                                    + "(function() {"
                                    + "document.getElementsByTagName('body')[0].style.margin = '0';"
                                    + "})();");
                        }

                        webView.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                super.onReceivedError(view, errorCode, description, failingUrl);

                // Any load error shows a titled error alert and ends the activity.
                showTitledMessageAndFinish(ContentExternalDetailActivity.this,
                        LocalizedStrings.getLocalizedString(R.string.TR_TITULO_ALERTA_ERROR),
                        LocalizedStrings.getLocalizedString(R.string.TR_ERROR_OBTENIENDO_INFORMACION));
            }
        });

        // The name is the one the injected playerjs script calls.
        webView.addJavascriptInterface(new PlayerEventBridge(), "injectedObject");
    }

    public final class PlayerEventBridge {

        /**
         * JavaScript bridge methods run on a WebView thread, not the UI thread, so the handling is
         * posted to handler.
         */
        @JavascriptInterface
        public void receiveMessage(final String message) {

            handler.post(new Runnable() {

                @Override
                public void run() {
                    // Only the start is guarded by playerStarted. Example: play, play, ended,
                    // ended gives one markStarted call and two markCompleted calls.
                    if (!playerStarted && message.equals("play")) {

                        AppConfig.instance.markStarted(ContentExternalDetailActivity.this, document);

                        playerStarted = true;

                    } else if (message.equals("ended")) {

                        AppConfig.instance.markCompleted(ContentExternalDetailActivity.this, document);
                    }
                }
            });
        }

    }

    @Override
    public final void onResume() {
        super.onResume();

        // BASE_URL serves as the origin for relative and protocol-relative URLs in the HTML,
        // including the player library the page client injects.
        if (toolbar == null) {

            showLoading();

            webView.loadDataWithBaseURL(ApiConstants.BASE_URL, content.getHtml(), "text/html", "utf-8", null);

            webView.onResume();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A locked document hides the browser and the back image, and skips fullscreen setup,
        // completion and state restore.
        if (contentLocked) {

            findViewById(R.id.web_activity_browser).setVisibility(View.GONE);
            findViewById(R.id.iv_back).setVisibility(View.GONE);

        } else {

            setupFullScreen();

            // Documents flagged complete-on-open are marked completed as soon as the screen opens;
            // others rely on the player's ended event.
            if (document.isCompletedOnOpen()) {

                AppConfig.instance.markCompleted(this, document);
            }

            // Restores the WebView history saved by onSaveInstanceState when webView already
            // exists.
            if (savedInstanceState != null && webView != null) {
                webView.restoreState(savedInstanceState);
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();

        hideLoading();

        // Resumed again by onResume only when toolbar is null.
        webView.onPause();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (webView != null) {
            // Saves the WebView's back and forward history into the bundle; the HTML itself is
            // loaded again by onResume.
            webView.saveState(outState);
        }
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (webView != null) {
            webView.restoreState(savedInstanceState);
        }
    }

    /**
     * Puts a page's fullscreen view, such as an HTML5 video going fullscreen, over the whole
     * window, and puts the window back when the page leaves fullscreen.
     */
    public final class FullscreenChromeClient extends WebChromeClient {

        public View customView;
        public CustomViewCallback customViewCallback;

        /**
         * Window state captured when fullscreen starts and restored in onHideCustomView.
         */
        public int originalOrientation;
        public int originalUiVisibility;

        /**
         * A blank, transparent 10 by 10 bitmap replaces the default poster the WebView shows
         * before a video plays.
         */
        @Override
        public Bitmap getDefaultVideoPoster() {
            return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // A second show request while a view is up exits fullscreen instead; the new view and
            // its callback are not kept.
            if (customView != null) {
                onHideCustomView();
                return;
            }

            customView = view;
            // Captured before any flag or orientation changes so onHideCustomView can restore
            // exactly this state.
            originalUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
            originalOrientation = getRequestedOrientation();

            customViewCallback = callback;

            FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
            // Added to the decor view at full size so it covers the whole window, activity content
            // included.
            decorView.addView(customView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_IMMERSIVE);

            // USER lets the user's rotation setting apply while fullscreen.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);

            // On each system UI change, such as the bars returning after a swipe, the view is
            // reset to full size without margins and the immersive flags are applied again.
            customView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

                @Override
                public void onSystemUiVisibilityChange(final int visibility) {

                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) customView.getLayoutParams();

                    layoutParams.leftMargin = 0;
                    layoutParams.rightMargin = 0;
                    layoutParams.topMargin = 0;
                    layoutParams.bottomMargin = 0;
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

                    customView.setLayoutParams(layoutParams);

                    ContentExternalDetailActivity.this.getWindow().getDecorView()
                            .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                                    View.SYSTEM_UI_FLAG_IMMERSIVE);
                }
            });
        }

        @Override
        public void onHideCustomView() {

            // The view is removed and the window state contentLocked before the WebView is told through
            // its callback that the view was hidden.
            FrameLayout decorView = (FrameLayout) getWindow().getDecorView();

            decorView.removeView(customView);

            customView = null;

            getWindow().getDecorView().setSystemUiVisibility(originalUiVisibility);

            setRequestedOrientation(originalOrientation);

            // Expects a view shown by onShowCustomView, since the callback and original states
            // saved there are used here.
            customViewCallback.onCustomViewHidden();

            customViewCallback = null;
        }
    }
}
