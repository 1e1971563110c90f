/*
 * Builds a dialog that lets the user rate a question on five steps and shows the question's
 * current average. The constructor inflates the layout, tints the header, the five step labels and
 * the accept button with the theme's main colour, and creates the AlertDialog without showing it.
 * Picking a rating enables the accept button and stores the value. Accepting dismisses the dialog
 * and notifies the optional listener. averageRating and ratingCount are read only when the dialog
 * is shown, so callers must set them before calling show on dialog.
 */
package app.rating;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.assets.ui.DrawableFactory;
import app.assets.ui.FontManager;
import app.assets.ui.LocalizedStrings;
import app.errors.DialogCallback;
import app.model.ModelHelpers;
import app.model.ThemeSettings;
import app.widgets.RatingBar;

import com.bizfit.geppsac.R;

public final class RateQuestionDialog {
    /**
     * Starts disabled and is enabled only from the rating listener, so the user cannot accept
     * before choosing a rating.
     */
    public Button acceptButton;
    public int averageValue = 0;
    /** The question's average rating (0 to 5) and its number of ratings, shown when it opens. */
    public double averageRating;
    public int ratingCount;
    public TextView averageText;
    public Context context;
    /**
     * Created at the end of the constructor; the accept click handler dismisses it.
     */
    public AlertDialog dialog;
    /**
     * May stay null; the click handler checks for null before calling onDialogClosed.
     */
    public DialogCallback listener;
    public TextView pointsText;
    public ProgressBar progressBar;
    public RatingBar ratingView;
    /**
     * Holds the last value passed to onRatingSelected and stays 0 until the user picks a rating.
     */
    public int selectedRating;
    public double scoreValue = 0.0d;

    public RateQuestionDialog(Context context) {
        this.context = context;
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_rate_question, null);
        // With no current theme the fallback colour resource is kept; otherwise the theme's main
        // colour replaces it.
        ThemeSettings theme = ThemeSettings.getCurrent();
        int color = this.context.getResources().getColor(R.color.colorTie);
        if (theme != null) {
            color = theme.getMainColor();
        }
        View loadingContainer = inflate.findViewById(R.id.container_progress_bar_loading);
        this.progressBar = (ProgressBar) inflate.findViewById(R.id.determinateBar);
        this.progressBar.setProgressDrawable(DrawableFactory.createProgressDrawable(90, this.context.getResources().getColor(R.color.colorTextWhiteTrans), -1, this.context.getResources().getColor(R.color.colorError)));
        // A maximum of 100 matches the average scaled by 20 in onShow, so a full 5.0 average fills
        // the bar (5 * 20 = 100).
        this.progressBar.setMax(100);
        ViewGroup viewGroup = (ViewGroup) inflate.findViewById(R.id.container_dialog_rate_question_top);
        viewGroup.setBackgroundColor(color);
        TextView textView = (TextView) inflate.findViewById(R.id.tv_dialog_rate_question_title);
        textView.setTypeface(FontManager.getInstance().medium);
        textView.setText(LocalizedStrings.getLocalizedString(R.string.TR_VALORA));

        TextView textView2 = (TextView) inflate.findViewById(R.id.tv_dialog_rate_question_subtitle);
        textView2.setTypeface(FontManager.getInstance().light);
        textView2.setText(LocalizedStrings.getLocalizedString(R.string.TR_QUE_TE_HA_PARECIDO_LA_PREGUNTA));
        this.averageText = (TextView) inflate.findViewById(R.id.tv_dialog_rate_question_average);
        this.averageText.setTypeface(FontManager.getInstance().condensedLight);
        this.ratingView = new RatingBar(inflate.findViewById(R.id.view_dialog_rate_question_rate), false);
        // onRatingReset does nothing, so after a reset the button keeps its enabled state and
        // selectedRating keeps its last value.
        this.ratingView.ratingListener = new RatingBar.OnRatingChangedListener() {
            public final void onRatingSelected(int rating) {
                RateQuestionDialog.this.acceptButton.setEnabled(true);
                RateQuestionDialog.this.selectedRating = rating;
            }

            public final void onRatingReset() {
            }
        };
        // Five labels, one per rating step from lowest to highest, all get the regular font and
        // the same header colour.
        TextView textView3 = (TextView) inflate.findViewById(R.id.tv_dialog_rate_question_rate_1);
        textView3.setText(LocalizedStrings.getLocalizedString(R.string.TR_MALA));
        textView3.setTypeface(FontManager.getInstance().regular);
        TextView textView4 = (TextView) inflate.findViewById(R.id.tv_dialog_rate_question_rate_2);
        textView4.setText(LocalizedStrings.getLocalizedString(R.string.TR_REGULAR));
        textView4.setTypeface(FontManager.getInstance().regular);
        TextView textView5 = (TextView) inflate.findViewById(R.id.tv_dialog_rate_question_rate_3);
        textView5.setText(LocalizedStrings.getLocalizedString(R.string.TR_NORMAL));
        textView5.setTypeface(FontManager.getInstance().regular);
        TextView textView6 = (TextView) inflate.findViewById(R.id.tv_dialog_rate_question_rate_4);
        textView6.setText(LocalizedStrings.getLocalizedString(R.string.TR_BUENA));
        textView6.setTypeface(FontManager.getInstance().regular);
        TextView textView7 = (TextView) inflate.findViewById(R.id.tv_dialog_rate_question_rate_5);
        textView7.setText(LocalizedStrings.getLocalizedString(R.string.TR_GENIAL));
        textView7.setTypeface(FontManager.getInstance().regular);
        textView3.setTextColor(color);
        textView4.setTextColor(color);
        textView5.setTextColor(color);
        textView6.setTextColor(color);
        textView7.setTextColor(color);
        this.pointsText = (TextView) inflate.findViewById(R.id.tv_dialog_rate_question_points);
        this.pointsText.setTypeface(FontManager.getInstance().condensedRegular);
        // The points text takes the colorOk resource instead of the header colour.
        ModelHelpers.setTextColorRes(this.context, R.color.colorOk, this.pointsText);
        // INVISIBLE, not GONE, so the points text keeps its space in the layout while hidden.
        this.pointsText.setVisibility(View.INVISIBLE);
        this.acceptButton = (Button) inflate.findViewById(R.id.btn_dialog_rate_question_accept);
        this.acceptButton.setBackground(DrawableFactory.createButtonBackground(DrawableFactory.adjustColor(color, 150), 10, 300));
        this.acceptButton.setEnabled(false);
        this.acceptButton.setTypeface(FontManager.getInstance().medium);
        this.acceptButton.setText(LocalizedStrings.getLocalizedString(R.string.TR_ACEPTAR));
        this.acceptButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // Dismissal is requested before the callback, so the listener runs with the dialog
                // already closing.
                RateQuestionDialog.this.dialog.dismiss();
                if (RateQuestionDialog.this.listener != null) {
                    RateQuestionDialog.this.listener.onDialogClosed();
                }
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogTheme);
        builder.setView(inflate);
        this.dialog = builder.create();
        // The show listener runs each time the dialog is shown, so values changed between showings
        // are picked up.
        this.dialog.setOnShowListener(new android.content.DialogInterface.OnShowListener() {
            public final void onShow(android.content.DialogInterface shown) {
                // For averageRating 3.75 and ratingCount 12 this prints "3.8 (12)", with the
                // decimal separator taken from the default locale.
                RateQuestionDialog.this.averageText.setText(String.format(java.util.Locale.getDefault(), "%.1f (%d)",
                        RateQuestionDialog.this.averageRating, RateQuestionDialog.this.ratingCount));
                // Math.round of a double returns a long, hence the cast; 3.75 * 20 = 75.0 rounds
                // to 75 out of 100.
                RateQuestionDialog.this.progressBar.setProgress((int) Math.round(RateQuestionDialog.this.averageRating * 20));
            }
        });
    }
}
