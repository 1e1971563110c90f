/*
 * Builds the end-of-game summary for an individual game: header title and subtitle, a progress
 * ring, the category, points, and correct and wrong counts. Each is exposed as a public field for
 * the caller to fill before showing dialog. The close icon and the accept button do the same
 * thing: dismiss the dialog, printing any failure, then call listener if it is set. Back presses
 * and outside taps are blocked, so the user can leave only through those two views.
 */
package dialog;

import android.annotation.SuppressLint;
import android.content.Context;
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
import app.assets.ui.LocalizedLabel;
import app.assets.ui.LocalizedStrings;
import app.errors.DialogCallback;
import app.model.ThemeSettings;

public final class IndividualGameResumeDialog {

    public Context context;
    public View root;
    public TextView title;
    public TextView subtitle;
    public CircularProgressBar progressBar;
    public ViewGroup center;
    public ImageView categoryIcon;
    public TextView categoryName;
    public TextView points;
    public TextView correctCount;
    public TextView errorCount;
    public Button acceptButton;
    /**
     * Left null here; the caller sets it to hear about either way of closing.
     */
    public DialogCallback listener;
    public AlertDialog dialog;

    @SuppressLint("InflateParams")
    public IndividualGameResumeDialog(Context context) {

        this.context = context;

        ThemeSettings theme = ThemeSettings.getInstance();

        // Without a theme the constructor returns before inflating, which leaves root, dialog and
        // every view field null.
        if (theme == null){
            return;
        }

        this.root = LayoutInflater.from(this.context).inflate(R.layout.dialog_individual_game_resume, null);

        final ImageView close = (ImageView) root.findViewById(R.id.img_dialog_individual_game_resume_close);

        // Dismissal comes first and any failure in it is swallowed, so listener is still notified
        // even if dismiss throws.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                IndividualGameResumeDialog complete = IndividualGameResumeDialog.this;

                try {complete.dialog.dismiss();}catch (Exception e1) {e1.printStackTrace();}

                DialogCallback r = complete.listener;
                if (r != null) r.onDialogClosed();
            }
        });

        ViewGroup header = (ViewGroup) root.findViewById(R.id.container_dialog_header);
        header.setBackgroundColor(theme.getPrimaryColor());
        title = (TextView) root.findViewById(R.id.tv_dialog_individual_game_resume_title);
        title.setTypeface(FontManager.getInstance().medium);
        title.setTextColor(theme.getTextColor());
        subtitle = (TextView) root.findViewById(R.id.tv_dialog_individual_game_resume_subtitle);
        subtitle.setTypeface(FontManager.getInstance().light);
        subtitle.setTextColor(theme.getTextColor());

        // The ring is looked up but given no colors here, unlike in the generic result dialog.
        progressBar = (CircularProgressBar) root.findViewById(R.id.circular_progress_dialog_individual_game_resume);

        center = (ViewGroup) root.findViewById(R.id.container_dialog_individual_game_resume_center);
        categoryIcon = (ImageView) root.findViewById(R.id.img_dialog_individual_game_resume_category);
        categoryName = (TextView) root.findViewById(R.id.tv_dialog_individual_game_resume_category_name);
        categoryName.setTypeface(FontManager.getInstance().condensedRegular);

        points = (TextView) root.findViewById(R.id.tv_dialog_individual_game_resume_points);
        points.setTypeface(FontManager.getInstance().condensedRegular);

        ImageView correctIcon = (ImageView) root.findViewById(R.id.img_dialog_individual_game_resume_correct);

        // The correct and wrong markers are rounded badges in colorOk and colorError. Their
        // captions are set through LocalizedLabel with a font and a string resource.
        correctIcon.setBackground(DrawableFactory.createRoundedBackground(this.context.getResources().getColor(R.color.colorOk), 10, 300));
        LocalizedLabel.set((TextView) root.findViewById(R.id.tv_dialog_individual_game_resume_correct),
                FontManager.getInstance().condensedRegular, R.string.TR_ACIERTOS);

        correctCount = (TextView) root.findViewById(R.id.tv_dialog_individual_game_resume_correct_cant);
        correctCount.setTypeface(FontManager.getInstance().condensedBold);

        ImageView errorIcon = (ImageView) root.findViewById(R.id.img_dialog_individual_game_resume_error);
        errorIcon.setBackground(DrawableFactory.createRoundedBackground(this.context.getResources().getColor(R.color.colorError), 10, 300));
        LocalizedLabel.set((TextView) root.findViewById(R.id.tv_dialog_individual_game_resume_error),
                FontManager.getInstance().condensedRegular, R.string.TR_FALLOS);

        errorCount = (TextView) root.findViewById(R.id.tv_dialog_individual_game_resume_error_cant);
        errorCount.setTypeface(FontManager.getInstance().condensedBold);

        acceptButton = (Button) root.findViewById(R.id.btn_dialog_individual_game_resume_accept);
        acceptButton.setTypeface(FontManager.getInstance().medium);
        acceptButton.setText(LocalizedStrings.getLocalizedString(R.string.TR_ACEPTAR));
        acceptButton.setTextColor(theme.getTextColor());
        acceptButton.setBackground(DrawableFactory.createRoundedBackground(theme.getPrimaryColor(), 10, 300));

        // These are the same steps as the close icon, so listener cannot tell accepting from
        // closing.
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) { IndividualGameResumeDialog complete = IndividualGameResumeDialog.this;
                try {complete.dialog.dismiss();}catch (Exception e1) {e1.printStackTrace();}

                DialogCallback r = complete.listener;
                if (r != null) r.onDialogClosed();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.AlertDialogTheme);
        builder.setView(this.root);

        this.dialog = builder.create();
        // With both flags off, back presses and outside taps do nothing, and only the two
        // listeners dismiss the dialog.
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.setCancelable(false);

    }

}
