/*
 * Shows a card for a downloadable file, with a background image, type icon, title and size, plus a
 * download button. When tapped, the button queues the file URL with the system DownloadManager
 * into the public Downloads folder and marks the document completed. Before Android 10 it first
 * asks for storage permission. A locked document hides the whole card, and an unlocked one reports
 * an open when it is created.
 */
package com.zenmeren.pelriren.docs.details;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import app.assets.ui.DrawableFactory;
import app.assets.ui.LocalizedStrings;
import androidx.core.content.PermissionChecker;
import app.document.launcher.DocumentOpener;
import images.ImageLoader;
import images.ImageRequest;
import app.model.ContentItem2;
import app.model.DocumentPath;
import app.model.ThemeSettings;
import app.screen.BaseDocActivity;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.PelriRenApplication;
import config.AppConfig;

@SuppressWarnings("all")
public class ZipDetailActivity extends BaseDocActivity {

    public static final int DEFAULT_CODE = 0;


    @Override
    public final void setupViews() {
        super.setupViews();

        // The background image comes from the URL in getSummary() and is cropped to fill. The icon
        // below comes from getIconUrl() and is fitted inside its view.
        ImageRequest imageRequest = ImageLoader.with(this)
                .load(document.getSummary())
                .build();
        imageRequest.cropToFill();
        imageRequest.into((ImageView) findViewById(R.id.iv_background));

        imageRequest = ImageLoader.with(this)
                .load(document.getIconUrl())
                .build();
        imageRequest.fitInside();
        imageRequest.into((ImageView) findViewById(R.id.iv_doctype));

        ((TextView)findViewById(R.id.tv_title)).setText(document.getTitle());
        ((TextView)findViewById(R.id.tv_size)).setText(DocumentOpener.formatFileSize(document.getPriority()));

        // The download button takes its colors from the theme settings, and this activity handles
        // its clicks.
        Button bt_download = (Button)findViewById(R.id.bt_download);
        bt_download.setBackground(DrawableFactory.createRoundedBackground(ThemeSettings.getInstance().getButtonBackgroundColor(), 15, 300));
        bt_download.setText(LocalizedStrings.getLocalizedString(R.string.TR_DESCARGAR));
        bt_download.setTextColor(ThemeSettings.getInstance().getButtonTextColor());
        bt_download.setOnClickListener(this);
    }

    @Override
    public final void loadContent() {

    }

    @Override
    public final void onRetry() {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Only the download button starts a download. Other clicks are left to the base class.
        if(view.getId() == R.id.bt_download) {
            DownloadManager.Request request;
            Uri Download_Uri = Uri.parse(document.getUrl());

            request = new DownloadManager.Request(Download_Uri);
            request.allowScanningByMediaScanner();
            // The extension is read from the URL. If the URL has none, it is empty, the file name
            // ends in ".", and no MIME type is found for it.
            String ext = MimeTypeMap.getFileExtensionFromUrl(document.getUrl());
            // Saved in public Downloads as the title, with path separators replaced, plus the URL's
            // extension. For example, title "Notes" and ".../a.zip" give "Notes.zip".
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, String.valueOf(document.getTitle()).replaceAll("[/\\\\]", "_") + "." + ext);
            // The MIME type comes from the extension and can be null for an unknown extension.
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            request.setMimeType(mimeType);
            // The system notification shows progress and stays after the download completes.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Before Android 10, without storage permission, the request is made and no
                // download starts on this tap.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 9595);
            }else {
                dm.enqueue(request);
                // The document counts as completed once the download is queued, not when it
                // finishes.
                AppConfig.instance.markCompleted(this, document);
            }
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_zip_detail;
    }

    @Override
    public final int getRootViewId() {
        return R.id.activity_zip_detail;
    }

    @Override
    public final View getContentView() {
        // The card's background image serves as the content view.
        return (ImageView)findViewById(R.id.iv_background);
    }

    @Override
    public final DocumentPath getDocumentPath() {
        return null;
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When contentLocked is set, the whole card is hidden and no open is reported.
        if(contentLocked) {
            findViewById(R.id.iv_background).setVisibility(View.GONE);
            findViewById(R.id.view_info).setVisibility(View.GONE);
            findViewById(R.id.bt_download).setVisibility(View.GONE);
            findViewById(R.id.iv_back).setVisibility(View.GONE);
        } else {
            AppConfig.instance.trackOpen(this, document);
        }
    }

    @Override
    public final void onDocumentClick(ContentItem2 document, long progress) {

    }
}
