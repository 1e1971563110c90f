/*
 * Builds a statistics screen for the user's suggested and rated questions and keeps it in step
 * with the server. onCreateView inflates and styles the layout, keeps the number views in fields,
 * sets the suggest and rate buttons from QuestionPermissions and shows a loading state. Each
 * onResume redraws from the count fields, sends a statistics request and logs a menu-access event.
 * A successful STATISTICS response is copied into the same fields on the handler's thread, then
 * updateStats redraws and the loading state is hidden. updateStats dereferences the views, so it
 * relies on onCreateView having run first.
 */
package app.content;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmeren.pelriren.custom.CircularProgressBar;

import network.ServerResponse;
import app.assets.ui.DialogUtils;
import app.assets.ui.DrawableFactory;
import app.assets.ui.FontManager;
import app.assets.ui.LocalizedStrings;
import app.assets.ui.SessionManager;
import logging.DateFormatter;
import tracking.ConfigResult;
import app.createdoc.DataRequest;
import app.createdoc.ResponseParser;
import app.model.ThemeSettings;
import app.model.UserSession;
import app.permissions.QuestionPermissions;
import stats.StatisticsResponse;
import app.subscriptions.Unsubscriber;
import app.widgets.RatingBar;
import app.format.CurrencyFormatter;

/**
 * Fragment que muestra la info del juego PelriRen (preguntas sugeridas, valoraciones, puntos...) del usuario
 */
public class PelriRenFragment extends BaseTabFragment {

    /**
     * Created in onCreateView with the no-argument constructor, so it posts to the looper of the
     * thread that built the view, normally the main thread; onResponse routes every dialog and
     * view update through it.
     */
    public Handler handler;

    /**
     * Kept as a field because updateStats enables it or greys it out each time the statistics
     * change.
     */
    public Button rateButton;

    /**
     * The number views are kept as fields because updateStats writes them; title views that only
     * get fixed text stay local to onCreateView.
     */
    public CircularProgressBar progressBar;
    public TextView acceptedView;
    public TextView refusedView;
    public TextView pendingView;
    public TextView averageRateView;
    public RatingBar rateBar;
    public TextView pointsView;
    public TextView valuedView;
    public TextView rightPointsView;
    public TextView pendingRateView;

    /**
     * All stat fields start at zero and are written only in the STATISTICS branch of onResponse;
     * updateStats reads them, so the first onResume draws zeros until the response arrives.
     */
    public int acceptedCount, pendingCount, refusedCount;
    public double averageRating;
    public int addPoints;
    public int valuedQuestions;
    public int pendingRatings;
    public int rightPoints;


    @Override
    public int getLayoutId() {
        return com.bizfit.geppsac.R.layout.fragment_pelriren;
    }


    /**
     * Set in onCreateView; permissions combines the current session with the SessionManager
     * configuration and decides both buttons and whether the rating section is shown.
     */
    public UserSession userSession;
    public ThemeSettings theme;
    public QuestionPermissions permissions;

    /**
     * Construye el fragment y añade los listeners a los botones
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated here directly from the same resource getLayoutId returns; this method does not
        // call super.onCreateView.
        View viewContainer = inflater.inflate(com.bizfit.geppsac.R.layout.fragment_pelriren, container, false);

        userSession = UserSession.getInstance();
        theme = ThemeSettings.getInstance();
        permissions = new QuestionPermissions(
                userSession, SessionManager.getInstance().getConfiguration()
        );

        handler = new Handler();

        // Each section gets its color from ThemeSettings once, while the view is built.
        viewContainer.setBackgroundColor(theme.getBackgroundColor());

        // Kept in a local because it is stretched to fill the screen further down when rating is
        // not allowed.
        ViewGroup containerAdd = (ViewGroup) viewContainer.findViewById(com.bizfit.geppsac.R.id.container_fragment_pelriren_add_question);
        ((ViewGroup) viewContainer.findViewById(com.bizfit.geppsac.R.id.container_fragment_pelriren_add_question_add)).setBackgroundColor(theme.getBackgroundColor());
        ((ViewGroup) viewContainer.findViewById(com.bizfit.geppsac.R.id.container_fragment_pelriren_add_question_suggested)).setBackgroundColor(theme.getSecondaryBackgroundColor());
        ((ViewGroup) viewContainer.findViewById(com.bizfit.geppsac.R.id.container_fragment_pelriren_add_question_rate)).setBackgroundColor(theme.getTertiaryBackgroundColor());
        ((ViewGroup) viewContainer.findViewById(com.bizfit.geppsac.R.id.container_fragment_pelriren_add_question_points)).setBackgroundColor(theme.getAccentColor());
        TextView addpointTitle = (TextView) viewContainer.findViewById(com.bizfit.geppsac.R.id.tv_fragment_pelriren_add_question_add);
        addpointTitle.setTypeface(FontManager.getInstance().condensedRegular);
        addpointTitle.setText(LocalizedStrings.getLocalizedString(com.bizfit.geppsac.R.string.TR_GANA_PUNTOS_CREANDO_PREGUNTAS));
        addpointTitle.setTextColor(theme.getTextColor());

        TextView suggestedTitle = (TextView) viewContainer.findViewById(com.bizfit.geppsac.R.id.tv_fragment_pelriren_add_question_suggested_question_title);
        suggestedTitle.setTypeface(FontManager.getInstance().condensedRegular);
        suggestedTitle.setText(LocalizedStrings.getLocalizedString(com.bizfit.geppsac.R.string.TR_MIS_PREGUNTAS_SUGERIDAS));
        suggestedTitle.setTextColor(theme.getTextColor());
        progressBar = (CircularProgressBar) viewContainer.findViewById(com.bizfit.geppsac.R.id.circular_progress_fragment_pelriren_add_question_resume);
        // These starting values are replaced on the first onResume, where updateStats sets max,
        // progress and secondary progress from the count fields.
        progressBar.setProgress(18);   // Main Progress
        progressBar.setSecondaryProgress(21); // Secondary Progress
        progressBar.setMax(25); // Maximum Progress
        progressBar.setTextColor(theme.getTextColor());

        refusedView = (TextView) viewContainer.findViewById(com.bizfit.geppsac.R.id.tv_fragment_pelriren_add_question_suggested_refused);
        refusedView.setTypeface(FontManager.getInstance().condensedRegular);
        // The rounded status backgrounds are applied only when isAdded() is true; otherwise the layout's
        // own background stays.
        if (isAdded())
            refusedView.setBackground(DrawableFactory.createRoundedBackground(getResources().getColor(com.bizfit.geppsac.R.color.colorError), 0, 300));

        TextView refusedTitleView = (TextView) viewContainer.findViewById(com.bizfit.geppsac.R.id.tv_fragment_pelriren_add_question_suggested_refused_title);
        refusedTitleView.setTypeface(FontManager.getInstance().condensedRegular);
        refusedTitleView.setText(LocalizedStrings.getLocalizedString(com.bizfit.geppsac.R.string.TR_RECHAZADAS));
        refusedTitleView.setTextColor(theme.getTextColor());

        pendingView = (TextView) viewContainer.findViewById(com.bizfit.geppsac.R.id.tv_fragment_pelriren_add_question_suggested_pending);
        pendingView.setTypeface(FontManager.getInstance().condensedRegular);
        if (isAdded())
            pendingView.setBackground(DrawableFactory.createRoundedBackground(getResources().getColor(com.bizfit.geppsac.R.color.colorTie), 0, 300));

        TextView pendingTitleView = (TextView) viewContainer.findViewById(com.bizfit.geppsac.R.id.tv_fragment_pelriren_add_question_suggested_pending_title);
        pendingTitleView.setTypeface(FontManager.getInstance().condensedRegular);
        pendingTitleView.setText(LocalizedStrings.getLocalizedString(com.bizfit.geppsac.R.string.TR_PENDIENTES));
        pendingTitleView.setTextColor(theme.getTextColor());

        acceptedView = (TextView) viewContainer.findViewById(com.bizfit.geppsac.R.id.tv_fragment_pelriren_add_question_suggested_accepted);
        acceptedView.setTypeface(FontManager.getInstance().condensedRegular);
        if (isAdded())
            acceptedView.setBackground(DrawableFactory.createRoundedBackground(getResources().getColor(com.bizfit.geppsac.R.color.colorOk), 0, 300));

        TextView acceptedTitleView = (TextView) viewContainer.findViewById(com.bizfit.geppsac.R.id.tv_fragment_pelriren_add_question_suggested_accepted_title);
        acceptedTitleView.setTypeface(FontManager.getInstance().condensedRegular);
        acceptedTitleView.setText(LocalizedStrings.getLocalizedString(com.bizfit.geppsac.R.string.TR_ACEPTADAS));
        acceptedTitleView.setTextColor(theme.getTextColor());
        TextView averagePoints = (TextView) viewContainer.findViewById(com.bizfit.geppsac.R.id.tv_fragment_pelriren_add_question_rate_average_title);
        averagePoints.setTypeface(FontManager.getInstance().condensedRegular);
        averagePoints.setText(LocalizedStrings.getLocalizedString(com.bizfit.geppsac.R.string.TR_VALORACION_MEDIA));
        averagePoints.setTextColor(theme.getTextColor());
        averageRateView = (TextView) viewContainer.findViewById(com.bizfit.geppsac.R.id.tv_fragment_pelriren_add_question_rate_average);
        averageRateView.setTypeface(FontManager.getInstance().light);
        averageRateView.setTextColor(theme.getTextColor());
        // The stars are driven through this RatingBar wrapper around the layout view; updateStats
        // passes averageRating to it.
        rateBar = new RatingBar(viewContainer.findViewById(com.bizfit.geppsac.R.id.view_fragment_pelriren_add_question_rate), true);

        TextView pointsTitleView = (TextView) viewContainer.findViewById(com.bizfit.geppsac.R.id.tv_fragment_pelriren_add_question_points_title);
        pointsTitleView.setTypeface(FontManager.getInstance().condensedRegular);
        pointsTitleView.setText(LocalizedStrings.getLocalizedString(com.bizfit.geppsac.R.string.TR_PUNTOS));
        pointsTitleView.setTextColor(theme.getTextColor());
        pointsView = (TextView) viewContainer.findViewById(com.bizfit.geppsac.R.id.tv_fragment_pelriren_add_question_points);
        pointsView.setTypeface(FontManager.getInstance().light);
        pointsView.setTextColor(theme.getTextColor());

        Button addQuestionButton = (Button) viewContainer.findViewById(com.bizfit.geppsac.R.id.btn_fragment_pelriren_add_question_add);
        addQuestionButton.setTypeface(FontManager.getInstance().regular);
        addQuestionButton.setText(LocalizedStrings.getLocalizedString(com.bizfit.geppsac.R.string.TR_SUGERIR_PREGUNTA));
        addQuestionButton.setTextColor(theme.getTextColor());

        // When suggesting is allowed the button is enabled with the accent background; otherwise
        // it is always disabled, but the grey style is applied only while isAdded() is true.
        if (permissions.canSuggestQuestions()) {
            addQuestionButton.setTextColor(theme.getTextColor());
            addQuestionButton.setBackground(DrawableFactory.createRoundedBackground(theme.getAccentColor(), 10, 300));
            addQuestionButton.setEnabled(true);
        } else {
            if (isAdded()) {
                addQuestionButton.setTextColor(getResources().getColor(com.bizfit.geppsac.R.color.colorBackgroundTranslucentWhite));
                addQuestionButton.setBackground(DrawableFactory.createDisabledBackground(getResources().getColor(com.bizfit.geppsac.R.color.colorGray), 10, 300));
            }
            addQuestionButton.setEnabled(false);
        }

        // The listener is set even on a disabled button; Android delivers no clicks to a view
        // while it is disabled.
        addQuestionButton.setOnClickListener(new SuggestQuestionClickListener(this));


        ViewGroup containerRate = (ViewGroup) viewContainer.findViewById(com.bizfit.geppsac.R.id.container_fragment_pelriren_right_question);
        ViewGroup rightQuestionContainer = (ViewGroup)viewContainer.findViewById(com.bizfit.geppsac.R.id.container_fragment_pelriren_right_question_right_question);
        rightQuestionContainer.setBackgroundColor(theme.getHighlightColor());
        TextView rightQuestionTitle = (TextView) viewContainer.findViewById(com.bizfit.geppsac.R.id.tv_fragment_pelriren_right_question_title);
        rightQuestionTitle.setTypeface(FontManager.getInstance().condensedRegular);
        rightQuestionTitle.setText(LocalizedStrings.getLocalizedString(com.bizfit.geppsac.R.string.TR_GANA_PUNTOS_VALORANDO_PREGUNTAS));
        rightQuestionTitle.setTextColor(theme.getTextColor());

        pendingRateView = (TextView) viewContainer.findViewById(com.bizfit.geppsac.R.id.tv_fragment_pelriren_right_question_pending);
        pendingRateView.setTypeface(FontManager.getInstance().italic);
        pendingRateView.setTextColor(theme.getTextColor());

        rateButton = (Button) viewContainer.findViewById(com.bizfit.geppsac.R.id.btn_fragment_pelriren_right_questions);
        rateButton.setTypeface(FontManager.getInstance().regular);
        rateButton.setText(LocalizedStrings.getLocalizedString(com.bizfit.geppsac.R.string.TR_VALORAR_PREGUNTAS));
        rateButton.setTextColor(theme.getTextColor());
        // This first state of the rate button is replaced by updateStats, which also requires
        // pendingRatings above zero.
        if (permissions.canRateQuestions()) {
            rateButton.setBackground(DrawableFactory.createRoundedBackground(theme.getAccentColor(), 10, 300));
            rateButton.setEnabled(true);
        } else {
            if (isAdded()) {
                rateButton.setTextColor(getResources().getColor(com.bizfit.geppsac.R.color.colorBackgroundTranslucentWhite));
                rateButton.setBackground(DrawableFactory.createDisabledBackground(getResources().getColor(com.bizfit.geppsac.R.color.colorGray), 10, 300));
            }
            rateButton.setEnabled(false);
        }
        // Visible regardless of permission; only its enabled state and style vary.
        rateButton.setVisibility(View.VISIBLE);
        rateButton.setOnClickListener(new PelrirenCategoryClickListener(this));


        ViewGroup containerQuestions = (ViewGroup) viewContainer.findViewById(com.bizfit.geppsac.R.id.container_fragment_pelriren_right_question_questions);
        containerQuestions.setBackgroundColor(theme.getSecondaryBackgroundColor());
        TextView categories = (TextView) viewContainer.findViewById(com.bizfit.geppsac.R.id.tv_fragment_pelriren_right_question_questions_title);
        categories.setTypeface(FontManager.getInstance().condensedRegular);
        categories.setText(LocalizedStrings.getLocalizedString(com.bizfit.geppsac.R.string.TR_PREGUNTAS_VALORADAS));
        categories.setTextColor(theme.getTextColor());
        valuedView = (TextView) viewContainer.findViewById(com.bizfit.geppsac.R.id.tv_fragment_pelriren_right_question_questions);
        valuedView.setTypeface(FontManager.getInstance().light);
        valuedView.setTextColor(theme.getTextColor());

        ViewGroup containerPoints = (ViewGroup) viewContainer.findViewById(com.bizfit.geppsac.R.id.container_fragment_pelriren_right_question_points);
        containerPoints.setBackgroundColor(theme.getBackgroundColor());
        TextView rightPointsTitle = (TextView) viewContainer.findViewById(com.bizfit.geppsac.R.id.tv_fragment_pelriren_right_question_points_title);
        rightPointsTitle.setTypeface(FontManager.getInstance().condensedRegular);
        rightPointsTitle.setText(LocalizedStrings.getLocalizedString(com.bizfit.geppsac.R.string.TR_PUNTOS));
        rightPointsTitle.setTextColor(theme.getTextColor());
        rightPointsView = (TextView) viewContainer.findViewById(com.bizfit.geppsac.R.id.tv_fragment_pelriren_right_question_points);
        rightPointsView.setTypeface(FontManager.getInstance().light);
        rightPointsView.setTextColor(theme.getTextColor());

        // Without rate permission the add section gets MATCH_PARENT (-1) width and height and the
        // rating section is removed from layout, leaving the add section alone on screen.
        if (!permissions.canRateQuestions()) {
            containerAdd.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
            containerRate.setVisibility(View.GONE);
        }

        // The loading state stays up until a successful STATISTICS response reaches hideLoading in
        // onResponse.
        showLoading();
        return viewContainer;
    }

    /**
     * Actualiza los textos del fragment y solicita las estadisticas al servidor
     */
    @Override
    public void onResume() {
        super.onResume();

        // Redrawing before the request shows the last stored values, zeros the first time, while
        // the new statistics load.
        updateStats();

        // The request carries the session token and the code 7, and ResponseParser is built with
        // the same code; this fragment receives the result in onResponse.
        requestWithConnectionCheck(new DataRequest(SessionManager.getInstance().getToken(), 7), new ResponseParser(7), this);

        // One menu-access event is logged on every resume.
        ConfigResult.getInstance().notifyEvent("MENU_ACCESS", "PELRIREN", "");
    }

    /**
     * Copies the stat fields into the views and sets the rate button's state; every view it
     * touches is assigned in onCreateView, and the server path calls it on the handler's thread.
     */
    public void updateStats() {

        // Worked example: 3 accepted, 2 pending and 1 refused give the text "6", max 6, progress 3
        // and secondary progress 5, so progress covers accepted and secondary progress covers
        // accepted plus pending.
        progressBar.setText(String.valueOf(acceptedCount + pendingCount + refusedCount));
        progressBar.setMax(acceptedCount + pendingCount + refusedCount);
        progressBar.setProgress(acceptedCount);
        progressBar.setSecondaryProgress(acceptedCount + pendingCount);

        // With no questions at all the background ring takes the translucent color, with any
        // questions the error color; either color changes only while isAdded() is true.
        if (acceptedCount + pendingCount + refusedCount == 0) {
            if (isAdded())
                progressBar.setBackgroundProgressColor(progressBar.getContext().getResources().getColor(com.bizfit.geppsac.R.color.colorTextWhiteTrans));
        } else {
            if (isAdded())
                progressBar.setBackgroundProgressColor(progressBar.getContext().getResources().getColor(com.bizfit.geppsac.R.color.colorError));
        }

        // The average text changes only when isAdded() holds and requireActivity() is not null; the rating bar below
        // is always updated.
        if (isAdded() && requireActivity() != null)
            averageRateView.setText(CurrencyFormatter.formatDecimal(requireActivity(), averageRating));
        // The bar receives the raw average, for example 3.5, while the text above is formatted by
        // CurrencyFormatter.formatDecimal with the activity as context.
        rateBar.setRating(averageRating);
        pointsView.setText(String.valueOf(addPoints));
        valuedView.setText(String.valueOf(valuedQuestions));
        rightPointsView.setText(String.valueOf(rightPoints));
        acceptedView.setText(String.valueOf(acceptedCount));
        pendingView.setText(String.valueOf(pendingCount));
        refusedView.setText(String.valueOf(refusedCount));

        // The localized format string receives pendingRatings as its only argument.
        pendingRateView.setText(String.format(LocalizedStrings.getLocalizedFormatString(com.bizfit.geppsac.R.string.TR_PREGUNTAS_POR_VALORAR_PLACEHOLDER), pendingRatings));

        // Enabled only when there is something to rate and the user may rate; pendingRatings of 0
        // disables it even with permission. The disabled flag is always set, the grey style only
        // while isAdded() is true.
        if (pendingRatings > 0 && permissions.canRateQuestions()) {
            rateButton.setEnabled(true);
            rateButton.setBackground(DrawableFactory.createRoundedBackground(theme.getAccentColor(), 10, 300));
            rateButton.setTextColor(theme.getTextColor());
        } else {
            rateButton.setEnabled(false);
            if (isAdded()) {
                rateButton.setTextColor(getResources().getColor(com.bizfit.geppsac.R.color.colorBackgroundTranslucentWhite));
                rateButton.setBackground(DrawableFactory.createDisabledBackground(getResources().getColor(com.bizfit.geppsac.R.color.colorGray), 10, 300));
            }
        }
    }


    /* Server operations */
    @Override
    public void onResponse(String tag, final ServerResponse response) {
        // The base class handles the response first; if it throws, the exception is printed and
        // nothing below runs, so no dialog or update follows.
        try {
            super.onResponse(tag, response);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // Maintenance takes precedence over a version error, and both take precedence over
        // success. Either dialog is shown only while getActivity() is not null.
        if (response.maintenance && getActivity() != null) {
            // Dialogs are shown through the handler so they run on its thread even when the
            // response arrives on another one.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    DateFormatter.logInfo("[RankingFragment] appInMaintenance");
                    DialogUtils.showMaintenanceDialog(getActivity());
                }
            });

        } else if (response.versionError && getActivity() != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    DateFormatter.logDebug("[RankingFragment] received version_error: ", Boolean.toString(response.versionError));
                    DialogUtils.showVersionErrorDialog(getActivity());
                }
            });
        } else if (Boolean.TRUE.equals(response.success)) {
            // procesar respuesta del servidor
            if ("STATISTICS".equals(tag)) {

                // The cast relies on STATISTICS responses being parsed into StatisticsResponse;
                // any other type throws ClassCastException here.
                final StatisticsResponse statistics = ((StatisticsResponse) response);

                // Field writes, redraw and hideLoading run together in one posted task, on the
                // same thread that normally runs onResume's updateStats.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Actualizamos los datos
                        valuedQuestions = statistics.totalQuestionReviews;
                        acceptedCount = statistics.totalQuestionsAccepted;
                        pendingCount = statistics.totalQuestionsPending;
                        refusedCount = statistics.totalQuestionsRejected;
                        addPoints = statistics.totalQuestionsCreatedPoints;
                        rightPoints = statistics.totalQuestionsReviewPoints;
                        averageRating = statistics.totalQuestionsAddedMedian;
                        pendingRatings = statistics.totalPendingQuestions;
                        updateStats();
                        hideLoading();
                    }
                });

            }
        }
    }

    /**
     * Request errors are not handled here, so the loading state shown in onCreateView is left as
     * it is.
     */
    @Override
    public void onRequestError(Unsubscriber eventObject) {

    }

    @Override
    public String getTitle() {
        return LocalizedStrings.getLocalizedString(com.bizfit.geppsac.R.string.TR_PELRIREN);
    }
}
