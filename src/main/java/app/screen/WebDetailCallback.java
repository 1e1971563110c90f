package app.screen;

import com.zenmeren.pelriren.docs.details.WebDetailActivity;

import callbacks.ActionCallback;

public final class WebDetailCallback implements ActionCallback {

	public final WebDetailActivity activity;

	public WebDetailCallback(WebDetailActivity activity) {
		this.activity = activity;

	}

	@Override
	public void onAction() {
		activity.c();

		// The system UI is hidden again after activity.c() returns, on every action.
		activity.hideSystemUi();
	}
}
