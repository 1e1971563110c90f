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
		// A tap on the PDF peeks the top panel in, as a touch of the content does.
		activity.dispatchTouchEvent(activity.getTouchArea());

		// The system UI is hidden again after the panel is shown, on every action.
		activity.hideSystemUi();
	}
}
