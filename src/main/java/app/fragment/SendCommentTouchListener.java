/*
 * Touch handler on a SwipeButtonUploadFile that opens a SwipeCommentDialogFragment for the
 * button's document on the first touch, as long as no comment has been made yet. It consumes every
 * touch event. The uploadStarted flag it sets stops the later move and up events of the same
 * gesture, and any later touches, from opening a second dialog.
 */
package app.fragment;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.zenmeren.pelriren.components.SwipeButtonUploadFile;
import com.zenmeren.pelriren.docs.details.TaskDetailActivity;
import com.zenmeren.pelriren.menu.MenuActivity;

public final class SendCommentTouchListener implements View.OnTouchListener
{
    public final SwipeButtonUploadFile button;

    public SendCommentTouchListener(final SwipeButtonUploadFile button) {
        this.button = button;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent event) {
        // Stops the parent from taking over the gesture, for example a scrolling container
        // intercepting a horizontal drag.
        view.getParent().requestDisallowInterceptTouchEvent(true);
        final SwipeButtonUploadFile swipeButtonUploadFile = this.button;
        if (!swipeButtonUploadFile.uploadStarted && !swipeButtonUploadFile.commented) {
            swipeButtonUploadFile.uploadStarted = true;
            FragmentManager fragmentManager;
            // The host is tried first as a MenuActivity; a failing cast falls back to
            // TaskDetailActivity, and any other host type throws from the catch block.
            try {
                fragmentManager = ((MenuActivity)swipeButtonUploadFile.context).getSupportFragmentManager();
            }
            catch (Exception ex) {
                fragmentManager = ((TaskDetailActivity)this.button.context).getSupportFragmentManager();
            }
            final SwipeCommentDialogFragment swipeCommentDialogFragment = new SwipeCommentDialogFragment(this.button, null, this.button.document, this.button.context);
            final Bundle args = new Bundle();
            args.putString("title", "Send comment");
            swipeCommentDialogFragment.setArguments(args);
            swipeCommentDialogFragment.show(fragmentManager, "fragment_send_comment");
            return true;
        }
        return true;
    }
}
