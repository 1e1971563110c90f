/*
 * Drives the test section under a document: a test bar inviting the user to take the test, and a
 * result bar showing the grade, points earned and attempts. bindTestColors sets tint colours and
 * stores the document and folder. showResult then picks which bar is visible from the document
 * flags, the Game's date and the difference getMaxTries() minus getSortOrder(). Every clickable
 * part carries the tag "test", and onClick shows a no-connection dialog, shows a max-tries
 * message, or opens the document's content through Navigator.
 */
package app.document.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.custom.CircularProgressBar;

import app.assets.ui.DialogUtils;
import app.assets.ui.FontManager;
import app.assets.ui.ImageLoader2;
import app.assets.ui.LocalizedStrings;
import app.assets.ui.Navigator;
import network.NetworkUtils;
import app.format.CurrencyFormatter;
import app.model.ContentItem2;
import app.model.Folder;
import app.model.Game;
import app.model.ModelHelpers;
import app.model.VisualMode;
import dialog.NetworkErrorDialog;

public final class DocumentTestHolder
        implements View.OnClickListener {

    public ContentItem2 document;

    public Folder     folder;
    public Context    context;
    public View       testBar;
    public TextView   testLabel;
    public TextView   triesText;
    public ImageView  arrowIcon;
    public View       resultBar;
    public ImageView  resultArrowIcon;
    public TextView   redoText;
    public View       redoBackground;
    public TextView   redoTriesText;
    public TextView   pointsResultText;
    public TextView   gradeText;
    public TextView   pointsText;
    public CircularProgressBar progressBar;
    public Game       game;

    /**
     * Listeners and static texts are set once here. bindTestColors must run before showResult
     * because it assigns document, which showResult reads.
     */
    public DocumentTestHolder(View root, Context context) {
        this.context = context;
        ImageView documentationIcon = (ImageView) root.findViewById(R.id.show_doc_fragment_icon_test);
        testLabel = (TextView) root.findViewById(R.id.show_doc_fragment_tv_test);
        triesText = (TextView) root.findViewById(R.id.show_doc_fragment_tv_test_tries);
        arrowIcon = (ImageView) root.findViewById(R.id.show_doc_fragment_iv_arrow_test);

        // RESULT

        resultBar = root.findViewById(R.id.show_doc_test_result_bar);
        progressBar = (CircularProgressBar) root.findViewById(R.id.circular_progress_show_document_test_result);
        gradeText = (TextView) root.findViewById(R.id.show_doc_test_result_bar_grade);

        pointsResultText = (TextView)root.findViewById(R.id.show_doc_fragment_tv_test_result_points);
        pointsText = (TextView) root.findViewById(R.id.show_doc_tv_test_points_text);

        redoBackground = root.findViewById(R.id.redo_test_background);
        redoText = (TextView) root.findViewById(R.id.show_doc_fragment_tv_redo_test);
        redoTriesText = (TextView) root.findViewById(R.id.show_doc_fragment_tv_redo_tries);
        resultArrowIcon = (ImageView) root.findViewById(R.id.show_doc_fragment_iv_arrow_test_result);

        testBar = root.findViewById(R.id.show_doc_test_bar);
        testBar.setOnClickListener(DocumentTestHolder.this);
        testBar.setTag("test");

        redoBackground.setOnClickListener(DocumentTestHolder.this);
        redoBackground.setTag("test");

        arrowIcon.setOnClickListener(DocumentTestHolder.this);
        arrowIcon.setTag("test");

        resultArrowIcon.setTag("test");
        resultArrowIcon.setOnClickListener(DocumentTestHolder.this);


        redoText.setText(
                LocalizedStrings.getLocalizedString(R.string.TR_REPETIR_TEST));
        ImageLoader2.loadImage("DOCUMENTATION_TEST_ICON", documentationIcon);

        triesText.setTypeface(FontManager.getInstance().italic);
        testLabel.setText(LocalizedStrings.getLocalizedString(R.string.TR_DEMUESTRA_TU_CONOCIMIENTO));
        testLabel.setTypeface(FontManager.getInstance().condensedBold);

    }

    /**
     * INVISIBLE rather than GONE keeps the arrows' layout space. The reverse of this method is
     * done inline in showResult.
     */
    public void disableTestControls() {
        arrowIcon.setVisibility(View.INVISIBLE);
        resultArrowIcon.setVisibility(View.INVISIBLE);
        testBar.setEnabled(false);
        redoBackground.setEnabled(false);
    }


    /**
     * textColor starts at -1, which as an ARGB int is opaque white. The visual mode's colour
     * replaces it only when its label is non-null and non-empty, and the surface falls back to
     * gray when there is no folder.
     */
    public void bindTestColors(ContentItem2 document, Folder folder, VisualMode visualMode) {
        this.document = document;
        this.folder = folder;

        int   textColor = -1;
        int surfaceColor = folder != null ? folder.getColor() : Color.GRAY;

        if (visualMode != null && visualMode.getLabel() != null && !visualMode.getLabel().equals("")) {
            textColor = visualMode.getColorValue();
        }

        // The redo background, result arrow and redo texts are white on the surface colour
        // whatever the visual mode is.
        redoBackground.setBackgroundColor(surfaceColor);
        resultArrowIcon.setColorFilter(
                new PorterDuffColorFilter(-1, PorterDuff.Mode.SRC_IN));

        redoTriesText.setTextColor(-1);
        redoText.setTextColor(-1);

        testLabel.setTextColor(textColor);
        triesText.setTextColor(textColor);
        arrowIcon.setColorFilter(
                new PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_IN));
    }

    public void showResult(Game currentGame, Boolean justFinished) {
        game = currentGame;
        // A null justFinished is treated as false.
        if (justFinished != null && justFinished) {
            // Mark the document visible once the test has just been finished
            document.setVisible(true);
        }

        String pointsString = String.format(context.getResources().getConfiguration().locale, LocalizedStrings.getLocalizedString(R.string.TR_X_PUNTOS), CurrencyFormatter.formatNumber(context, document.getUpdatedTime()));
        // Worked example: maxTries 3 and sortOrder 1 give 2; sortOrder 5 gives -2, which is
        // floored to 0. The singular TR_1_INTENTO string is used only when the result is exactly
        // 1.
        long usedAttempts = document.getMaxTries() - document.getSortOrder() < 0L ? 0L : document.getMaxTries() - document.getSortOrder();
        String usedAttemptsString = String.format(usedAttempts == 1 ? LocalizedStrings.getLocalizedString(R.string.TR_1_INTENTO) : LocalizedStrings.getLocalizedString(R.string.TR_X_INTENTOS), usedAttempts);

        String attemptsSummary = String.format("(%s, %s)", pointsString, (usedAttemptsString));

        // Only documents editable by the current user and not interactive show either bar; all
        // others hide both.
        if (document.isEditableByCurrentUser() && !document.isInteractive()) {
            // The result bar needs an available document and a game with a non-null, non-zero
            // date; otherwise the test bar branch runs.
            if (document.isAvailable() && (game != null && game.getDate() != null && game.getDate().getTime() != 0L)) {
                // The score is unboxed below, so a dated game with a null score throws.
                Double score = game.getScore();
                gradeText.setText(CurrencyFormatter.formatDecimal(context, score));
                progressBar
                        .setProgress((int) Math.round(score * 10.0));
                // A score equal to document.getScore() counts as passed, which selects the OK
                // colours and the approved text.
                if (score >= document.getScore()) {
                    pointsResultText.setText(String.format(context.getResources().getConfiguration().locale, "+ %s", CurrencyFormatter.formatNumber(context, document.getUpdatedTime())));
                    ModelHelpers
                            .setTextColorRes(context, R.color.colorOkLight,
                                    gradeText);
                    redoBackground.setBackgroundColor(
                            context.getResources().getColor(R.color.colorOk));
                    redoText.setText(LocalizedStrings.getLocalizedString(R.string.TR_APROBADO));
                } else {
                    pointsResultText.setText("+0");
                    ModelHelpers
                            .setTextColorRes(context,
                                    R.color.colorErrorLight, gradeText);
                    redoBackground.setBackgroundColor(
                            context.getResources().getColor(R.color.colorError));
                    redoText.setText(LocalizedStrings.getLocalizedString(R.string.TR_NO_APROBADO));
                }

                // When the difference is zero or below, the redo controls are disabled and the
                // attempts line is hidden.
                if (document.getMaxTries() - document.getSortOrder() <= 0L) {
                    disableTestControls();
                    redoTriesText.setVisibility(View.GONE);
                }

                // The singular form is used only when getUpdatedTime() is exactly 1; null falls
                // through to the plural.
                int stringCode = (document.getUpdatedTime() != null && document.getUpdatedTime() == 1L) ? R.string.TR_PUNTO : R.string.TR_PUNTOS;

                pointsText.setText(LocalizedStrings.getLocalizedString(stringCode).toLowerCase());
                redoTriesText.setText(attemptsSummary);
                testBar.setVisibility(View.GONE);
                resultBar.setVisibility(View.VISIBLE);
            } else {
                if (document.isAvailable()) {
                    triesText.setText(attemptsSummary);
                    testBar.setBackgroundColor(
                            folder != null && folder.getChildren() != null ? folder.getColor() : Color.GRAY);

                    // Re-enables the arrows and click targets when tries remain, undoing an
                    // earlier disableTestControls on this holder.
                    if (document.getMaxTries() - document.getSortOrder() > 0L) {
                        arrowIcon.setVisibility(View.VISIBLE);
                        resultArrowIcon.setVisibility(View.VISIBLE);
                        testBar.setEnabled(true);
                        redoBackground.setEnabled(true);
                    } else {
                        disableTestControls();
                    }
                } else {
                    // An unavailable document gets the TR_ANTES_COMPLETA_EL_CONTENIDO text in
                    // parentheses, a light gray bar and disabled controls.
                    triesText.setText(String.format("(%s)", LocalizedStrings.getLocalizedString(R.string.TR_ANTES_COMPLETA_EL_CONTENIDO)));
                    testBar.setBackgroundColor(Color.LTGRAY);
                    disableTestControls();
                }
                testBar.setVisibility(View.VISIBLE);
                resultBar.setVisibility(View.GONE);
            }
        } else {
            testBar.setVisibility(View.GONE);
            resultBar.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        // All four clickable views share this tag; a view without a tag would throw on toString.
        if ("test".equals(v.getTag().toString())) {
            // The connection check comes first, so nothing is opened offline. DismissListener is
            // given to the dialog as its cancel listener.
            if (!NetworkUtils.isNetworkAvailable(context)) {
                final NetworkErrorDialog dialog = new NetworkErrorDialog(context,
                        LocalizedStrings.getLocalizedString(R.string.TR_NO_ES_POSIBLE_REALIZAR_ESTA_ACCION_SIN_CONEXION_A_INTERNET),
                        LocalizedStrings.getLocalizedString(R.string.TR_ACEPTAR));
                dialog.setCancelListener(new DismissListener(dialog));
                dialog.show();
            } else {
                // The max-tries message appears only when getFavorite() is true and the difference
                // is zero or below; otherwise the content is opened.
                if(document.getFavorite() && (document.getMaxTries() - document.getSortOrder() <= 0L)) {
                    DialogUtils.showMessage(context,LocalizedStrings.getLocalizedString(R.string.TR_HAS_ALCANZADO_EL_MAXIMO_NUMERO_DE_INTENTOS));
                } else {
                    Navigator
                        .openContent(document, null, context, false,
                                false, false, false, false);
                }
            }
        }
    }
}
