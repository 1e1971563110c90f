package app.screen;

import com.zenmeren.pelriren.docs.details.WebDetailActivity;

import callbacks.ActionCallback;

/**
 * Moves the view one position back, never below zero.
 */
public final class WebDetailBackAction implements ActionCallback {

	public final WebDetailActivity activity;

	public WebDetailBackAction(WebDetailActivity activity) {
		this.activity = activity;

	}

	@Override
	public void onAction() {
		// From position 0 the target stays 0, and from position 3 it is 2.
		activity.pdfView.jumpTo(Math.max(0, activity.currentPosition - 1));
	}

}
