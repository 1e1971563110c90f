/*
 * Wipes every WebView cookie when a dialog button is pressed, then has the integrated login
 * activity load the login page from a freshly built socket URL.
 */
package app.login.listeners;

import android.content.DialogInterface;
import android.webkit.CookieManager;

import app.assets.ui.SocketUrlBuilder;

import com.zenmeren.pelriren.login.IntegratedLoginactivity;

public final class ClearCookiesClickListener implements DialogInterface.OnClickListener {

    public final IntegratedLoginactivity activity;

    public ClearCookiesClickListener(final IntegratedLoginactivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Cookies are removed before the reload so the login page is requested without the stored
        // cookies.
        CookieManager.getInstance().removeAllCookie();
        activity.loadLoginPage(SocketUrlBuilder.buildSocketUrl());
    }
}
