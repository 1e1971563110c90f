/*
 * Routes one click to one of four actions chosen by the type code and casts target to the class
 * that action expects. Code 0 closes a game documentation dialog and asks the game activity to
 * load questions, 1 opens a comments dialog for a comment, 2 opens the document behind a
 * notification, and any other code submits a world token from a form. A target that does not match
 * its type code throws ClassCastException.
 */
package dialog;

import android.view.View;
import android.widget.Toast;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.login.WorldFormActivity;
import com.zenmeren.pelriren.lists.NotificationFeedAdapter;
import com.zenmeren.pelriren.play.IndividualGameActivity;

import app.assets.ui.LocalizedStrings;
import app.document.launcher.DocumentOpener;
import app.document.ui.CommentsDialogFragment;
import app.document.ui.DocumentRepository;
import app.feed.FeedItem;
import app.model.ContentItem2;
import app.document.view.CommentsAdapter;
import app.util.StringUtils;

public final class RoutedClickListener implements View.OnClickListener {
    @Override public final void onClick(final View v) {
        switch (type) {
            case 0: {
                final GameDocumentationDialog gameDocDialog = (GameDocumentationDialog)target;
                // A failing dismiss is only logged, so loadQuestions still runs.
                try {
                    gameDocDialog.dialog.dismiss();
                } catch (final Exception e) {
                    e.printStackTrace();
                }
                if (gameDocDialog.listener != null) {
                    ((IndividualGameActivity)gameDocDialog.listener).loadQuestions();
                }
                break;
            }

            case 1: {
                final CommentsAdapter.CommentViewHolder holder = (CommentsAdapter.CommentViewHolder)target;
                // The adapter's context must be a FragmentActivity to reach its fragment manager.
                CommentsDialogFragment.newInstance(holder.comment).show(((androidx.fragment.app.FragmentActivity)holder.adapter.context).getSupportFragmentManager(), "CommentsDialogFragment");
                break;
            }

            case 2: {
                final NotificationFeedAdapter.FeedItemViewHolder holder = (NotificationFeedAdapter.FeedItemViewHolder)target;
                final FeedItem item = holder.item;
                // The read callback fires only on the first click; later clicks still refresh the
                // row.
                if (!item.read) {
                    ((NotificationFeedAdapter.NotificationReadListener)holder.adapter.context).onNotificationRead(item.notificationId);
                }
                item.read = true;
                holder.adapter.notifyItemChanged(holder.position);

                final long documentId = item.documentId;
                final ContentItem2 document = DocumentRepository.getInstance().getDocument(documentId);
                // A cached document opens at once; otherwise the adapter's sourceTag and
                // awaitingPublication are reset and the adapter is passed to fetchDocument for
                // that id.
                if (document != null) {
                    DocumentOpener.checkAndOpen(holder.adapter.context, document, -1, 0, 0, false, null, false, false, false);
                } else {
                    holder.adapter.sourceTag = null;
                    holder.adapter.awaitingPublication = false;
                    DocumentRepository.getInstance().fetchDocument(documentId, holder.adapter);
                }
                break;
            }

            // Every code other than 0, 1 and 2 lands here.
            default: {
                final WorldFormActivity worldFormActivity = (WorldFormActivity)target;
                // The token is trimmed, and a blank token shows a toast instead of being
                // submitted.
                if (!StringUtils.isBlank(worldFormActivity.tokenField.getText().toString().trim())) {
                    worldFormActivity.submitWorldToken(worldFormActivity.tokenField.getText().toString().trim());
                } else {
                    Toast.makeText(worldFormActivity, LocalizedStrings.getLocalizedString(R.string.TR_DEBE_INTRODUCIR_UN_CODIGO_DE_MUNDO), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Read according to type; both fields are fixed at construction.
     */
    public final Object target;
    public final int type;

    public RoutedClickListener(final Object target, final int type) {
        this.type = type;
        this.target = target;
    }
}
