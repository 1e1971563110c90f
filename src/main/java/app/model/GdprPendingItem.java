/*
 * Final subclass of GdprPending whose only code forwards the activity, callback and saved state to
 * the parent constructor.
 */
package app.model;

import android.app.Activity;
import android.os.Bundle;

import app.assets.ui.GdprPending;

public final class GdprPendingItem extends GdprPending {

	public GdprPendingItem(Activity activity, Callback callback, Bundle savedInstanceState) {
		super(activity, callback, savedInstanceState);
	}
}
