/*
 * Handles the close button of UploadFileFragment2. It looks up the swipe button whose view ID came
 * in the fragment's "swipeButtonUploadFile" argument and stores it in the shared static field. It
 * then clears the button's uploadStarted flag, slides it back and dismisses the dialog.
 */
package app.fragment;

import android.view.View;

import com.zenmeren.pelriren.components.SwipeButtonUploadFile;

// El método onClick de: closeButton.setOnClickListener(...)
public final class RemoveFileClickListener implements View.OnClickListener {

    public final UploadFileFragment2 fragment;

    @Override
    public final void onClick(View v) {
        UploadFileFragment2.selectedSwipeButton = (SwipeButtonUploadFile)
                fragment.requireActivity().findViewById(fragment.getArguments().getInt("swipeButtonUploadFile"));

        UploadFileFragment2.selectedSwipeButton.uploadStarted = false;
        UploadFileFragment2.selectedSwipeButton.slideBack();
        fragment.dismiss();
    }

    public RemoveFileClickListener(UploadFileFragment2 fragment) {
        this.fragment = fragment;
    }
}
