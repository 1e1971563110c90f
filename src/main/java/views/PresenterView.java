/*
 * Screen contract for a presenter: progress, errors, messages, an empty state, and updating or
 * removing an item by position.
 */
package views;

import app.model.ContentItem2;

public interface PresenterView {
    void showProgress();
    void hideProgress();

    void showError();

    void updateItem(int itemPosition, ContentItem2 item);

    void showMessage(String msg);

    void showEmptyState();

    void removeItem(int itemPosition);
}
