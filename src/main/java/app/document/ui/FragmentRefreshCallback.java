/*
 * On a FileUtils refresh, reloads the ActionBarPresenter and then tells its comments adapter that
 * the data changed, so the adapter is notified only after the reload has run.
 */
package app.document.ui;

import widgets.FileUtils;

public final class FragmentRefreshCallback implements FileUtils.RefreshCallback {

    public final ActionBarPresenter fragment;

    public FragmentRefreshCallback(ActionBarPresenter fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        fragment.reload();
        fragment.commentsAdapter.notifyDataSetChanged();
    }
}
