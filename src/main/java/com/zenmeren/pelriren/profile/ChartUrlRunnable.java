/*
 * Turns a chart server response into a chart URL and loads it into the profile's knowledge
 * WebView. The URL is built from the activity's avatarRequestCode and userId plus the response
 * token, and is logged before loading. The cast assumes the response passed in is a ChartResponse.
 */
package com.zenmeren.pelriren.profile;

import android.view.View;

import chart.ChartResponse;
import helpers.ChartUrlBuilder;
import logging.DateFormatter;
import network.ServerResponse;

public final class ChartUrlRunnable implements Runnable {
   public final ProfileActivity activity;
   public final ServerResponse response;

   public ChartUrlRunnable(final ProfileActivity act, final ServerResponse serverResponse) {
      this.activity = act;
      this.response = serverResponse;
   }

   @Override
   public void run() {
      final ChartResponse chartResponse = (ChartResponse) this.response;
      final String url = ChartUrlBuilder.build("full", this.activity.avatarRequestCode, null, null, null, this.activity.userId, chartResponse.token, null);
      DateFormatter.log("[ProfileActivity] CHART_URL: " + url);

      // The WebView calls go through the activity handler so they run on the thread that owns the
      // view. setInitialScale(1) asks for the smallest zoom, so the page starts fully zoomed out,
      // and the view is switched to software layering.
      this.activity.handler.post(new Runnable() {
         @Override
         public void run() {
            activity.knowledgeWebView.loadUrl(url);
            activity.knowledgeWebView.setInitialScale(1);
            activity.knowledgeWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
         }
      });
   }
}
