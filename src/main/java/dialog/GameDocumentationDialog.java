/*
 * Builds, but does not show, a themed confirmation dialog for the start of a documentation test,
 * filled from one ContentItem2: its title and type, the minimum mark, the points for passing and
 * the tries left, with a full progress ring around an icon. The AlertDialog is kept in dialog for
 * the caller to show. Back presses and outside taps cannot cancel it, so only code, such as the
 * listeners on its close icon and accept button, can close it. Both of those listeners receive
 * this object.
 */
package dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.custom.CircularProgressBar;

import app.assets.ui.DrawableFactory;
import app.assets.ui.FontManager;
import app.assets.ui.ImageLoader2;
import app.assets.ui.LocalizedStrings;
import app.errors.DialogCallback;
import app.format.CurrencyFormatter;
import app.model.ContentItem2;
import app.model.ThemeSettings;

public final class GameDocumentationDialog {

    /**
     * The constructor leaves callback and listener null, so they are set from outside; dialog also
     * stays null when no theme is available.
     */
    public Callback callback;
    public DialogCallback listener;
    public AlertDialog dialog;

    public GameDocumentationDialog(Context context, final ContentItem2 category) {

        ThemeSettings theme = ThemeSettings.getInstance();

        // The layout is inflated before the theme check, so when there is no theme it is built and
        // then discarded.
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_documentation_game, null);

        // Without a theme the constructor returns early and dialog stays null, so a caller has to
        // check it before showing.
        if (theme == null){
            return;
        }

        final ImageView close = (ImageView) root.findViewById(R.id.img_dialog_documentation_game_close);
        // The close icon and the accept button use two different listener classes, each
        // constructed with this object and 0.
        close.setOnClickListener(new TypedClickListener(this, 0));

        ViewGroup header = (ViewGroup) root.findViewById(R.id.container_dialog_documentation_game_header);
        header.setBackgroundColor(theme.getPrimaryColor());
        final TextView title = (TextView) root.findViewById(R.id.tv_dialog_documentation_game_title);
        title.setTypeface(FontManager.getInstance().medium);
        title.setTextColor(theme.getTextColor());
        final TextView subtitle1 = (TextView) root.findViewById(R.id.tv_dialog_documentation_game_subtitle1);
        subtitle1.setTypeface(FontManager.getInstance().light);
        subtitle1.setTextColor(theme.getTextColor());
        final TextView subtitle2 = (TextView) root.findViewById(R.id.tv_dialog_documentation_game_subtitle2);
        subtitle2.setTypeface(FontManager.getInstance().light);
        subtitle2.setTextColor(theme.getTextColor());

        // The three figures and their captions all take the theme's primary color, matching the
        // header background.
        final TextView minimumQualification = (TextView) root.findViewById(R.id.tv_dialog_documentation_game_minimum_qualification);
        minimumQualification.setTypeface(FontManager.getInstance().condensedBoldItalic);
        minimumQualification.setTextColor(theme.getPrimaryColor());
        final TextView textMinimumQualification = (TextView) root.findViewById(R.id.tv_dialog_documentation_game_text_minimum_qualification);
        textMinimumQualification.setTypeface(FontManager.getInstance().condensedBold);
        textMinimumQualification.setTextColor(theme.getPrimaryColor());
        final TextView awardedPoints = (TextView) root.findViewById(R.id.tv_dialog_documentation_game_awarded_points);
        awardedPoints.setTypeface(FontManager.getInstance().condensedBold);
        awardedPoints.setTextColor(theme.getPrimaryColor());

        final TextView textAwardedPoints = (TextView) root.findViewById(R.id.tv_dialog_documentation_game_text_awarded_points);
        textAwardedPoints.setTypeface(FontManager.getInstance().condensedBold);
        textAwardedPoints.setTextColor(theme.getPrimaryColor());
        final TextView leftTries = (TextView) root.findViewById(R.id.tv_dialog_documentation_game_left_tries);
        leftTries.setTypeface(FontManager.getInstance().medium);
        leftTries.setTextColor(theme.getPrimaryColor());


        // Two of these resource colors are overwritten below; only the colorTie secondary color
        // survives.
        final CircularProgressBar progressBar = (CircularProgressBar) root.findViewById(R.id.circular_progress_dialog_documentation_game);
        progressBar.setBackgroundProgressColor(context.getResources().getColor(R.color.colorError));
        progressBar.setSecondaryProgressColor(context.getResources().getColor(R.color.colorTie));
        progressBar.setProgressColor(context.getResources().getColor(R.color.colorOk));

        final ViewGroup center = (ViewGroup) root.findViewById(R.id.container_dialog_documentation_game_center);
        ImageView categoryImage = (ImageView) root.findViewById(R.id.img_dialog_documentation_game_category);
        // The icon is loaded from a fixed image key, not from the category item.
        ImageLoader2.loadImage("DOCUMENTATION_TEST_ICON",categoryImage);

        final Button accept = (Button) root.findViewById(R.id.btn_dialog_individual_game_resume_accept);
        accept.setTypeface(FontManager.getInstance().medium);
        accept.setText(LocalizedStrings.getLocalizedString(R.string.TR_ACEPTAR));
        accept.setTextColor(theme.getTextColor());
        // Rounded background in the primary color with the theme text color, the same pairing as
        // the header.
        accept.setBackground(DrawableFactory.createRoundedBackground(theme.getPrimaryColor(), 10, 300));

        accept.setOnClickListener(new RoutedClickListener(this,0));


        title.setText(LocalizedStrings.getLocalizedString(R.string.TR_ATENCION));
        subtitle1.setText(LocalizedStrings.getLocalizedString(R.string.TR_VAS_A_REALIZAR_EL_TEST));
        // Example: a title "Fire safety" with type "Exam" shows as "Fire safety (Exam)".
        subtitle2.setText(String.format("%s (%s)", category.getTitle(), category.getTypeI18n()));

        // The minimum mark goes through formatDecimal, while the points below go through
        // formatNumber.
        minimumQualification.setText(CurrencyFormatter.formatDecimal(context, category.getMinimumQualification()));
        textMinimumQualification.setText(LocalizedStrings.getLocalizedString(R.string.TR_NOTA_MINIMA));

        awardedPoints.setText(CurrencyFormatter.formatNumber(context, category.getAwardedPoints()));
        textAwardedPoints.setText(LocalizedStrings.getLocalizedString(R.string.TR_PUNTOS_POR_APROBAR));

        // Tries left is max minus used, as a long. For example, max 3 and used 1 put 2 into the
        // localized format string.
        long leftTriesCount = category.getMaxTries() - category.getUsedTries();
        leftTries.setText(String.format(LocalizedStrings.getLocalizedFormatString(R.string.TR_X_INTENTOS_RESTANTES), leftTriesCount));


        // With max and progress both 100, the ring is always drawn full. Its background is set to
        // the primary color and then to white, and white wins because it is set last.
        progressBar.setMax(100);
        progressBar.setBackgroundProgressColor(theme.getPrimaryColor());
        progressBar.setProgressColor(theme.getPrimaryColor());
        progressBar.setBackgroundProgressColor(Color.WHITE);
        progressBar.setProgress(100);

        final AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.AlertDialogTheme);

        // The center panel gets a primary-color border on a white fill.
        center.setBackground(DrawableFactory.createBorderedBackground(theme.getPrimaryColor(), Color.WHITE, 16, 300));

        builder.setView(root);

        dialog = builder.create();
        // Both flags are off, so back presses and outside taps leave the dialog open.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

    }

    /** The screen the dialog belongs to. */
    public interface Callback {
        /** The dialog was closed without accepting it. */
        void onClosed();
    }

}
