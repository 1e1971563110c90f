package publish;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.bizfit.geppsac.R;

import app.assets.ui.LocalizedStrings;

/**
 * The last step before publishing a document: asks the user to publish it now. Its listener is
 * told whether to go on (ready), to give up (cancel), that the step could not be shown (error)
 * or that it was left without an answer (noop).
 */
public class PublishStep extends DialogFragment {

    public interface Listener {
        void onPublishStepCancel();

        void onPublishStepError(PublishStep step);

        void onPublishStepNoop();

        void onPublishStepReady();
    }

    public Listener listener;

    public static PublishStep newInstance(Listener listener) {
        PublishStep step = new PublishStep();
        step.listener = listener;
        return step;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (listener == null) {
            // Recreated without its listener (after a restart): nothing can be continued.
            dismissAllowingStateLoss();
            return super.onCreateDialog(savedInstanceState);
        }
        return new AlertDialog.Builder(requireContext())
                .setMessage(LocalizedStrings.getLocalizedString(R.string.TR_PUBLICAR_AHORA))
                .setPositiveButton(LocalizedStrings.getLocalizedString(R.string.TR_PUBLICAR), (dialog, which) -> listener.onPublishStepReady())
                .setNegativeButton(LocalizedStrings.getLocalizedString(R.string.TR_CANCELAR), (dialog, which) -> listener.onPublishStepCancel())
                .create();
    }

    @Override
    public void onCancel(android.content.DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            listener.onPublishStepNoop();
        }
    }
}
