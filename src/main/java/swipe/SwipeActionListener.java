package swipe;

/**
 * The actions offered by swiping a row of the documents list, by the row's position.
 */
public interface SwipeActionListener {
    void onMakeComment(int position);

    void onChatRequested(int position);

    void onRatingDetails(int position);

    void onOpenInfo(int position);

    void onShareLinkDetails(int position);

    void onBookmarkToggled(int position);

    void onDownloadRequested(int position);
}
