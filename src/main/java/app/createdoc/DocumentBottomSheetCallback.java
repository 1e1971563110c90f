/*
 * Keeps the document bottom sheet's headers and fields in step with its state and drag position,
 * through the shared FolderRepository. States 4 and 3 each record themselves in host.lastState,
 * refresh the folder label and show one header while hiding the other. State 1 uses that recorded
 * state to send the sheet back while an upload is ready. While the sheet moves, the two headers
 * cross-fade by the slide offset.
 */
package app.createdoc;

import android.view.View;

import com.zenmeren.pelriren.custom.CustomBottomSheetBehavior;

import app.model.Folder;
import logging.DateFormatter;

public final class DocumentBottomSheetCallback extends CustomBottomSheetBehavior.BottomSheetCallback {
    public final FolderRepository host;

    public DocumentBottomSheetCallback(FolderRepository host) {
        this.host = host;
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        switch (newState) {
            case 1:
                // While uploadReady is set, entering this state sends the sheet straight back to
                // the last settled state recorded in the other cases.
                if (host.uploadReady) {
                    host.bottomSheetBehavior.setState(host.lastState);
                }
                break;
            case 4:
                DateFormatter.hideKeyboard(DateFormatter.getActivity(host.context));
                FolderRepository.setExpandedViews(host, false);
                if (host.pendingClick) {
                    // The flag is cleared before the deferred click runs, so that click fires once
                    // per return to state 4.
                    host.pendingClick = false;
                    host.pendingClickView.callOnClick();
                }

                if (host.folderSpinner != null) {
                    // The label copies the spinner's current folder name each time the sheet
                    // settles.
                    Folder _folder = (Folder) host.folderSpinner.getSelectedItem();
                    host.folderLabel.setText(_folder.getName());
                }

                host.lastState = 4;

                host.collapsedHeader.setVisibility(View.VISIBLE);
                if (host.expandedHeader != null) {
                    host.expandedHeader.setVisibility(View.GONE);
                }
                break;
            case 3:
                // The expanded fields are shown only when no upload is ready.
                FolderRepository.setExpandedViews(host, !host.uploadReady);

                if (host.folderSpinner != null) {
                    Folder _folder = (Folder) host.folderSpinner.getSelectedItem();
                    host.folderLabel.setText(_folder.getName());
                }

                host.lastState = 3;

                host.collapsedHeader.setVisibility(View.GONE);
                if (host.expandedHeader != null) {
                    host.expandedHeader.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onSlide(View bottomSheet, float slideOffset) {
        if (host.uploadReady) {
            DateFormatter.logWithTag("ONSLIDE", "onSlide: slideOffset" + slideOffset);
            host.collapsedHeader.setVisibility(View.VISIBLE);
            // Alpha follows the offset: at 0.25 the collapsed header is 0.75 opaque and the
            // expanded one 0.25; both stay visible until a state change hides one.
            host.collapsedHeader.setAlpha(1.0f - slideOffset);
            if (host.expandedHeader != null) {
                host.expandedHeader.setVisibility(View.VISIBLE);
                host.expandedHeader.setAlpha(slideOffset);
            }
        } else {
            DateFormatter.logWithTag("ONSLIDE", "onSlide: slideOffset" + slideOffset);
            host.collapsedHeader.setVisibility(View.VISIBLE);
            host.collapsedHeader.setAlpha(1.0f - slideOffset);
            if (host.expandedHeader != null) {
                host.expandedHeader.setVisibility(View.VISIBLE);
                host.expandedHeader.setAlpha(slideOffset);
            }
        }
    }
}
