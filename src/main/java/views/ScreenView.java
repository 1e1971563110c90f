package views;

import android.view.View;

import app.assets.ui.PostEventListener;
import app.assets.ui.ResultListener;

/**
 * Single view contract combining dialog, click, result, screen and post-event callbacks.
 */
public interface ScreenView  extends DialogView, View.OnClickListener, ResultListener, ScreenCallbacks, PostEventListener {

}
