/*
 * Handles taps for three screens, chosen by action code, with the target cast to match. Action 0
 * toggles the chat list filter, 1 opens the system document picker for images and videos, and any
 * other code closes an achievement dialog.
 */
package app.chat;

import android.content.Intent;
import android.view.View;

import com.zenmeren.pelriren.chat.ChatFragment;
import com.zenmeren.pelriren.components.SwipeButtonUploadFile;

import java.util.Objects;

import app.errors.DialogCallback;
import app.fragment.UploadFileFragment2;
import dialog.AchievementDialog;
import dialog.BasicDialog;

public final class FragmentClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public FragmentClickListener(Object obj, int i) {
        this.action = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        if (i == 0) {
            ChatFragment chatFragment = (ChatFragment) this.target;
            // The flag is set on both the fragment and its adapter before refreshing, so the list,
            // header and actions all use the new value.
            boolean z = !chatFragment.filterActive;
            chatFragment.filterActive = z;
            chatFragment.chatAdapter.filterActive = z;
            chatFragment.refreshList();
            chatFragment.updateHeader();
            chatFragment.updateActions();
        } else if (i != 1) {
            BasicDialog achievementDialog = (AchievementDialog) this.target;
            DialogCallback dialogCallback = achievementDialog.listener;
            // The listener is optional and is told before the dialog is dismissed.
            if (dialogCallback != null) {
                dialogCallback.onDialogClosed();
            }
            achievementDialog.dismissDialog();
        } else {
            UploadFileFragment2 uploadFileFragment2 = (UploadFileFragment2) this.target;
            SwipeButtonUploadFile swipeButtonUploadFile = UploadFileFragment2.selectedSwipeButton;
            Objects.requireNonNull(uploadFileFragment2);
            Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
            intent.addCategory("android.intent.category.OPENABLE");
            uploadFileFragment2.documentLauncher.launch(intent);
        }
    }
}
