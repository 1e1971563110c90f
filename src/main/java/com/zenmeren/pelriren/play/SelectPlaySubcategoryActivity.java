/*
 * Second level of the category picker. It receives a parent category from
 * SelectPlayCategoryActivity through intent extras, fetches that parent's subcategories and lists
 * them in a two column grid tinted with the parent's colour. onCreate starts the request;
 * onResponse stores the list on the main thread, and refreshData copies it into SubcategoryAdapter
 * together with selectType, which the adapter uses for its own handling of a pick. Whenever a
 * later screen returns 8866 or 9876, this one closes with 7812, the code its parent waits for on
 * request 7845.
 */
package com.zenmeren.pelriren.play;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bizfit.geppsac.R;

import com.google.android.material.appbar.AppBarLayout;
import com.pnikosis.materialishprogress.ProgressWheel;

import app.util.StringUtils;

import app.model.Category;

import subcategorylist.SubcategoryAdapter;

import java.util.List;

import app.assets.ui.SessionManager;
import app.assets.ui.DialogUtils;
import app.assets.ui.LocalizedStrings;

import app.api.ApiRequest;
import app.api.ApiResponseParser;
import app.api.CategoriesResponse;

import network.ServerResponse;

import app.base.BaseActivity;
import app.subscriptions.Unsubscriber;

import logging.DateFormatter;

public class SelectPlaySubcategoryActivity extends BaseActivity {

    /**
     * Loading overlay and spinner from the layout. The spinner takes the parent colour, and the
     * overlay is hidden once subcategories arrive.
     */
    public RelativeLayout loadingContainer2;
    public ProgressWheel progressWheel2;

    public RecyclerView recyclerView;
    public SubcategoryAdapter subcategoryAdapter;
    public List<Category> subcategories;
    public Handler mainHandler;
    public int selectType;
    /**
     * Colour of the parent category from the PARENT_CATEGORY_COLOR extra, or Integer.MIN_VALUE if
     * that extra is missing. It is used for the action bar and the spinner.
     */
    public int parentColor;

    @Override
    public final void onRequestError(Unsubscriber reason) {
        if (reason != null && !StringUtils.isEmpty((String)reason.item)) {
            showMessageAndFinish(this, (String)reason.item);
        } else {
            showMessageAndFinish(this, LocalizedStrings.getString(R.string.TR_ERROR_OBTENIENDO_CATEGORIAS));
        }
    }

    public final void refreshData() {
        System.out.println("Refresh data");
        // recyclerView stays null when onCreate returned early over a missing parent id. This
        // guard makes the method do nothing in that case.
        if (recyclerView != null) {
            subcategoryAdapter = (SubcategoryAdapter) recyclerView.getAdapter();
            if (subcategoryAdapter == null) {
                subcategoryAdapter = new SubcategoryAdapter(this);
                recyclerView.setAdapter(subcategoryAdapter);
            }

            // Before the response, the adapter keeps its own allSubcategories; afterwards it holds
            // the fetched list. displayedItems is cleared and rebuilt on every call, so repeated
            // calls do not duplicate entries.
            if (subcategories != null) {
                subcategoryAdapter.allSubcategories = subcategories;
            }
            subcategoryAdapter.selectType = selectType;

            subcategoryAdapter.displayedItems.clear();
            subcategoryAdapter.displayedItems.addAll(subcategoryAdapter.allSubcategories);
            subcategoryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Both branches act the same way: a returned 8866 or 9876 makes this screen close with
        // 7812, which SelectPlayCategoryActivity takes on request 7845 as a pick made. Any other
        // result leaves the screen open.
        if (requestCode == 8855 && resultCode == 8866) {
            setResult(7812);
            finish();
        } else if (resultCode == 9876 || resultCode == 8866) {
            setResult(7812);
            finish();
        }
    }

    @Override
    @SuppressLint("StringFormatInvalid")
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupToolbar((Toolbar) findViewById(R.id.toolbar), (AppBarLayout) findViewById(R.id.app_bar_layout));
        configureActionBar();

        // mainHandler is created on the main thread in onCreate, so runnables posted from
        // onResponse run there after onCreate returns.
        mainHandler = new Handler();

        Intent intent = getIntent();

        long parentCategoryOid;
        // When PARENT_CATEGORY_OID is absent, the else branch can only yield Long.MIN_VALUE, so
        // the check below stops every such launch.
        if (intent.hasExtra("PARENT_CATEGORY_OID")) {
            parentCategoryOid = intent.getLongExtra("PARENT_CATEGORY_OID", Long.MIN_VALUE);
            selectType = intent.getIntExtra("SELECT_TYPE", Integer.MIN_VALUE);

            intent.getStringExtra("PARENT_CATEGORY_NAME");
            parentColor = intent.getIntExtra("PARENT_CATEGORY_COLOR", Integer.MIN_VALUE);
            intent.getStringExtra("PARENT_CATEGORY_IMAGE");
        } else {
            parentCategoryOid = intent.getLongExtra("PARENT_CATEGORY_OID", Long.MIN_VALUE);
        }

        // Long.MIN_VALUE marks a missing parent. A generic error goes through
        // showMessageAndFinish, and all view and request setup is skipped.
        if (parentCategoryOid == Long.MIN_VALUE) {
            showMessageAndFinish(this, LocalizedStrings.getString(R.string.TR_SE_HA_PRODUCIDO_UN_ERROR_INESPERADO_DISCULPE_LAS_MOLESTIAS));
            return;
        }

        super.setTitle(LocalizedStrings.getString(R.string.TR_SELECCIONA_UNA_CATEGORIA));

        setActionBarColor(parentColor);

        loadingContainer2 = (RelativeLayout) findViewById(R.id.container_fragment_challenges_progress_loading);
        progressWheel2 = (ProgressWheel) findViewById(R.id.progress_view_fragment_challenge);
        progressWheel2.setBarColor(parentColor);

        recyclerView = (RecyclerView)findViewById(R.id.recycler_tokens);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);

        subcategoryAdapter = new SubcategoryAdapter(this);
        recyclerView.setAdapter(subcategoryAdapter);

        recyclerView.addOnScrollListener(new ScrollListener());


        // Unlike the category screen's fetch, this request leaves cacheable unchanged.
        ApiRequest request = new ApiRequest(SessionManager.getInstance().getToken(), parentCategoryOid);
        requestWithConnectionCheck(request, new ApiResponseParser(0), this);
    }

    @Override
    public final void onResume() {
        super.onResume();

        refreshData();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_select_category;
    }

    public static class ScrollListener extends RecyclerView.OnScrollListener {
    }

    @Override
    public final void onResponse(final String emission, final ServerResponse response) {
        try {
            // An exception from the base handler is printed and the response is dropped.
            super.onResponse(emission, response);
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }

        // Checks application state
        if (response.maintenance) {
            // Maintenance and version errors post their dialog to the main thread and stop
            // handling the response there.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    DateFormatter.log("[SelectPlaySubcategoryActivity] appInMaintenance");
                    DialogUtils.showMaintenance(SelectPlaySubcategoryActivity.this);
                }
            });
            return;
        } else if (response.versionError) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    DateFormatter.logValue("[SelectPlaySubcategoryActivity] received version_error: ", Boolean.toString(response.versionError));
                    DialogUtils.showVersionError(SelectPlaySubcategoryActivity.this);
                }
            });
            return;
        }
        // Checks application state end

        // Checks if server response was OK
        if (Boolean.TRUE.equals(response.success)) {

            if ("CATEGORY_ITEM".equals(emission)) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        final CategoriesResponse categoriesResponse = (CategoriesResponse) response;
                        // A non-empty list hides the loading overlay and is shown in the grid. An
                        // empty list hides only the spinner and, unless the screen is already
                        // finishing, shows a notice whose button calls finish().
                        if (categoriesResponse.categories.size() > 0 ){
                            loadingContainer2.setVisibility(View.INVISIBLE);
                            subcategories = categoriesResponse.categories;
                            refreshData();
                        } else {
                            progressWheel2.setVisibility(View.GONE);
                            Activity activity = SelectPlaySubcategoryActivity.this;
                            if (activity != null && activity instanceof Activity && !activity.isFinishing()) {
                                DialogUtils.showMessageWithListener(SelectPlaySubcategoryActivity.this, LocalizedStrings.getString(R.string.TR_NO_EXISTEN_CATEGORIAS), LocalizedStrings.getString(R.string.TR_ACEPTAR), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                });
                            }
                        }
                    }
                });
            }
        } else {
            // On failure the server's message, or the generic categories error when that message
            // is empty, is passed to showMessageAndFinish.
            String errorMessage = StringUtils.isEmpty(response.message) ? LocalizedStrings.getString(R.string.TR_ERROR_OBTENIENDO_CATEGORIAS): response.message;
            showMessageAndFinish(this, errorMessage);
        }
    }
}
