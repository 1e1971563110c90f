package app.screen;

import app.presenter.DetailHost;

/** The detail panel as its bottom sheet sees it: a host that can also open a tab or hide the chat bar. */
public interface DetailsListener extends DetailHost {
    void openTab(int position);

    void onCommand(String command);

    void hideChatBar();
}
