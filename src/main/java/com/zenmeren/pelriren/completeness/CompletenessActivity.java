/*
 * Shows the user's current completeness screen: a toolbar with a localized title, a progress bar
 * whose goal comes from the session score, three answer-count labels and a list backed by
 * CompletenessAdapter. onCreate wires the views and then loadLevels sends a quiz request for the
 * session's world token, with the activity itself as callback. onResponse and onRequestError apply
 * the outcome by posting runnables to handler9, so UI work runs on the main thread in the order
 * posted. A refused or failed request shows a localized error and closes the screen.
 */
package com.zenmeren.pelriren.completeness;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import app.assets.ui.LocalizedLabel;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.assets.ui.DrawableFactory;
import app.assets.ui.FontManager;
import app.assets.ui.LocalizedStrings;
import app.assets.ui.SessionManager;
import app.base.BaseActivity;
import app.camera.ActivityTaskRunnable;
import app.camera.CameraMaintenanceRunnable;
import app.camera.MultiActionRunnable;
import app.camera.ShowLevelsRunnable;
import app.model.UserSession;
import app.quiz.QuizRequest;
import app.quiz.QuizResponseParser;
import app.quiz.QuizStatsResponse;
import app.subscriptions.Unsubscriber;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.custom.CustomProgressBar;
import com.google.android.material.appbar.AppBarLayout;

import network.ServerResponse;

import adapter.CompletenessAdapter;

import app.category.CategoryItem;

import java.util.ArrayList;

public class CompletenessActivity extends BaseActivity {

    public static final int defaultIndex = 0;
    public RecyclerView recyclerView;
    public CompletenessAdapter adapter;
    public Toolbar toolbar2;
    public ImageView categoryIcon;
    /**
     * Created in onCreate on the main thread, so every runnable posted to it runs on the main
     * looper after the current callback returns, in posting order.
     */
    public Handler handler9;
    public TextView totalAnswersNumber;
    public TextView correctAnswersNumber;
    public TextView errorAnswersNumber;
    public TextView correctAnswersTitle;
    public TextView errorAnswersTitle;
    public TextView totalAnswersTitle;
    public ScrollView scrollView;

    public CustomProgressBar progressBar;
    public TextView progressTestText;
    public ArrayList<CategoryItem> items;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar2 =  findViewById(R.id.toolbar_knowledge);
        AppBarLayout appBarLayout = findViewById(R.id.appbarlayout_completeness);
        // Inflated with attachToRoot false so the toolbar's layout params are used, then attached
        // explicitly with addView below.
        View view = getLayoutInflater().inflate(R.layout.toolbar, toolbar2, false);

        TextView levelName = view.findViewById(R.id.tv_toolbar_title);
        LocalizedLabel.set(levelName, FontManager.getInstance().medium, R.string.TR_MI_COMPLETITUD);
        levelName.setTextColor(theme.getPrimaryTextColor());

        findViewById(R.id.container_global_completeness).setBackgroundColor(theme.getBackgroundColor());
        categoryIcon = view.findViewById(R.id.tv_toolbar_category);
        categoryIcon.setImageDrawable(getResources().getDrawable(R.drawable.completeness_light));
        toolbar2.addView(view);
        toolbar2.setBackgroundColor(theme.getToolbarColor());
        toolbar2.setNavigationIcon(R.drawable.ic_toolbar_back);
        setupToolbar(toolbar2, appBarLayout);
        configureActionBar();

        handler9 = new Handler();
        items = new ArrayList<CategoryItem>();

        TextView title = findViewById(R.id.title);
        title.setText(LocalizedStrings.getLocalizedString(R.string.TR_COMPLETITUD_ACTUAL).toUpperCase());
        title.setTypeface(FontManager.getInstance().regular);
        title.setTextColor(theme.getPrimaryTextColor());
        progressBar = (CustomProgressBar) this.findViewById(R.id.determinateBar);

        // The drawable gets three colours, gray, ok and error, so the bar can draw each state in
        // its own colour.
        progressBar.setProgressDrawable(
                DrawableFactory.createProgressDrawable(
                                90,getResources().getColor(R.color.colorGray),
                                getResources().getColor(R.color.colorOk),
                                getResources().getColor(R.color.colorError))

        );

        // A score of exactly 100 leaves the bar's goal untouched; any other score, 0 included,
        // becomes the goal.
        if (!UserSession.getInstance().getScore().equals(100)){
            progressBar.setGoal(UserSession.getInstance().getScore());
        }

        progressTestText = (TextView) findViewById(R.id.container_fragment_play_completeness_progress_test);
        progressTestText.setTypeface(FontManager.getInstance().condensedRegular);
        // Only the maximum and secondary progress are set here; the primary progress is not
        // touched in this class.
        progressBar.setMax(100);
        progressBar.setSecondaryProgress(0);
        // The icon keeps the drawable set above but is hidden on this screen.
        categoryIcon.setVisibility(View.GONE);

        correctAnswersNumber = findViewById(R.id.correct_answers_number);
        errorAnswersNumber = findViewById(R.id.error_answers_number);
        totalAnswersNumber = findViewById(R.id.total_answers_number);

        correctAnswersTitle = findViewById(R.id.correct_answers_title);
        errorAnswersTitle = findViewById(R.id.error_answers_title);
        totalAnswersTitle = findViewById(R.id.total_answers_title);

        scrollView = findViewById(R.id.activity_completeness_scrollview);

        correctAnswersNumber.setTypeface(FontManager.getInstance().condensedBold);
        errorAnswersNumber.setTypeface(FontManager.getInstance().condensedBold);
        totalAnswersNumber.setTypeface(FontManager.getInstance().condensedBold);
        correctAnswersTitle.setTypeface(FontManager.getInstance().condensedRegular);
        errorAnswersTitle.setTypeface(FontManager.getInstance().condensedRegular);
        totalAnswersTitle.setTypeface(FontManager.getInstance().condensedRegular);

        recyclerView = findViewById(R.id.recycler_completeness);
        recyclerView.setHasFixedSize(true);

        // The list sits inside scrollView; turning off nested scrolling lets the outer ScrollView
        // take the scroll gestures instead of the RecyclerView.
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);

        // Let's set the adapter
        adapter = new CompletenessAdapter(this);
        // The adapter starts without rows; nothing in this class passes it data directly.
        recyclerView.setAdapter(adapter);

        // Android runs onResume right after onCreate, so the first appearance reaches loadLevels
        // from both places.
        loadLevels();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Each return to the foreground asks the server again and hides the list until the answer
        // arrives.
        loadLevels();
    }

    /**
     * The list is made INVISIBLE rather than GONE so it keeps its space while loading; the result
     * comes back through onResponse or onRequestError on this activity.
     */
    public final void loadLevels(){
        showLoading();
        recyclerView.setVisibility(View.INVISIBLE);
        requestWithConnectionCheck(new QuizRequest(SessionManager.getInstance().getWorldToken()),new QuizResponseParser(0),this);
    }

    @Override
    public final void onResponse(String method, ServerResponse response) {

        // If the base handling throws, the trace is printed and none of the branches below run.
        try {
            super.onResponse(method, response);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // Posted on every path past the base call, before the outcome-specific runnable, so it
        // always runs first.
        handler9.post(new ActivityTaskRunnable(this,2));

        // Checked in priority order: maintenance wins over a version error, and both win over the
        // success flag.
        if (response.maintenance) {

            handler9.post(new CameraMaintenanceRunnable(this,3));

        } else if (response.versionError) {

            handler9.post(new ShowLevelsRunnable(this,response,2));

        } else if (Boolean.TRUE.equals(response.success)) {

            // Only a COMPLETENESS answer is cast and applied; a successful answer for any other
            // method does nothing further.
            if ("COMPLETENESS".equals(method)) {
                final QuizStatsResponse quizStatsResponse = (QuizStatsResponse) response;

                handler9.post(new MultiActionRunnable(this,quizStatsResponse,1));
            }

        } else {
            showMessageAndFinish(this, LocalizedStrings.getLocalizedString(R.string.TR_ERROR_OBTENIENDO_NIVELES));
        }
    }

    @Override
    public final void onRequestError(Unsubscriber unsubscriber) {
        // Posts the same runnable as a normal response before showing the error and closing, so
        // both paths start alike.
        handler9.post(new ActivityTaskRunnable(this,2));
        showMessageAndFinish(this, LocalizedStrings.getLocalizedString(R.string.TR_ERROR_OBTENIENDO_NIVELES));
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_completeness;
    }
}
