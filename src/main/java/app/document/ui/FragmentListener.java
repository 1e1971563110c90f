package app.document.ui;

import widgets.ActionPanel;

/**
 * Keeps the ActionBarPresenter it was given, as an ActionPanel listener.
 */
public final class FragmentListener implements ActionPanel.Listener {

    public final ActionBarPresenter fragment;

    public FragmentListener(ActionBarPresenter fragment) {
        this.fragment = fragment;
    }
}
