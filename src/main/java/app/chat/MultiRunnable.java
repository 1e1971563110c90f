/*
 * Runnable whose kind picks one update for its target; ResultRunnable posts kind 0 on the chat
 * root view. Kind 0 rebinds the chat list, 1 puts the upload swipe button in its finished state, 2
 * refreshes a DocumentManagerFragment, 3 ends a BaseActivity's loading state, and any other kind
 * saves a queued string list to SharedPreferences.
 */
package app.chat;

import android.content.SharedPreferences;
import android.view.View;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.chat.ChatFragment;
import com.zenmeren.pelriren.components.SwipeButtonUploadFile;

import app.base.BaseActivity;
import app.document.ui.DocumentManagerFragment;
import sg.c0_2;

public final class MultiRunnable implements Runnable {

    public final int kind;
    public final Object target;


    public MultiRunnable(
            Object target,
            int kind
    ) {
        this.kind = kind;
        this.target = target;
    }


    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ChatFragment fragment = (ChatFragment) this.target;
                fragment.chatList.getRecycledViewPool().clear();
                fragment.chatAdapter.notifyDataSetChanged();
                fragment.chatList.scrollBy(0, 1);
                return;
            case 1:
                SwipeButtonUploadFile swipeButton = (SwipeButtonUploadFile) this.target;
                // Pins the thumb to the right end of the track, inset by smallMargin. For example,
                // a track width of 600, a thumb width of 100 and a margin of 8 put it at x = 492.
                swipeButton.thumbButton.setX(swipeButton.backgroundLayout.getWidth() - swipeButton.thumbButton.getWidth() - SwipeButtonUploadFile.smallMargin);
                swipeButton.thumbButton.setBackground(swipeButton.context.getDrawable(R.drawable.task_tick));
                swipeButton.backgroundLayout.setBackground(swipeButton.context.getDrawable(R.drawable.slide_button_background_green));
                swipeButton.pendingText.setVisibility(View.INVISIBLE);
                swipeButton.completedLabel.setVisibility(View.VISIBLE);
                swipeButton.uploadLabel.setVisibility(View.VISIBLE);
                return;

            case 2:
                DocumentManagerFragment documentManagerFragment = (DocumentManagerFragment) this.target;

                documentManagerFragment.scheduleRefresh();
                // Marks the folder on top of the stack for a fresh first load. An empty stack
                // skips this, but navigation is still re-enabled.
                if (documentManagerFragment.folderStack.size() > 0) {
                    documentManagerFragment.folderStack.get(documentManagerFragment.folderStack.size() - 1).firstLoad = true;
                }
                documentManagerFragment.navigationEnabled = true;
                return;


            case 3:
                BaseActivity baseActivity = (BaseActivity) this.target;

                // The loading UI stays up while a retry is pending.
                if (!baseActivity.retryPending) {
                    baseActivity.dismissProgress();
                    baseActivity.hideLoading();
                }
                return;

            default:
                // Writes the queued items, each followed by the separator, back to preferences
                c0_2 queue = (c0_2) this.target;
                // The lock on queue.d is held while iterating, so code that also synchronizes on
                // that list cannot change it mid-write, and commit() writes synchronously.
                // Example: items x and y give x, separator, y, separator, so the string ends in a
                // separator.
                synchronized (queue.d) {
                    SharedPreferences.Editor editor = queue.a.edit();
                    String key = queue.b;
                    StringBuilder builder = new StringBuilder();
                    for (String item : queue.d) {
                        builder.append(item);
                        builder.append(queue.c);
                    }
                    editor.putString(key, builder.toString()).commit();
                }
                return;

        }
    }
}
