package app.content;

import app.model.SettingsData;

/**
 * The screen that hosts the upload bottom sheet (ChatPresenter): told when one of the sheet's
 * views is picked or dropped and when the sheet closes; asked to load the upload folders, to pause
 * playing videos, and given the chat settings.
 */
public interface AppBase {
    void onViewSelected(int selectedViewId);

    void onViewDeselected(int selectedViewId);

    void onClose();

    void loadUploadFolders();

    void onPauseVideo();

    void onChatSettings(SettingsData settings);
}
