/*
 * Builds a dialog for a suggested question and keeps references to its views in public fields so
 * callers can fill them in. The constructor only sets fonts, the progress bar's drawable and
 * maximum, and the accept button's text and click handler. It sets no title, subtitle, average or
 * points text, no header colour and no rating listener. Accepting dismisses the dialog and then
 * notifies the optional listener. The AlertDialog is created but not shown here.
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
import app.widgets.RatingBar;

import com.bizfit.geppsac.R;

public final class SuggestedQuestionDialog {
    public Button acceptButton;

    public TextView averageText;

    public Context context;

    public AlertDialog dialog;

    public DialogCallback listener;

    /**
     * Kept as a field so callers can reach the loading area around the progress bar.
     */
    public ViewGroup loadingContainer;

    public TextView pointsText;

    public ProgressBar progressBar;

    public TextView questionTitleText;

    public RatingBar ratingView;

    public TextView subtitleText;

    public TextView titleText;

    public ViewGroup topContainer;

    public SuggestedQuestionDialog(Context context) {
        this.context = context;
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_suggested_question, null);
        this.topContainer = (ViewGroup) inflate.findViewById(R.id.container_dialog_suggested_question_top);
        this.loadingContainer = (ViewGroup) inflate.findViewById(R.id.container_progress_bar_loading);
        this.progressBar = (ProgressBar) inflate.findViewById(R.id.determinateBar);
        this.progressBar.setProgressDrawable(DrawableFactory.createProgressDrawable(90, context.getResources().getColor(R.color.colorTextWhiteTrans), -1, context.getResources().getColor(R.color.colorError)));
        // The progress range is 0 to 100; callers set the value themselves.
        this.progressBar.setMax(100);
        this.titleText = (TextView) inflate.findViewById(R.id.tv_dialog_suggested_question_title);
        this.titleText.setTypeface(FontManager.getInstance().medium);
        this.subtitleText = (TextView) inflate.findViewById(R.id.tv_dialog_suggested_question_subtitle);
        this.subtitleText.setTypeface(FontManager.getInstance().light);
        this.averageText = (TextView) inflate.findViewById(R.id.tv_dialog_suggested_question_question_average);
        this.averageText.setTypeface(FontManager.getInstance().condensedLight);
        // Created with true as the second argument, unlike RateQuestionDialog, and with no rating
        // listener attached here.
        this.ratingView = new RatingBar(inflate.findViewById(R.id.view_dialog_suggested_question_rate), true);
        this.pointsText = (TextView) inflate.findViewById(R.id.tv_dialog_suggested_question_points);
        this.pointsText.setTypeface(FontManager.getInstance().condensedRegular);
        this.questionTitleText = (TextView) inflate.findViewById(R.id.tv_dialog_suggested_question_question_title);
        this.questionTitleText.setTypeface(FontManager.getInstance().regular);
        this.acceptButton = (Button) inflate.findViewById(R.id.btn_dialog_suggested_question_accept);
        this.acceptButton.setTypeface(FontManager.getInstance().medium);
        this.acceptButton.setText(LocalizedStrings.getLocalizedString(R.string.TR_ACEPTAR));
        this.acceptButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // Dismissal comes first, then onDialogClosed, and only if a listener has been set.
                SuggestedQuestionDialog.this.dialog.dismiss();
                if (SuggestedQuestionDialog.this.listener != null) {
                    SuggestedQuestionDialog.this.listener.onDialogClosed();
                }
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogTheme);
        builder.setView(inflate);
        // Only created here; callers must call show on dialog to display it.
        this.dialog = builder.create();
    }
}
