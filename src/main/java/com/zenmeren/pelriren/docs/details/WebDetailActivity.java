/*
 * Shows one document, either in a PDF view for a downloaded PDF or in a WebView for everything
 * else. launch packs the document and its options into the intent, readIntentExtras reads the
 * type, local flag and start page back, setupViews configures the WebView and full-screen
 * handling, and loadContent picks the URL before calling openDocument. openDocument sends local
 * PDFs to the PDF view, local office files to an external app, remote office or PDF files to the
 * docs.google.com gview page, and any other URL straight into the WebView. The fields targetUrl,
 * local, documentType and retryCount are shared by these steps and by the WebView callbacks.
 */
package com.zenmeren.pelriren.docs.details;

import app.assets.ui.LocalizedStrings;
import app.document.launcher.DocumentOpener;
import app.document.ui.PdfPageListener;
import app.model.Author;
import app.model.ContentItem2;
import app.model.DocumentPath;
import types.DocumentType;
import app.model.Folder;
import app.model.Game;
import app.model.VisualMode;
import app.pdf.FileSource;
import app.screen.BaseDocActivity;
import app.screen.WebDetailBackAction;
import app.screen.WebDetailCallback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.FileProvider;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.PelriRenApplication;
import config.AppConfig;
import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;
import java.net.URISyntaxException;

/**
 * Full-screen viewer for PDF, office, HTML, URL and video documents, built on the base document
 * screen's lifecycle hooks.
 */
@SuppressWarnings("all")
public class WebDetailActivity extends BaseDocActivity {

    public static final int DEFAULT_CODE = 0;

    /**
     * Serves every case except a local PDF, and is also shown behind the external office viewer.
     */
    public WebView webView;
    /**
     * Set from the FULLSCREEN extra, which launch always sets to true; when it is false,
     * hideSystemUi does nothing.
     */
    public boolean fullscreen;
    public String targetUrl;
    /**
     * True right after the system bars are hidden. HideUiRunnable sets it to false three seconds
     * later, so that a touch on a video can hide the bars again.
     */
    public boolean uiHidden = true;
    public boolean isVideo;
    /**
     * True when the document is on the device. onRetry clears it, which forces the remote gview
     * path on the next openDocument.
     */
    public boolean local;
    public PDFView pdfView;
    public DocumentType documentType;
    /**
     * Page number passed to the PDF view, shifted down by one there, so 1 opens the first page.
     */
    public int currentPosition;

    /**
     * Number of reloads of an empty gview page. It is reset to 0 on each openDocument.
     */
    public int retryCount;


    /**
     * Starts this screen with all the data it reads back in readIntentExtras and the base class.
     * context is cast to Activity for the fade transition, so it must be an Activity.
     */
    public static void launch(Context context, ContentItem2 document, Folder folder, VisualMode visualMode, Game game, Author author, String eventAdvancedFolder, String targetUrl, int currentPosition, boolean isTestDocument) {
        Intent intent = new Intent(context, WebDetailActivity.class);
        intent.putExtra("DOCUMENT", document);
        intent.putExtra("PATH_ITEM_ID", document.stringId);
        intent.putExtra("HAS_KEEP_THE_LOOP", document.hidden);
        intent.putExtra("TARGET_URL", targetUrl);
        intent.putExtra("SECTION_NAME", document.indexFileName);
        intent.putExtra("DOCS_TYPE", document.getType());
        intent.putExtra("FULLSCREEN", true);
        intent.putExtra("LOCAL", document.isDownloaded());
        intent.putExtra("FOLDER", folder);
        intent.putExtra("VISUAL_MODE", visualMode);
        intent.putExtra("DOCUMENT_GAME", game);
        intent.putExtra("HAS_PATH_TEST", isTestDocument);
        intent.putExtra("EVENT_ADVANCED_VIEW", eventAdvancedFolder);
        intent.putExtra("DOCUMENT_AUTHOR", author);
        intent.putExtra("CURRENT_POSITION", currentPosition);

        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public final View getContentView() {
        // The PDF view is the content only when the file is local and is a PDF. Every other case,
        // including remote PDFs, uses the WebView.
        return local && document.getType().equals(DocumentType.PDF) ? pdfView : webView;
    }

    @Override
    public final void loadContent() {
        // The label is the default source. A downloaded PDF switches to its local path, and HTML
        // switches to its URI.
        targetUrl = document.getLabel();
        if (document.getType().equals(DocumentType.PDF)) {
            if (document.isDownloaded()) {
                targetUrl = document.getLocalPath();
            }
        } else if (document.getType().equals(DocumentType.HTML)) {
            targetUrl = document.getUri();
        }

        openDocument();
    }

    @Override
    public final void onRetry() {
        // Falls back to remote viewing: with local false, openDocument routes the file through
        // gview instead of the PDF view.
        local = false;
        pdfView.setVisibility(View.GONE);
        loadContent();
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public final void setupViews() {
        super.setupViews();

        // HTML pages get a black-tinted background behind the WebView.
        if (documentType == DocumentType.HTML) {
            backgroundView.setBackground(getResources().getDrawable(R.drawable.bg_white));
            backgroundView.setColorFilter(new PorterDuffColorFilter(0xFF000000, PorterDuff.Mode.SRC_IN));
        }

        if (fullscreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

            hideSystemUi();

            // Each time the system bars become fully visible again, they are hidden again straight
            // away.
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
                        hideSystemUi();
                    }
                }
            });
        }

        // The views are looked up here, so openDocument and getContentView can only use them after
        // setupViews has run.
        pdfView = (PDFView) findViewById(R.id.pdfView);
        webView = (WebView) findViewById(R.id.web_activity_browser);
        // Wide viewport, overview mode and zoom let wide pages and gview output fit the screen and
        // still be pinch-zoomed. JavaScript and DOM storage are needed by the embedded viewer and
        // by HTML content.
        webView.setInitialScale(100);
        WebSettings webSettings = webView.getSettings();
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webSettings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                hideLoading();

                // A remote office or PDF file that finishes with an empty page title is treated as
                // a failed gview render. Since retryCount starts at 0 and is checked with <= 10,
                // the page is reloaded up to 11 times before the error is shown and the screen
                // closes.
                if (isOfficeOrPdf() && !local && view.getTitle().equals("")) {
                    if (retryCount <= 10) {
                        retryCount++;
                        view.reload();
                    } else {
                        showTitledMessageAndFinish(WebDetailActivity.this, LocalizedStrings.getLocalizedString(R.string.TR_TITULO_ALERTA_ERROR),
                                LocalizedStrings.getLocalizedString(R.string.TR_ERROR_OBTENIENDO_INFORMACION));
                    }
                } else {
                    hideSystemUi();
                    webView.setBackgroundColor(Color.WHITE);

                    // For HTML, the back button is hidden five seconds after the page loads.
                    // Touches show it again, as handled below.
                    if (documentType == DocumentType.HTML) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                findViewById(R.id.iv_back).setVisibility(View.GONE);
                            }
                        }, 5000);
                    }
                }
            }


            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Any load error closes the screen after showing a localized error message.
                showTitledMessageAndFinish(WebDetailActivity.this, LocalizedStrings.getLocalizedString(R.string.TR_TITULO_ALERTA_ERROR),
                        LocalizedStrings.getLocalizedString(R.string.TR_ERROR_OBTENIENDO_INFORMACION));
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (documentType == DocumentType.HTML || documentType == DocumentType.URL
                        || url.toLowerCase().startsWith("https://docs.google.com/gview?")) {

                    if (url.startsWith("intent://")) {
                        Intent intent = null;
                        try {
                            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        } catch (URISyntaxException ex) {
                            ex.printStackTrace();
                        }
                        if (intent != null) {
                            String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                            if (fallbackUrl != null) {
                                webView.loadUrl(fallbackUrl);
                                return true;
                            }
                        }
                    }

                    return false;
                }
                // Any other link is blocked (return true). When the current target is an office or
                // PDF file, the link's URL is loaded through gview instead, without encoding.
                if (isOfficeOrPdf()) {
                    view.loadUrl("https://docs.google.com/gview?embedded=true&url=" + url);
                }
                return true;
            }
        });

        // Returns false so the WebView still gets every touch for scrolling and zooming. Only
        // ACTION_DOWN triggers the side effects.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (view.getId() == R.id.web_activity_browser && event.getAction() == MotionEvent.ACTION_DOWN) {
                    // For a video, a tap while the bars are back on screen (uiHidden false) hides
                    // them again.
                    if (fullscreen && !uiHidden && isVideo) {
                        hideSystemUi();
                    }

                    // On HTML pages, each tap shows the back button for two seconds.
                    if (documentType == DocumentType.HTML) {
                        findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                findViewById(R.id.iv_back).setVisibility(View.GONE);
                            }
                        }, 2000);
                    }
                }
                return false;
            }
        });
    }

    @Override
    public final void readIntentExtras() {
        super.readIntentExtras();

        if (getIntent() != null) {
            // targetUrl is set here, but loadContent replaces it from the document.
            targetUrl = getIntent().getStringExtra("TARGET_URL");
            fullscreen = getIntent().getBooleanExtra("FULLSCREEN", false);

            // local keeps its previous value when the extra is absent.
            if(getIntent().hasExtra("LOCAL")) {
                local = getIntent().getBooleanExtra("LOCAL", false);
            }

            if(getIntent().hasExtra("DOCS_TYPE")) {
                documentType = (DocumentType) getIntent().getSerializableExtra("DOCS_TYPE");
                // This throws if DOCS_TYPE is present but holds null, because equals is called on
                // the value.
                if(documentType.equals(DocumentType.VIDEO)) {
                    isVideo = true;
                }
            }

            if(getIntent().hasExtra("CURRENT_POSITION")) {
                currentPosition = getIntent().getIntExtra("CURRENT_POSITION", 0);
            }
        }
    }

    /**
     * Matches only lowercase extensions, and only on targetUrl. For example, "a.docx" matches, but
     * "a.PDF" and "a.pdf?x=1" do not.
     */
    public final boolean isOfficeOrPdf() {
        return targetUrl.endsWith(".pdf") || targetUrl.endsWith(".doc") || targetUrl.endsWith(".docx") ||
                targetUrl.endsWith(".ppt") || targetUrl.endsWith(".pptx") || targetUrl.endsWith(".xls") ||
                targetUrl.endsWith(".xlsx");
    }

    public final void openDocument() {
        retryCount = 0;

        // Office or PDF files take the local or remote branch. Any other target is loaded
        // directly.
        if (isOfficeOrPdf()) {

            //Contenido local
            if (local) {

                //ABRIR PDF CON PDFV
                if (targetUrl.endsWith(".pdf")) {
                    File file = new File(targetUrl);
                    PDFView.Configurator configurator = pdfView.fromSource(new FileSource(file));
                    configurator.enableSwipe(true);
                    configurator.swipeHorizontal(false);
                    configurator.enableDoubletap(true);
                    // Converts the page number to a page index and clamps it at 0. For example,
                    // currentPosition 3 opens index 2, and 0 opens index 0.
                    configurator.defaultPage(Math.max(0, currentPosition - 1));
                    configurator.onTap(event -> { new WebDetailCallback(this).onAction(); return true; });
                    configurator.onLoad(pageCount -> new WebDetailBackAction(this).onAction());
                    configurator.onError(error -> new DocumentOpener().onFailed());
                    configurator.onPageChange(new PdfPageListener(this, pdfView));
                    configurator.load();
                    pdfView.setVisibility(View.VISIBLE);

                    //ABRIR OFFICE con visor externo
                } else {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        targetUrl = "file:///" + targetUrl;
                    } else {
                        targetUrl = FileProvider.getUriForFile(this, getPackageName() + ".files", new File(targetUrl)).toString();
                    }

                    webView.setVisibility(View.VISIBLE);
                    Intent officeIntent = new Intent(Intent.ACTION_VIEW);

                    try {
                        // The MIME type is looked up from the text after the last dot. For
                        // example, ".../report.docx" gives the Word document type.
                        officeIntent.setDataAndType(Uri.parse(targetUrl), MimeTypeMap.getSingleton().getMimeTypeFromExtension(targetUrl.split("\\.")[targetUrl.split("\\.").length - 1]));
                        officeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // The activity is closed when the external viewer returns (see onActivityResult)
                        startActivityForResult(officeIntent, 10);
                    } catch (ActivityNotFoundException e) {
                        // When no installed app handles the type, a toast names the missing file
                        // extension and the screen stays open.
                        showToast(String.format(LocalizedStrings.getLocalizedString(R.string.TR_NO_DISPONES_DE_UN_VISOR), targetUrl.split("\\.")[targetUrl.split("\\.").length - 1]));
                    }
                }

                //Contenido remoto
            } else {
                hideLoading();
                webView.setVisibility(View.VISIBLE);
                // Remote office and PDF files are rendered by the gview page. The encoded file URL
                // is passed as its url parameter, and onPageFinished checks the result for an
                // empty title.
                webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(targetUrl));
            }

            //Open iframe o url
        } else {
            // The null check covers calls made before setupViews has assigned the WebView.
            if (webView != null) {
                hideLoading();
                webView.setVisibility(View.VISIBLE);
                webView.loadUrl(targetUrl);
            }
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_web;
    }

    public final void hideSystemUi() {
        if (fullscreen) {
            uiHidden = true;

            View decorView = getWindow().getDecorView();

            // Set the content to appear under the system bars so that the content
            // doesn't resize when the system bars hide and show.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);

            // Three seconds after each hide, HideUiRunnable clears uiHidden.
            handler.postDelayed(new HideUiRunnable(), 3000);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Matches the request code used for the external office viewer, so returning from that app
        // also leaves this screen.
        if (requestCode == 10) {
            finish();
        }
    }

    @Override
    public final int getRootViewId() {
        return R.id.activity_web;
    }

    @Override
    public final DocumentPath getDocumentPath() {
        return null;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When contentLocked is set, both viewers are hidden and the action bar is not
        // configured.
        if (!contentLocked) {
            configureActionBar();
            // Unlinked documents are marked as completed as soon as they are opened.
            if (document != null && document.isUnlinked()) {
                AppConfig.instance.markCompleted(this, document);
            }
        } else {
            findViewById(R.id.web_activity_browser).setVisibility(View.GONE);
            findViewById(R.id.pdfView).setVisibility(View.GONE);
        }
    }

    @Override
    public final void onDocumentClick(ContentItem2 document, long progress) {
    }

    @Override
    public final void onContentShown() {
    }

    @Override
    public final void onContentHidden() {

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Releases the WebView after the base class has finished its own teardown.
            webView.destroy();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // The document is opened from here only when there is no toolbar. Even then it only opens
        // when the document or header view is missing, or the type is TEST or GAME. The null check
        // on document is done first, so getType is never called on null.
        if (toolbar == null) {
            if (document == null || headerView == null || document.getType().equals(DocumentType.TEST) || document.getType().equals(DocumentType.GAME)) {
                openDocument();
            }

            if (webView != null) {
                webView.onResume();
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();

        hideLoading();
        // Pauses WebView media and timers while the screen is in the background.
        webView.onPause();
    }

    class HideUiRunnable implements Runnable {
        @Override
        public void run() {
            // Lets the next touch on a video hide the system UI again
            uiHidden = false;
        }
    }

}
