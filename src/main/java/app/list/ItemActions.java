package app.list;

/**
 * Actions on a row of a user or chat list, given by the row's position.
 */
public abstract class ItemActions {
    public abstract void onProfileSelected(int position);

    public abstract void onConversationSelected(int position);

    public abstract void onFollowToggled(int position);

    public abstract void onShareSelected(int position);

    public abstract void onUserPageSelected(int position);
}
