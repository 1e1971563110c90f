/*
 * Hides the soft keyboard on the welcome screen through DateFormatter.hideKeyboard when the editor
 * action is Next or Done.
 */
package app.profile.callbacks;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.zenmeren.pelriren.profile.WelcomeActivity;

import logging.DateFormatter;

public final class HideKeyboardEditorActionListener implements TextView.OnEditorActionListener
{
	private final WelcomeActivity activity;

    public HideKeyboardEditorActionListener(WelcomeActivity activity) {
        this.activity = activity;
    }
    
	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
        	DateFormatter.hideKeyboard(activity);
            // Returning true consumes the action, so the default Next or Done handling, such as
            // moving focus, does not run; any other action returns false and keeps it.
            return true;
        }
        return false;
	}
}
