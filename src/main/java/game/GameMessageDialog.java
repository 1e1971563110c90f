/*
 * Fills BaseDialog's content view from the shared game-completed layout: subclasses pass a title
 * and a message, and the title gets the medium font. The dialog cannot be closed by back or
 * outside taps, so accept is the only way out.
 */
package game;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.assets.ui.FontManager;
import app.assets.ui.LocalizedStrings;
import com.bizfit.geppsac.R;
import dialog.BaseDialog;

/**
 * The end-of-game dialogs: a title, a message and an accept button that closes the dialog and
 * hands control back to the presenter (onDialogClosed).
 */
public abstract class GameMessageDialog extends BaseDialog {
    public final TextView titleText;
    public final TextView messageText;
    public final Button acceptButton;

    public GameMessageDialog(Context context, String title, String message) {
        super(context, title);
        titleText = contentView.findViewById(R.id.tv_game_completed_title);
        messageText = contentView.findViewById(R.id.tv_game_completed_message);
        acceptButton = contentView.findViewById(R.id.btn_game_completed_accept);
        titleText.setTypeface(FontManager.getInstance().medium);
        titleText.setText(title);
        messageText.setText(message);
        acceptButton.setText(LocalizedStrings.getLocalizedString(R.string.TR_ACEPTAR));
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissed before the presenter is told; presenter may be unset, and then the tap
                // only closes the dialog.
                dismiss();
                if (presenter != null) presenter.onDialogClosed();
            }
        });
        dialog.setCancelable(false);
    }

    /**
     * Final, so every subclass uses the same layout that the view lookups above expect.
     */
    @Override
    public final int getLayoutId() {
        return R.layout.dialog_game_completed;
    }
}
