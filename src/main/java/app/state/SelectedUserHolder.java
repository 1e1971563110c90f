package app.state;

import app.model.UserProfile2;

/**
 * The user picked on a profile, kept for the screen that Navigator.openSelectedUser opens.
 */
public final class SelectedUserHolder {
    public static final SelectedUserHolder instance = new SelectedUserHolder();

    public UserProfile2 user;
}
