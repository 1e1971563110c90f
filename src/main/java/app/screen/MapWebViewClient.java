/*
 * Keeps the map WebView on the app's server: a URL that starts with the application's base URL
 * loads in place, and any other is cancelled.
 */
package app.screen;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenmeren.pelriren.PelriRenApplication;

import core.AppHolder;

public final class MapWebViewClient extends WebViewClient {

    // Navigation to URLs outside the app's server is blocked.
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The application object must be a PelriRenApplication, or this cast throws.
        return !url.startsWith(((PelriRenApplication) AppHolder.application).baseUrl);
    }
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {}
    @Override
    public void onPageFinished(WebView view, String url) {}
}
