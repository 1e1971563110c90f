/*
 * Dispatches a click to one of five behaviours by the action fixed at construction, casting target
 * to the type each one needs: opening the camera screen for UploadFileFragment2, dismissing a
 * GenericDialog, navigating back from DocumentsFragment, opening a comment author's profile, or,
 * for any other value, opening the document behind a notification row. The notification path marks
 * the row read, refreshes it, and opens the document either at once from DocumentRepository or
 * after fetching it.
 */
package app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zenmeren.pelriren.components.SwipeButtonUploadFile;
import com.zenmeren.pelriren.components.TakePictureActivity;
import com.zenmeren.pelriren.lists.NotificationFeedAdapter;

import app.document.ui.DocumentRepository;
import app.document.ui.DocumentsFragment;
import views.DialogView;
import app.model.ContentItem2;
import app.document.launcher.DocumentOpener;
import app.document.view.CommentsAdapter;
import app.assets.ui.Navigator;
import dialog.GenericDialog;

public final class ViewActionClickListener implements View.OnClickListener {
    public final int action; public final Object target;

    public ViewActionClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch(this.action) {
            case 0: {
                final UploadFileFragment2 uploadFileFragment2 = (UploadFileFragment2)this.target;
                SwipeButtonUploadFile selectedButton = UploadFileFragment2.selectedSwipeButton;
                Intent intent = new Intent(uploadFileFragment2.requireActivity(), TakePictureActivity.class);
                // The camera result comes back through photoLauncher, registered on
                // UploadFileFragment2.
                uploadFileFragment2.photoLauncher.launch(intent);
                break;
            }
            case 1: {
                final GenericDialog genericDialog = (GenericDialog)this.target;
                int style = GenericDialog.NO_ERROR;
                genericDialog.dismiss();
                break;
            }
            case 2: {
                DocumentsFragment documentsFragment = (DocumentsFragment)this.target;
                DialogView dialogView = documentsFragment.documentListener;
                // With no documentListener set, the click does nothing.
                if (dialogView != null) {
                    dialogView.navigateBack();
                }
                break;
            }
            case 3: {
                final CommentsAdapter.CommentViewHolder holder = (CommentsAdapter.CommentViewHolder)this.target;
                // Anonymous comments open no profile; the adapter's context must be an Activity
                // for the cast.
                if (!holder.comment.isAnonymous()) {
                    Navigator.openProfile((Activity)holder.adapter.context, holder.comment.getAuthorId());
                }
                break;
            }
            default: {
                final NotificationFeedAdapter.FeedItemViewHolder viewHolder = (NotificationFeedAdapter.FeedItemViewHolder)this.target;
                // The read listener is told only on the first tap, while the row is still unread;
                // the adapter's context must implement NotificationReadListener.
                if (!viewHolder.item.read) {
                    ((NotificationFeedAdapter.NotificationReadListener)viewHolder.adapter.context).onNotificationRead(viewHolder.item.notificationId);
                }

                viewHolder.item.read = true;
                // Refreshing the row at its position lets it redraw in the read state.
                viewHolder.adapter.notifyItemChanged(viewHolder.position);
                final long documentId = viewHolder.item.documentId;
                // A cached document opens at once with the MAKE_COMMENT tag; otherwise the tag and
                // flag are stored on the adapter, which is passed as the fetch callback, so the
                // fetch path carries the same tag.
                ContentItem2 document = DocumentRepository.getInstance().getDocument(documentId);
                if (document != null) {
                    DocumentOpener.checkAndOpen(viewHolder.adapter.context, document, -1, 0, 0, false, "MAKE_COMMENT", false, false, false);
                } else {
                    viewHolder.adapter.sourceTag = "MAKE_COMMENT";
                    viewHolder.adapter.awaitingPublication = false;
                    DocumentRepository.getInstance().fetchDocument(documentId, viewHolder.adapter);
                }
            }
        }

    }
}
