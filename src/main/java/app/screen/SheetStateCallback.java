/*
 * Keeps a DocumentDetailsSheet's container in step with its bottom sheet. Expanding shows the
 * container. Collapsing hides it, closes the host's reply panel if it is open, and finishes the
 * activity when the sheet was built with finishOnHide. Other states, such as dragging and
 * settling, change nothing.
 */
package app.screen;

import android.app.Activity;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.document.ui.ActionBarPresenter;

public final class SheetStateCallback extends BottomSheetBehavior.BottomSheetCallback {
    public final DocumentDetailsSheet sheet;

    @Override
    public final void onStateChanged(View bottomSheet, int newState) {
        // 3 = expanded, 4 = collapsed
        if (newState != 3) {
            if (newState == 4) {
                this.sheet.containerView.setVisibility(View.GONE);
                ActionBarPresenter bPresenter = ((DocumentDetailsFragment)this.sheet.host).bottomBinding;
                // 0 is View.VISIBLE, so the toggle is clicked only to close an open panel.
                if (bPresenter.replyPanel.getVisibility() == 0) {
                    (bPresenter.replyToggle).callOnClick();
                }
                DocumentDetailsSheet sheet = this.sheet;
                if (sheet.finishOnHide) {
                    ((Activity)sheet.context).finish();
                }
            }
        } else {
            this.sheet.containerView.setVisibility(View.VISIBLE);
        }
    }

    public SheetStateCallback(DocumentDetailsSheet sheet) {
        super();
        this.sheet = sheet;
    }

    @Override
    public final void onSlide(View bottomSheet, float slideOffset) {
    }
}
