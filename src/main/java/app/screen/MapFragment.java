/*
 * Shows a document map in a WebView once the server returns a chart token. onCreateView reads the
 * document id from the arguments, sets up the WebView with JavaScript on and caching off, shows
 * the loading state and sends the token request. onResponse then hides the loading state through
 * the handler and, on a successful CHART_TOKEN answer, builds the chart URL from that token and
 * the document id and loads it.
 */
package app.screen;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.content.BaseTabFragment;
import chart.TokenParser;
import chart.TokenRequest;
import com.bizfit.geppsac.R;
import network.ServerResponse;
import chart.ChartResponse;
import app.assets.ui.LocalizedStrings;
import helpers.ChartUrlBuilder;

public class MapFragment extends BaseTabFragment {

    //region Variables
    public WebView webView;
    public Long documentId;
    public Handler handler16;
    //endregion

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        if (getArguments() != null) {
            // Without arguments documentId stays null and is passed on as null to the URL builder.
            documentId = getArguments().getLong("DOCUMENT_ID");
        }

        handler16 = new Handler();

        webView = rootView.findViewById(R.id.webview_knowledge);
        // Clearing the cache here and disabling it below makes each load of the map go to the
        // network.
        webView.clearCache(true);
        webView.clearHistory();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setScrollbarFadingEnabled(true);
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // An initial scale of 1 percent, with overview mode and the wide viewport, starts the page
        // zoomed out to fit its width.
        webView.setInitialScale(1);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.setWebViewClient(new MapWebViewClient());

        showLoading();
        requestWithConnectionCheck(new TokenRequest(1),
                new TokenParser(1), this);

        return rootView;
    }

    @Override
    public final void onResponse(final String token, final ServerResponse response) {
        // If the base handling throws, the answer is dropped and the loading state stays on
        // screen.
        try {
            super.onResponse(token, response);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // The handler was created in onCreateView, so this work runs on that thread and not on the
        // callback's.
        handler16.post(new Runnable() {
            @Override
            public void run() {
                hideLoading();

                // A null, failed or differently tagged answer only hides the loading state.
                if (response != null && Boolean.TRUE.equals(response.success) && "CHART_TOKEN".equals(token)) {
                    ChartResponse resp = (ChartResponse) response;
                    String url = ChartUrlBuilder.build("document", null, null, null,
                            null, null, resp.token, documentId);
                    webView.loadUrl(url);
                }
            }
        });
    }

    //region Override
    @Override
    public final String getTitle() {
        return LocalizedStrings.getLocalizedString(R.string.TR_MI_MAPA);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_map;
    }
    //endregion
}
