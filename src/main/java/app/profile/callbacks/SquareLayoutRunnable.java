/*
 * Sizes the profile's knowledge web view into a square from its current width. It stores that
 * width on the activity and then starts a token request while a loading indicator is shown.
 */
package app.profile.callbacks;

import android.widget.LinearLayout;

import com.zenmeren.pelriren.profile.ProfileActivity;

import app.base.BaseActivity;

import chart.TokenRequest;

import chart.TokenParser;

public final class SquareLayoutRunnable implements Runnable
{
    private final ProfileActivity activity;
    
    public SquareLayoutRunnable(ProfileActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        // make the web view as tall as it is wide
        final int width = this.activity.knowledgeWebView.getWidth();
        final LinearLayout.LayoutParams attributes = (LinearLayout.LayoutParams)this.activity.knowledgeWebView.getLayoutParams();
        attributes.height = width;
        this.activity.knowledgeWebView.setLayoutParams(attributes);
        // The width goes into avatarRequestCode. A width of 0, read before layout, would give a
        // zero-height view and store 0.
        this.activity.avatarRequestCode = width;
        final BaseActivity activity = this.activity;
        activity.showLoading();
        // The activity serves both as the requester that checks the connection and as the callback
        // for the TokenRequest(1) and TokenParser(1) pair.
        activity.requestWithConnectionCheck(new TokenRequest(1), new TokenParser(1), activity);
    }
}
