package app.document.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's search key in the documents search bar runs the search with the filters set.
 */
public final class SearchActionListener implements TextView.OnEditorActionListener {
    public final DocumentsFragment fragment;

    public SearchActionListener(DocumentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
            fragment.applyFilters(false, null, null);
            return true;
        }
        return false;
    }
}
