/*
 * Editor action listener that starts a new search from the activity's search field.
 */
package app.assets.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.zenmeren.pelriren.utils.WelreTiaActivity;

import tools.AppUtils;

public final class SubmitActionListener implements TextView.OnEditorActionListener {
    public final WelreTiaActivity activity;

    public SubmitActionListener(WelreTiaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Accepts the keyboard's search or done action, or an Enter key-down event. Anything else
        // returns false, so the default handling runs.
        if (actionId != EditorInfo.IME_ACTION_SEARCH
                && actionId != EditorInfo.IME_ACTION_DONE
                && (event == null || event.getAction() != KeyEvent.ACTION_DOWN
                    || event.getKeyCode() != KeyEvent.KEYCODE_ENTER)) {
            return false;
        }
        // Page goes back to 0 and the query is saved before the search, so later pages loaded on
        // scroll continue this search.
        this.activity.page = 0;
        AppUtils.hideKeyboard(this.activity);
        this.activity.query = this.activity.searchField.getText().toString();
        WelreTiaActivity.search(this.activity, 0, this.activity.searchField.getText().toString());
        return true;
    }
}
