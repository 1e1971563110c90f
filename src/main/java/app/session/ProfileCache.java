package app.session;

import app.model.UserProfile2;

/**
 * Hands the profile chosen in a list to the profile screen that opens next.
 */
public final class ProfileCache {
    public static final ProfileCache instance = new ProfileCache();

    public UserProfile2 selectedUser;
}
