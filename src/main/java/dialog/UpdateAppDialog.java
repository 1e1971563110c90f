/*
 * Shows a non-cancelable dialog with a localized attention title and description. The constructor
 * attaches no click listener, so nothing in this code closes it.
 */
package dialog;

import android.content.Context;
import android.widget.TextView;

import app.assets.ui.LocalizedStrings;
import com.bizfit.geppsac.R;

public final class UpdateAppDialog
  extends BaseDialog
{
  public UpdateAppDialog(Context context)
  {
    super(context, null);
    // Back and outside taps cannot close it.
    dialog.setCancelable(false);
    ((TextView)contentView.findViewById(R.id.tv_dialog_download_attention_title)).setText(LocalizedStrings.getLocalizedString(R.string.TR_ATENCION));
    ((TextView)contentView.findViewById(R.id.tv_dialog_download_attention_description1)).setText(LocalizedStrings.getLocalizedString(R.string.TR_PLATAFORMA_EN_MANTENIMIENTO));
  }
  
  @Override
  public final int getLayoutId()
  {
    return R.layout.dialog_update_app;
  }
}
