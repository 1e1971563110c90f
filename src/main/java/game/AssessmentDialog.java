/*
 * Builds, without showing, a non-cancelable dialog on the shared game-completed layout, with a
 * title chosen by started, a fixed test message and two buttons. callback and listener are plain
 * fields assigned after construction and read only when a button is tapped, so they may be set at
 * any time before then.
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
import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.play.IndividualGameActivity;
import dialog.GameDocumentationDialog;

/**
 * Offers the assessment (started tells that the user began it before). Accepting loads its
 * questions through the callback's game screen; cancelling closes it through the listener.
 */
public final class AssessmentDialog {
    public final Context context;
    public final AlertDialog dialog;
    public final boolean started;
    public GameDocumentationDialog.Callback callback;
    public DialogCallback listener;

    public AssessmentDialog(Context context, boolean started) {
        this.context = context;
        this.started = started;
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_game_completed, null);
        ((TextView) root.findViewById(R.id.tv_game_completed_title)).setText(
                LocalizedStrings.getLocalizedString(started ? R.string.TR_INTENTAR_DE_NUEVO : R.string.TR_ANTES_DE_COMENZAR));
        ((TextView) root.findViewById(R.id.tv_game_completed_message)).setText(
                LocalizedStrings.getLocalizedString(R.string.TR_VAS_A_REALIZAR_EL_TEST));
        Button accept = root.findViewById(R.id.btn_game_completed_accept);
        accept.setText(LocalizedStrings.getLocalizedString(R.string.TR_ACEPTAR));
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Any other callback type is ignored, so accepting then only closes the dialog.
                if (callback instanceof IndividualGameActivity) {
                    ((IndividualGameActivity) callback).loadQuestions();
                }
            }
        });
        Button cancel = root.findViewById(R.id.btn_game_completed_cancel);
        // Made visible here; TestResultDialog inflates the same layout without touching this
        // button.
        cancel.setVisibility(View.VISIBLE);
        cancel.setText(LocalizedStrings.getLocalizedString(R.string.TR_CANCELAR));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (listener != null) listener.onDialogClosed();
            }
        });
        // Built last; the click handlers read dialog only when tapped, after the constructor has
        // assigned it.
        dialog = new AlertDialog.Builder(context, R.style.AlertDialogTheme).setView(root).create();
        // Back and outside taps do not close it, so the two buttons are the only ways out.
        dialog.setCancelable(false);
    }
}
