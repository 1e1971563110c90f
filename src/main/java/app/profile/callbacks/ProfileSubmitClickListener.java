/*
 * Passes the profile's displayed phone text to Navigator.dial on click. The text is read when the
 * click happens, so it is whatever the view shows then.
 */
package app.profile.callbacks;

import android.view.View;

import com.zenmeren.pelriren.profile.ProfileActivity;

import app.assets.ui.Navigator;

public final class ProfileSubmitClickListener implements View.OnClickListener
{
    private final ProfileActivity activity;
    
    public ProfileSubmitClickListener(ProfileActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        Navigator.dial(activity, activity.phoneText.getText().toString());
    }
}
