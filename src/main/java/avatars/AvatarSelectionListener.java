package avatars;

/**
 * Told which catalogue avatar the user picked (its image URL).
 */
public interface AvatarSelectionListener {
    void finishWithAvatarUrl(String url);
}
