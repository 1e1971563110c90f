package app.profile.callbacks;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenmeren.pelriren.PelriRenApplication;

import core.AppHolder;

public final class LinkWebViewClient extends WebViewClient
{
	@Override
	public final void onPageFinished(WebView view, String url) {}
	
	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {}
	
	/**
	 * Returning true cancels the load in this view and nothing here opens that URL elsewhere. The
	 * prefix match is case-sensitive.
	 */
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// only URLs under the app's base URL are loaded inside the web view
		return !url.startsWith(((PelriRenApplication) AppHolder.application).webBaseUrl);
	}
}
