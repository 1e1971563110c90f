/*
 * Starts a new email to the profile's user by sending a mailto intent through a chooser.
 */
package callbacks;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zenmeren.pelriren.profile.ProfileActivity;

import app.model.UserProfile2;

/**
 * Opens the mail app with a new message to the shown user's email.
 */
public final class EmailClickListener implements View.OnClickListener {
    public final ProfileActivity activity;
    public final UserProfile2 user;

    public EmailClickListener(ProfileActivity activity, UserProfile2 user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        // ACTION_SENDTO with a mailto URI limits the offered apps to those that handle mailto. The
        // chooser's title shows the same address.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", user.getEmail(), null));
        activity.startActivity(Intent.createChooser(intent, user.getEmail()));
    }
}
