/*
 * Shows the signed-in user's achievements in a vertical list. onCreate sets up the list and a
 * themed loading spinner, hides the list, and sends an achievements request for the current user
 * id, passing this activity as the listener for onResponse and onRequestError. Both callbacks hide
 * the spinner through the handler. A successful reply refills the achievements field and reveals
 * the list, while a failed reply or request error shows a message and closes the screen.
 */
package com.zenmeren.pelriren.achievements;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;

import com.bizfit.geppsac.R;
import com.pnikosis.materialishprogress.ProgressWheel;

import app.util.StringUtils;

import app.subscriptions.Unsubscriber;

import app.model.ActivityScreen;
import app.model.ScreenRegistry;

import k4.AchievementsAdapter;

import app.assets.ui.LocalizedStrings;
import app.assets.ui.SessionManager;

import q8.AchievementsResponse;

import network.ServerResponse;

import v7.AchievementsRequest;
import v7.RequestConfig;

import java.util.ArrayList;

public class AchievementsActivity extends BaseActivity {
    public RelativeLayout loadingLayout;
    public ArrayList achievements;
    public AchievementsAdapter adapter;
    public RecyclerView recyclerView;

    public Handler handler;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_achievements;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title comes from the screen registered under legacy id 8 when one exists, otherwise
        // from the localized fallback string.
        ActivityScreen s = (ActivityScreen) ScreenRegistry.INSTANCE.getScreenForLegacyId(8);
        super.setTitle(s != null ? s.getTitle() : LocalizedStrings.getLocalizedString(R.string.TR_LOGROS));
        setActionBarColor(theme.getPrimaryColor());

        // A no-argument Handler is bound to the thread running onCreate, so views are changed on
        // that thread when the callbacks post to it.
        handler = new Handler();
        achievements = new ArrayList();
        loadingLayout = (RelativeLayout)findViewById(R.id.container_achievements_progress_loading);
        ProgressWheel progressWheel = (ProgressWheel)findViewById(R.id.progress_achievements);
        progressWheel.setBarColor(theme.getPrimaryColor());

        recyclerView = (RecyclerView) findViewById(R.id.recycler_achievements);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);

        adapter = new AchievementsAdapter(this);
        recyclerView.setAdapter(adapter);

        // The list stays invisible until a successful GET_ACHIEVEMENTS reply makes it visible.
        loadingLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.INVISIBLE);

        requestWithConnectionCheck(new AchievementsRequest(SessionManager.getInstance().getUserId()), new RequestConfig(2), this);
    }

    @Override
    public final void onResponse(String tag, ServerResponse response) {
        // The spinner is hidden before any other check, so it goes away whether the reply
        // succeeds, fails or the base handling throws.
        handler.post(() -> loadingLayout.setVisibility(View.GONE));

        try {
            super.onResponse(tag, response);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        if(response.success) {
            // A successful reply with any other tag is ignored and the list stays hidden.
            if("GET_ACHIEVEMENTS".equals(tag))
            {
                AchievementsResponse achResponse = (AchievementsResponse)response;

                // Clearing first means a repeated reply replaces the list instead of appending
                // duplicates.
                achievements.clear();
                achievements.addAll(achResponse.achievements);

                handler.post(() -> {
                    recyclerView.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                });
            }
        }
        else
        {
            // An empty server message falls back to the localized achievements error text.
            String errorMessage = StringUtils.isEmpty(response.message) ? LocalizedStrings.getLocalizedString(R.string.TR_ERROR_OBTENIENDO_LOGROS) : response.message;

            showMessageAndFinish(this, errorMessage);
        }
    }

    @Override
    public final void onRequestError(Unsubscriber unsubscriber) {
        handler.post(() -> loadingLayout.setVisibility(View.GONE));

        // The unsubscriber's item is cast to String, and that text is shown when it is not empty;
        // otherwise the generic error text is used.
        if(unsubscriber != null && !StringUtils.isEmpty((String) unsubscriber.item))
        {
            showMessageAndFinish(this, (String) unsubscriber.item);
        }
        else{
            showMessageAndFinish(this, LocalizedStrings.getLocalizedString(R.string.TR_ERROR_OBTENIENDO_LOGROS));
        }
    }
}
