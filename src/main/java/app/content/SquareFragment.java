/*
 * Shows the user's chart in a web view with JavaScript enabled and caching turned off.
 * onCreateView sets up the view and posts a SquareLayoutRunnable to it. When a successful
 * ChartResponse arrives, onResponse builds the chart's address from squareSize, the user's id and
 * the response's token, then loads it on the main thread.
 */
package app.content;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.assets.ui.LocalizedStrings;
import app.assets.ui.SessionManager;
import chart.ChartResponse;
import com.bizfit.geppsac.R;
import helpers.ChartUrlBuilder;
import network.ServerResponse;

/**
 * The user's knowledge chart in a square web view: once laid out, the view is made square
 * (SquareLayoutRunnable), the stats are asked for and the chart for them is loaded.
 */
public class SquareFragment extends BaseTabFragment {
    public WebView squareView;
    /**
     * The side in pixels passed to the chart address; it stays 0 until something assigns it.
     */
    public int squareSize;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_square;
    }

    @Override
    public String getTitle() {
        return LocalizedStrings.getLocalizedString(R.string.TR_MI_COMPLETITUD);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        squareView = rootView.findViewById(R.id.webview_square);
        squareView.getSettings().setJavaScriptEnabled(true);
        squareView.getSettings().setLoadWithOverviewMode(true);
        squareView.getSettings().setUseWideViewPort(true);
        squareView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Posting to the view runs the runnable later on the main thread, not during onCreateView.
        squareView.post(new SquareLayoutRunnable(this));
        return rootView;
    }

    @Override
    public void onResponse(String tag, final ServerResponse response) throws Exception {
        super.onResponse(tag, response);
        // Only a successful chart answer loads the chart; every other response stops after the
        // base handling.
        if (!(response instanceof ChartResponse) || !response.success) return;
        // The address is built before posting, so the runnable only loads it.
        final String url = ChartUrlBuilder.build("full", squareSize, null, null, null,
                SessionManager.getInstance().getUserId(), ((ChartResponse) response).token, null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                squareView.loadUrl(url);
                // Scale 1 works with the wide viewport and overview mode set above to fit the page
                // to the view.
                squareView.setInitialScale(1);
            }
        });
    }
}
