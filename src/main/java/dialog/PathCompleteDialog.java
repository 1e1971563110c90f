/*
 * Shows a non-cancelable dialog that reports a finished path, reusing the same view ids as
 * BlockerDialog with fixed localized texts. The accept view is the only way out: its
 * PathCompleteDismissListener calls this dialog's dismiss.
 */
package dialog;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import app.assets.ui.DrawableFactory;
import app.assets.ui.FontManager;
import app.assets.ui.LocalizedStrings;
import app.model.ThemeSettings;
import com.bizfit.geppsac.R;

public final class PathCompleteDialog
  extends BaseDialog
{
  public PathCompleteDialog(Context context)
  {
    super(context, null);
    // Back and outside taps cannot close it.
    dialog.setCancelable(false);
    ImageView blockImageView = (ImageView)contentView.findViewById(R.id.iv_block);
    TextView titleView = (TextView)contentView.findViewById(R.id.tv_title);
    TextView unblockView = (TextView)contentView.findViewById(R.id.tv_to_unblock);
    TextView conditionView = (TextView)contentView.findViewById(R.id.tv_condition);
    TextView acceptView = (TextView)contentView.findViewById(R.id.tv_access_game);
    titleView.setTypeface(FontManager.getInstance().black);
    unblockView.setTypeface(FontManager.getInstance().regular);
    // The condition and accept texts use the bold face; the title uses black.
    conditionView.setTypeface(FontManager.getInstance().getBold());
    acceptView.setTypeface(FontManager.getInstance().getBold());
    titleView.setText(LocalizedStrings.getLocalizedString(R.string.TR_COMPLETADO));
    unblockView.setText(LocalizedStrings.getLocalizedString(R.string.TR_AHORA_QUE_HAS_TERMINADO));
    conditionView.setText(LocalizedStrings.getLocalizedString(R.string.TR_PUEDES_VOLVER_AL_CURSO));
    // ThemeSettings.getInstance() is used here without a null check.
    conditionView.setTextColor(ThemeSettings.getInstance().getAccentColor());
    acceptView.setText(LocalizedStrings.getLocalizedString(R.string.TR_ACEPTAR));
    acceptView.setTextColor(-1);
    // Unlike BlockerDialog, the accept view gets a filled rounded background, with -16777216, 5
    // and 300 as the arguments.
    acceptView.setBackground(DrawableFactory.createRoundedBackground(-16777216, 5, 300));
    acceptView.setOnClickListener(new PathCompleteDismissListener(this));
  }
  
  @Override
  public final int getLayoutId()
  {
    return R.layout.dialog_path_complete;
  }
}
