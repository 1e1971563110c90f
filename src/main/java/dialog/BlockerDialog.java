/*
 * Shows a non-cancelable dialog that explains why a piece of content is locked and what unlocks
 * it. The constructor fills fixed texts and picks the condition message from the flag, the date
 * and the type. The accept view gets a listener built from this dialog and the code 1.
 */
package dialog;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import app.assets.ui.DrawableFactory;
import app.assets.ui.FontManager;
import app.assets.ui.LocalizedStrings;
import app.fragment.MultiActionClickListener2;
import app.model.ThemeSettings;
import com.bizfit.geppsac.R;
import images.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class BlockerDialog
  extends BaseDialog
{
  public static final int DEFAULT_TYPE;

  static
  {
    DEFAULT_TYPE = 0;
  }

  public BlockerDialog(Context context, int type, Date date, boolean requiresAllContents)
  {
    super(context, null);
    // Back and outside taps cannot close it, so the accept view's listener is the only way out.
    dialog.setCancelable(false);
    ImageView blockImageView = (ImageView)contentView.findViewById(R.id.iv_block);
    TextView titleView = (TextView)contentView.findViewById(R.id.tv_title);
    TextView unblockView = (TextView)contentView.findViewById(R.id.tv_to_unblock);
    TextView conditionView = (TextView)contentView.findViewById(R.id.tv_condition);
    TextView acceptView = (TextView)contentView.findViewById(R.id.tv_access_game);
    titleView.setTypeface(FontManager.getInstance().black);
    unblockView.setTypeface(FontManager.getInstance().regular);
    conditionView.setTypeface(FontManager.getInstance().getBold());
    acceptView.setTypeface(FontManager.getInstance().getBold());
    titleView.setText(LocalizedStrings.getLocalizedString(R.string.TR_BLOQUEADO));
    unblockView.setText(LocalizedStrings.getLocalizedString(R.string.TR_PARA_DESBLOQUEARLO));
    // Checked in order: requiresAllContents wins, then a date still in the future, then types 2, 4
    // and 6, and anything else falls back to the all-contents text; for example, type 4 with a
    // past date shows the all-sections text.
    if (requiresAllContents)
    {
      conditionView.setText(LocalizedStrings.getLocalizedString(R.string.TR_COMPLETA_TODOS_LOS_CONTENIDOS));
    }
    else if ((date != null) && (new Date().getTime() < date.getTime()))
    {
      // Formats as two-digit day, month and year separated by dashes, in the device locale, and
      // the result fills the placeholder of the localized text.
      String formattedDate = new SimpleDateFormat("dd-MM-yy", context.getResources().getConfiguration().locale).format(new Date(date.getTime()));
      conditionView.setText(String.format(LocalizedStrings.getLocalizedString(R.string.TR_ACCEDE_A_PARTIR_DE), new Object[] { formattedDate }));
      // Only the future-date case replaces the lock image, with a calendar icon.
      ImageLoader.with(context).load(R.drawable.ico_content_app_calendar).centerCrop().into(blockImageView);
    }
    else if ((type == 2) || (type == 4) || (type == 6))
    {
      conditionView.setText(LocalizedStrings.getLocalizedString(R.string.TR_COMPLETA_TODAS_LAS_SECCIONES));
    }
    else
    {
      conditionView.setText(LocalizedStrings.getLocalizedString(R.string.TR_COMPLETA_TODOS_LOS_CONTENIDOS));
    }
    // ThemeSettings.getInstance() is used here without a null check.
    conditionView.setTextColor(ThemeSettings.getInstance().getAccentColor());
    acceptView.setText(LocalizedStrings.getLocalizedString(R.string.TR_ACEPTAR));
    // The accept view gets a bordered background with the arguments 0, -16777216, 5 and 300.
    acceptView.setBackground(DrawableFactory.createBorderedBackground(0, -16777216, 5, 300));
    acceptView.setOnClickListener(new MultiActionClickListener2(this, 1));
  }
  
  @Override
  public final int getLayoutId()
  {
    return R.layout.dialog_blocker;
  }
}
