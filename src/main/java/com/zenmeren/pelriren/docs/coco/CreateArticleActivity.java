package com.zenmeren.pelriren.docs.coco;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bizfit.geppsac.R;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import app.assets.ui.LocalizedStrings;
import app.assets.ui.WelreTiaUploader;
import app.createdoc.ArticleStateRunnable;
import app.createdoc.ArticleUrlLoader;
import app.model.ContentItem2;
import app.model.ThemeSettings;

/**
 * The article editor: the server's web editor (ApiEndpoints.createArticleUrl, or editArticleUrl
 * and the article's id) in a WebView. The page reports its state through the "AndroidEditor"
 * bridge (WAITING_ASSET_IMAGE, WAITING_ASSET_RANDOM_IMAGE, WAITING_EXTERNAL_CONTENT, and the
 * connection state, CONNECTED when it can save); the screen answers with an uploaded image or an
 * external content (AddContentExternalActivity, request 8748) handed back to the page.
 */
public class CreateArticleActivity extends AppCompatActivity implements WelreTiaUploader.UploadHost, View.OnClickListener {

    public static final int REQUEST_EXTERNAL_CONTENT = 8748;

    public boolean editing;
    public String articleId = "";
    public String eventAdvancedView;
    public WebView webView;
    public TextView saveButton;
    public boolean waitingAssetImage;
    public boolean waitingExternalContent;
    public WelreTiaUploader assetUploader;
    public EditorBridge editorBridge = new EditorBridge();
    public ThemeSettings appConfig;
    public Handler handler = new Handler();

    /** Opens the editor, for the article document given or, with null, for a new article. */
    public static void launch(Context context, String eventAdvancedView, ContentItem2 document) {
        Intent intent = new Intent(context, CreateArticleActivity.class);
        intent.putExtra("DOCUMENT", document);
        intent.putExtra("EVENT_ADVANCED_VIEW", eventAdvancedView);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_article);
        appConfig = ThemeSettings.getInstance();
        ContentItem2 document = getIntent().getParcelableExtra("DOCUMENT");
        eventAdvancedView = getIntent().getStringExtra("EVENT_ADVANCED_VIEW");
        editing = document != null;
        if (editing) {
            articleId = String.valueOf(document.getId());
        }
        webView = findViewById(R.id.webview_create_article);
        saveButton = findViewById(R.id.tv_create_article_save);
        saveButton.setText(LocalizedStrings.getLocalizedString(R.string.TR_GUARDAR));
        saveButton.setOnClickListener(this);
        // Saving waits for the editor to report that it is connected.
        saveButton.setClickable(false);
        saveButton.setTextColor(getResources().getColor(R.color.gray));
        findViewById(R.id.iv_create_article_close).setOnClickListener(this);
        assetUploader = new WelreTiaUploader(this, this, savedInstanceState, "ARTICLE", null, true);
        assetUploader.cancelListener = this::onUploadCancel; // the suggestions closed without a pick
        handler.post(new ArticleUrlLoader(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        assetUploader.release();
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void prepareWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(editorBridge, "AndroidEditor");
    }

    /** Calls a function of the editor page with one string argument. */
    public void callEditor(String function, String argument) {
        webView.evaluateJavascript("window." + function + " && window." + function + "("
                + JSONObject.quote(argument == null ? "" : argument) + ")", null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_create_article_save) {
            callEditor("saveArticle", articleId);
        } else {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An image taken with the camera or picked in the gallery (the uploader's image picker).
        assetUploader.mediaPicker.handleActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EXTERNAL_CONTENT) {
            if (resultCode == RESULT_OK && data != null) {
                callEditor("insertExternalContent", data.getStringExtra("CONTENT_EXTERNAL_URL"));
            }
            waitingExternalContent = false;
            editorBridge.reset();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        assetUploader.mediaPicker.handlePermissionsResult(requestCode, grantResults);
    }

    @Override
    public void onUploadStart() {
    }

    @Override
    public void onUploadCancel() {
        waitingAssetImage = false;
        editorBridge.reset();
    }

    /** The uploader's dialogs are done (shown or closed): the editor stays. */
    @Override
    public void onFinish() {
    }

    @Override
    public void onAssetUploaded(String uri) {
        callEditor("insertImage", uri);
        waitingAssetImage = false;
        editorBridge.reset();
    }

    /** An image taken or picked on the device (a local file): the page, on the server, gets its data (a data: address). */
    @Override
    public void onAssetChosen(String path) {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream image = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                image.write(buffer, 0, n);
            }
            onAssetUploaded("data:image/jpeg;base64," + Base64.encodeToString(image.toByteArray(), Base64.NO_WRAP));
        } catch (IOException e) {
            onUploadCancel();
        }
    }

    /** What the editor page calls, and the reset the screen sends back to it. */
    public class EditorBridge {

        /** The page's state changed; handled on the main thread. */
        @JavascriptInterface
        public void onStateChanged(String state, String payload, String connectionState, boolean connected) {
            handler.post(new ArticleStateRunnable(CreateArticleActivity.this, state, payload, connectionState, connected));
        }

        /** The article was saved: the editor closes. */
        @JavascriptInterface
        public void onSaved() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }

        /** Tells the page that the pending request was answered or given up. */
        public void reset() {
            callEditor("resetState", null);
        }
    }
}
