/*
 * Shows a non-cancelable dialog with a fixed layout, an attention title and a message that the
 * application needs updating.
 */
package dialog;

import android.content.Context;
import android.widget.TextView;

import com.bizfit.geppsac.R;

import app.assets.ui.LocalizedStrings;

public final class UpdateAppDialog2 extends BaseDialog {
    @Override public final int getLayoutId() {
        return R.layout.dialog_update_app;
    }

    public UpdateAppDialog2(final Context context) {
        super(context, null);
        // Cancel is off, so the back key does not close this dialog.
        dialog.setCancelable(false);
        final TextView viewDescription3 = (TextView) contentView.findViewById(R.id.tv_dialog_download_attention_title);
        viewDescription3.setText(LocalizedStrings.getLocalizedString(R.string.TR_ATENCION));
        final TextView viewDescription4 = (TextView) contentView.findViewById(R.id.tv_dialog_download_attention_description1);
        viewDescription4.setText(LocalizedStrings.getLocalizedString(R.string.TR_NECESITAS_ACTUALIZAR_LA_APLICACION));
    }
}
