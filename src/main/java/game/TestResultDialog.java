/*
 * Builds, without showing, a non-cancelable dialog on the shared game-completed layout. It shows
 * the document's title, or a generic result title when there is no document, and the points
 * formatted through CurrencyFormatter. Only the accept button is set up.
 */
package game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.assets.ui.LocalizedStrings;
import app.errors.DialogCallback;
import app.format.CurrencyFormatter;
import com.bizfit.geppsac.R;
import app.model.Document;
import model.GameResult;

/**
 * The result of a documentation test: the points this play earned. Accepting closes it and tells
 * the listener (the game screen then exits with the result).
 */
public final class TestResultDialog {
    public final Context context;
    public final AlertDialog dialog;
    public DialogCallback listener;

    public TestResultDialog(Context context, Document document, GameResult result) {
        this.context = context;
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_game_completed, null);
        ((TextView) root.findViewById(R.id.tv_game_completed_title)).setText(
                document != null ? document.getTitle() : LocalizedStrings.getLocalizedString(R.string.TR_RESULTADO));
        // A missing result and missing points both show as 0, and the check also keeps a null
        // boxed value from being unboxed.
        long points = result != null && result.getPoints() != null ? result.getPoints() : 0L;
        ((TextView) root.findViewById(R.id.tv_game_completed_message)).setText(String.format(
                LocalizedStrings.getLocalizedFormatString(R.string.TR_X_PUNTOS), CurrencyFormatter.format(context, points)));
        Button accept = root.findViewById(R.id.btn_game_completed_accept);
        accept.setText(LocalizedStrings.getLocalizedString(R.string.TR_ACEPTAR));
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissed first; listener is optional, and when it is unset the tap only closes
                // the dialog.
                dialog.dismiss();
                if (listener != null) listener.onDialogClosed();
            }
        });
        // Built after the handler that reads it, which works because that code runs only on a tap.
        dialog = new AlertDialog.Builder(context, R.style.AlertDialogTheme).setView(root).create();
        dialog.setCancelable(false);
    }
}
