/*
 * Handles taps for five targets, chosen by action code, with the target cast to the type each
 * branch needs. The codes open a chat, pick any openable file, close an achievement dialog, close
 * a result dialog, or, for 4 and every other value, collapse a document details sheet.
 */
package app.chat;

import android.content.Intent;
import android.view.View;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.chat.ChatActivity;
import com.zenmeren.pelriren.chat.ChatFragment;
import com.zenmeren.pelriren.components.SwipeButtonUploadFile;

import java.util.Objects;

import app.errors.DialogCallback;
import app.fragment.UploadFileFragment2;
import app.model.ChatRoomRecord;
import app.screen.DocumentDetailsSheet;
import dialog.AchievementDialog;
import dialog.BasicDialog;
import dialog.GenericResultDialog;

public final class MultiClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public MultiClickListener(Object obj, int i) {
        this.action = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        if (i == 0) {
            ChatFragment chatFragment = (ChatFragment) this.target;
            ChatRoomRecord chatRoomRecord = chatFragment.selectedRoom;
            // With no room selected, a new ChatActivity opens in assistance mode with the
            // fragment's room list, a chat color resource and TYPE 4; otherwise the selected room
            // opens by id.
            if (chatRoomRecord == null) {
                Intent intent = new Intent(chatFragment.getContext(), ChatActivity.class);
                intent.putExtra("IS_RECEIVING_ASSISTANCE", true);
                intent.putParcelableArrayListExtra("ROOM_LIST", chatFragment.roomList);
                intent.putExtra("CHAT_COLOR", R.color.colorChatSupportBorder);
                intent.putExtra("TYPE", 4);
                // getContext returns null when the fragment is not attached, and then nothing
                // starts.
                if (chatFragment.getContext() != null) {
                    chatFragment.getContext().startActivity(intent);
                }
            } else {
                chatFragment.openChat(chatRoomRecord.getRoomId().longValue());
            }
        } else if (i == 1) {
            UploadFileFragment2 uploadFileFragment2 = (UploadFileFragment2) this.target;
            SwipeButtonUploadFile swipeButtonUploadFile = UploadFileFragment2.selectedSwipeButton;
            Objects.requireNonNull(uploadFileFragment2);
            Intent intent2 = new Intent("android.intent.action.OPEN_DOCUMENT");
            intent2.setType("*/*");
            intent2.addCategory("android.intent.category.OPENABLE");
            // No MIME filter is set here, so any openable file can be chosen, and the result goes
            // to galleryLauncher.
            uploadFileFragment2.galleryLauncher.launch(intent2);
        } else if (i == 2) {
            BasicDialog achievementDialog = (AchievementDialog) this.target;
            DialogCallback dialogCallback = achievementDialog.listener;
            if (dialogCallback != null) {
                dialogCallback.onDialogClosed();
            }
            achievementDialog.dismissDialog();
        } else if (i != 3) {
            DocumentDetailsSheet documentDetailsSheet = (DocumentDetailsSheet) this.target;
            documentDetailsSheet.behavior.setState(4);
        } else {
            GenericResultDialog genericResultDialog = (GenericResultDialog) this.target;
            Objects.requireNonNull(genericResultDialog);
            // A failed dismiss is printed and ignored, so the listener is still notified; here
            // notice comes after dismissal, the reverse of action 2.
            try {
                genericResultDialog.dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            DialogCallback dialogCallback2 = genericResultDialog.listener;
            if (dialogCallback2 != null) {
                dialogCallback2.onDialogClosed();
            }
        }
    }
}
