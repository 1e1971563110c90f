/*
 * Shows a BaseDialog with up to four optional text lines, an optional icon and an optional accept
 * button. Each text view keeps its layout default until its argument is non-null; then it is made
 * visible and filled. The accept button dismisses the dialog and then, if a presenter was passed,
 * continues the action that presenter has pending. Both factories pass no title, icon, accent
 * color or animation and show the accept button, but only create passes a presenter.
 */
package dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bizfit.geppsac.R;

import app.assets.ui.LocalizedStrings;
import app.document.ui.ActionBarPresenter;
import app.util.StringUtils;

public final class DownloadAttentionDialog extends BaseDialog {
    /**
     * When animated is true, the fast sliding window animation is used; each nullable argument
     * switches on one part of the layout.
     */
    public DownloadAttentionDialog(final Context context, final ActionBarPresenter listener, final String description3, final String description4, final String points, final String description5, boolean showOkButton, String title, Integer icon, Integer accentColor, final boolean animated) {
        super(context, title, accentColor, true);
        // The window can be missing, so the animation is set only when it exists.
        if (animated && dialog.getWindow() != null) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.SlidingFastDialogAnimation;
        }
        if (icon != null) {
            ((ImageView)contentView.findViewById(R.id.icon)).setImageResource(icon);
        }
        if (description3 != null) {
            final TextView viewDescription3 = (TextView) contentView.findViewById(R.id.tv_dialog_download_attention_title);
            viewDescription3.setVisibility(View.VISIBLE);
            viewDescription3.setText(description3);
        }
        if (description4 != null) {
            final TextView viewDescription4 = (TextView) contentView.findViewById(R.id.tv_dialog_download_attention_description1);
            viewDescription4.setVisibility(View.VISIBLE);
            viewDescription4.setText(description4);
        }
        if (points != null) {
            final TextView viewSize = (TextView) contentView.findViewById(R.id.tv_dialog_download_attention_size);
            viewSize.setVisibility(View.VISIBLE);
            viewSize.setText(points);
        }
        if (description5 != null) {
            final TextView viewDescription5 = (TextView) contentView.findViewById(R.id.tv_dialog_download_attention_description2);
            viewDescription5.setVisibility(View.VISIBLE);
            viewDescription5.setText(description5);
        }
        // Reveals the button container, its divider, the label and the clickable container; the
        // click listener sits on the container, not on the label.
        if (showOkButton) {
            contentView.findViewById(R.id.container_buttons_attention_dialog).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.dialog_download_docs_horizontal_divider).setVisibility(View.VISIBLE);
            final TextView viewAccept = (TextView) contentView.findViewById(R.id.tv_download_docs_attention_accept_view);
            viewAccept.setText(LocalizedStrings.getLocalizedString(R.string.TR_ACEPTAR));
            viewAccept.setVisibility(View.VISIBLE);
            final View linkAccept = contentView.findViewById(R.id.container_download_docs_attention_accept_view);
            linkAccept.setVisibility(View.VISIBLE);
            linkAccept.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Dismisses first, so the pending action runs after the dialog is gone.
                    dismiss();
                    if (listener != null) {
                        // the accept button continues whichever action the presenter has pending
                        final ActionBarPresenter presenter = (ActionBarPresenter) listener;
                        final int action = presenter.pendingAction;
                        // Pending codes 2, 3 and 12 map to resume, confirm and complete; any other
                        // code leaves the presenter untouched.
                        if (action == 2) {
                            presenter.resumePendingAction();
                        } else if (action == 3) {
                            presenter.confirmPendingAction();
                        } else if (action == 12) {
                            presenter.completePendingAction();
                        }
                    }
                }
            });
        }
    }

    /**
     * The layout depends on the title held by BaseDialog: an empty title picks the plain rounded
     * layout, and any other title picks the document notification layout.
     */
    @Override public final int getLayoutId() {
        return StringUtils.isEmpty(title) ? R.layout.dialog_round_standard : R.layout.layout_document_notification;
    }

    public static DownloadAttentionDialog create(final Context context, final ActionBarPresenter listener, final String description3, final String description4) {
        return new DownloadAttentionDialog(context, listener, description3, description4, null, null, true, null, null, null, false);
    }

    /**
     * With no presenter, the accept button only dismisses the dialog.
     */
    public static DownloadAttentionDialog createWithDetails(final Context context, final String description3, final String description4, final String points, final String description5) {
        return new DownloadAttentionDialog(context, null, description3, description4, points, description5, true, null, null, null, false);
    }
}
