/*
 * Builds a dialog on top of BasicDialog, whose constructor has already inflated the layout from
 * getLayoutId and built the inner AlertDialog before this constructor runs. This constructor looks
 * up the views, sets fonts and localized texts, and tints colors and backgrounds from
 * ThemeSettings when an instance exists. The subtitle, icon, description title and description
 * views are kept in public fields and get no text or image here, so the caller fills them before
 * showing. The close image and the accept button each get a listener built from this dialog and
 * the code 2.
 */
package dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.assets.ui.DrawableFactory;
import app.assets.ui.FontManager;
import app.assets.ui.LocalizedLabel;
import app.assets.ui.LocalizedStrings;
import app.chat.FragmentClickListener;
import app.chat.MultiClickListener;
import app.model.ThemeSettings;
import com.bizfit.geppsac.R;

public final class AchievementDialog extends BasicDialog {

  /**
   * Public so the caller can set the text; the constructor only gives it a typeface and, with a
   * theme, a color.
   */
  public TextView descriptionTitleView;
  public TextView descriptionView;
  public ImageView iconView;
  public TextView subtitleView;

  @SuppressLint("StringFormatInvalid")
  public AchievementDialog(Context context) {
    super(context);
    ((ImageView) contentView.findViewById(R.id.img_dialog_achievement_close))
        .setOnClickListener(new FragmentClickListener(this, 2));
    ThemeSettings themeSettings = ThemeSettings.getInstance();
    ViewGroup topContainer = (ViewGroup) contentView.findViewById(R.id.container_dialog_achievement_top);

    TextView titleView = (TextView) contentView.findViewById(R.id.tv_dialog_achievement_title);
    // The title is the only text set here; LocalizedLabel receives the view, a font and a string
    // resource together.
    LocalizedLabel.set(titleView, FontManager.getInstance().condensedRegular, R.string.TR_ENHORABUENA);
    (subtitleView = ((TextView) contentView.findViewById(R.id.tv_dialog_achievement_subtitle)))
        .setTypeface(FontManager.getInstance().light);

    ViewGroup centerContainer = (ViewGroup) contentView.findViewById(R.id.container_dialog_achievement_center);

    iconView = ((ImageView) contentView.findViewById(R.id.img_dialog_achievement_icon));
    (descriptionTitleView = ((TextView) contentView.findViewById(R.id.tv_dialog_achievement_description_title)))
        .setTypeface(FontManager.getInstance().condensedBold);
    (descriptionView = ((TextView) contentView.findViewById(R.id.tv_dialog_achievement_description)))
        .setTypeface(FontManager.getInstance().medium);

    Button acceptButton = (Button) contentView.findViewById(R.id.btn_dialog_achievement_accept);
    acceptButton.setText(LocalizedStrings.getLocalizedString(R.string.TR_ACEPTAR));
    // Without a ThemeSettings instance, every color and background below is skipped and the
    // layout's own values remain; the accept listener is attached after this block either way.
    if (themeSettings != null) {
      titleView.setTextColor(themeSettings.getTextColor());
      topContainer.setBackgroundColor(themeSettings.getAccentColor());
      // The center container and the accept button both take the accent color; only the second
      // argument differs, 0 here and 10 for the button.
      centerContainer.setBackground(DrawableFactory.createRoundedBackground(themeSettings.getAccentColor(), 0, 300));

      subtitleView.setTextColor(themeSettings.getTextColor());
      descriptionTitleView.setTextColor(themeSettings.getAccentColor());
      descriptionView.setTextColor(themeSettings.getAccentColor());

      acceptButton.setBackground(DrawableFactory.createRoundedBackground(themeSettings.getAccentColor(), 10, 300));

      acceptButton.setTextColor(themeSettings.getTextColor());
    }
    acceptButton.setOnClickListener(new MultiClickListener(this, 2));
  }

  @Override
  public final int getLayoutId() {
    // Read by the BasicDialog constructor before this constructor's body runs, so it must return a
    // constant and must not use fields of this class.
    return R.layout.dialog_achivement;
  }
}
