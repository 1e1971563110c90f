package views;

/**
 * A screen showing a list of the user's documents (publications, drafts): it shows its loading
 * dialog while the list loads, and hears of a row picked or moved. Screens override what they
 * handle.
 */
public interface ListListener {
    void showLoading2();

    default void onItemSelected(long documentId) {
    }

    default void onItemMoved(int fromPosition, int toPosition) {
    }
}
