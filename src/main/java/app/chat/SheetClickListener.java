/*
 * Handles taps for three targets, chosen by action code, with the target cast to match. Action 0
 * closes chat search, 1 dismisses the upload fragment's source dialog, and any other code toggles
 * a document details sheet.
 */
package app.chat;

import android.view.View;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.chat.ChatFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.fragment.UploadFileFragment2;
import app.screen.DocumentDetailsSheet;

public final class SheetClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public SheetClickListener(Object obj, int i) {
        this.action = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        // The default of 3, expanded, is used only by the sheet branch.
        int i2 = 3;
        if (i == 0) {
            ChatFragment chatFragment = (ChatFragment) this.target;
            // Closing search empties the field and the search (all rooms, the tab's header), then
            // restores the search icon and its action.
            chatFragment.searchInput.setText("");
            chatFragment.search("");
            chatFragment.searchButton.setImageResource(R.drawable.ico_search);
            chatFragment.searchButton.setOnClickListener(new MultiClickListener2(chatFragment, 0));
        } else if (i != 1) {
            DocumentDetailsSheet documentDetailsSheet = (DocumentDetailsSheet) this.target;
            BottomSheetBehavior bottomSheetBehavior = documentDetailsSheet.behavior;
            // Toggles the state: collapsed (4) when expanded (3), otherwise expanded.
            if (bottomSheetBehavior.getState() == 3) {
                i2 = 4;
            }
            bottomSheetBehavior.setState(i2);
        } else {
            ((UploadFileFragment2) this.target).sourceDialog.dismiss();
        }
    }
}
