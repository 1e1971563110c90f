/*
 * Click listener that empties the activity's search field; it only clears the text and starts no
 * search or page reload of its own.
 */
package app.assets.ui;

import android.view.View;

import com.zenmeren.pelriren.utils.WelreTiaActivity;

public final class ClearTextListener implements View.OnClickListener {
    public final WelreTiaActivity activity;

    public ClearTextListener(WelreTiaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.searchField.setText("");
    }
}
