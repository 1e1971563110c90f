/*
 * Shows a document's web page in a WebView and records progress on it. The document is marked
 * started when the screen opens unlocked, and marked completed when the page posts an
 * "article_bottom" message. setupViews configures the WebView and installs a client that injects a
 * message listener each time a page starts. It also registers BottomMessageBridge as
 * "injectedObject", the object that listener calls. loadContent and onResume both load the URL
 * held in the document's label and show a loading indicator, which the client hides when the page
 * starts.
 */
package com.zenmeren.pelriren.docs.details;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.PelriRenApplication;
import config.AppConfig;

import app.model.Document;
import app.model.ContentItem2;
import app.model.DocumentPath;

import app.screen.BaseDocActivity;

import app.assets.ui.LocalizedStrings;

import java.net.URISyntaxException;

public class ArticleDetailActivity extends BaseDocActivity {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Assigned in setupViews; loadContent, onResume, onPause and the touch listener all
     * dereference it, so setupViews must have run before any of them.
     */
    public WebView webView;

    @Override
    public final View getContentView() {
        return webView;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_article_detail;
    }

    @Override
    public final int getRootViewId() {
        return R.id.activity_article_detail;

    }

    @Override
    public final void onDocumentClick(ContentItem2 document, long elapsed) {

    }

    @Override
    public final DocumentPath getDocumentPath() {
        return null;
    }

    /**
     * The three loaded items are ignored; this only attaches the overlay touch listener.
     */
    @Override
    public final void onDocumentsLoaded(ContentItem2 previous, ContentItem2 current, ContentItem2 next) {

        // Every touch shows the overlay for two seconds; the page still takes the touch (scroll,
        // zoom, links)
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                View overlay = overlayView;

                if (overlay != null) {

                    overlay.setVisibility(View.VISIBLE);

                    // Each touch posts its own hide and none is cancelled, so the overlay hides 2
                    // s after the earliest pending touch. Example: touches at 0 s and 1.5 s leave
                    // it hidden at 2 s, not at 3.5 s. Every move event of a gesture posts one more
                    // hide.
                    overlayView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            overlayView.setVisibility(View.GONE);
                        }
                    }, 2000L);
                }

                return false;
            }
        });
    }

    @Override
    public final void loadContent() {

        showLoading();

        // The document's label is used as the page URL; onResume repeats the same load.
        webView.loadUrl(document.getLabel());
    }

    @Override
    public final void onRetry() {
        // Retrying re-runs the setup, which finds the WebView again and replaces its clients and
        // JavaScript bridge; nothing in this override loads the page.
        setupViews();
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public final void setupViews() {

        super.setupViews();

        webView = findViewById(R.id.webview);

        webView.setBackgroundColor(Color.WHITE);
        // 100 sets the initial scale to 100 percent; the overview and wide-viewport settings below
        // fit wide pages to the screen width.
        webView.setInitialScale(100);

        WebSettings settings = webView.getSettings();

        // Media on the page may start playing without a tap.
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        // Pinch zoom stays on while the on-screen zoom buttons are hidden.
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        settings.setDomStorageEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                // The loading indicator is hidden as soon as loading starts, not when it finishes.
                hideLoading();

                // The script runs on every page start. It listens for message events on
                // window.parent and passes each event's data to injectedObject.receiveMessage, so
                // a page that posts "article_bottom" completes the document.
                webView.loadUrl("javascript:(function() {"
                        + "window.parent.addEventListener ("
                        + "'message', function(event) { "
                        + "injectedObject.receiveMessage(event.data);"
                        + "});"
                        + "})()");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (url.startsWith("intent://")) {

                    Intent intent = null;

                    try {
                        // A URL that cannot be parsed leaves intent null and falls through to
                        // return false.
                        intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }

                    if (intent != null) {

                        String fallbackUrl = intent.getStringExtra("browser_fallback_url");

                        // With a fallback present the link is always consumed. An http or https
                        // fallback loads in this WebView, while a fallback with another scheme,
                        // such as ftp, is dropped and nothing loads. Without a fallback the intent
                        // URL goes back to the WebView.
                        if (fallbackUrl != null) {
                            String scheme = Uri.parse(fallbackUrl).getScheme();
                            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                                webView.loadUrl(fallbackUrl);
                            }
                            return true;
                        }
                    }
                }

                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                // Any load error shows a titled error alert and ends the activity.
                showTitledMessageAndFinish(ArticleDetailActivity.this,
                        LocalizedStrings.getLocalizedString(R.string.TR_TITULO_ALERTA_ERROR),
                        LocalizedStrings.getLocalizedString(R.string.TR_ERROR_OBTENIENDO_INFORMACION));
            }

        });

        // The name must match the injectedObject called by the script injected in onPageStarted.
        webView.addJavascriptInterface(new BottomMessageBridge(), "injectedObject");
    }

    public final class BottomMessageBridge {
        @JavascriptInterface
        public void receiveMessage(final String message) {

            // Any other message is ignored; completion is recorded again each time
            // "article_bottom" arrives.
            if (message.equals("article_bottom")) {
                AppConfig.instance.markCompleted(ArticleDetailActivity.this, document);
            }
        }
    }

    @Override
    public final void onContentHidden() {
    }

    @Override
    public final void onContentShown() {
    }

    @Override
    public final void onResume() {
        super.onResume();

        // The page is reloaded on resume only when toolbar is null.
        if (toolbar == null) {

            showLoading();

            webView.loadUrl(document.getLabel());
            webView.onResume();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A locked document only has its WebView hidden and is not marked started.
        if (contentLocked) {

            findViewById(R.id.webview).setVisibility(View.GONE);
        } else {

            AppConfig.instance.markStarted(this, document);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();

        hideLoading();
        // The WebView paused here is resumed by onResume only when toolbar is null.
        webView.onPause();
    }

}
