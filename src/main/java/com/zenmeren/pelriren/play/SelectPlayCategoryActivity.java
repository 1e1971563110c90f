/*
 * Lets the player pick a category for a game and hands the pick on through the shared
 * SelectionHolder. When the current session enables categories, onCreate asks the server for a
 * list, and onResponse stores it. refreshData then binds the list to a two column grid, whose
 * listener takes a leaf category, opens SelectPlaySubcategoryActivity for one with children, or
 * builds a random placeholder. When categories are disabled, the random placeholder is chosen at
 * once and the next screen opens without a list. selectType, read from the launching intent, picks
 * between Navigator.openDirectScreen (5577) and openNextScreen for every pick, and decides which
 * result codes are passed back.
 */
package com.zenmeren.pelriren.play;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bizfit.geppsac.R;

import app.util.StringUtils;

import app.model.Category;
import app.model.UserSession;

import game.SelectionHolder;

import java.util.List;

import app.assets.ui.SessionManager;
import app.assets.ui.DialogUtils;
import app.assets.ui.LocalizedStrings;
import app.assets.ui.Navigator;

import listeners.CategoryClickListener;

import categorylist.CategoryAdapter;

import app.api.ApiRequest;
import app.api.ApiResponseParser;
import app.api.CategoriesResponse;

import network.BaseRequest;
import network.ServerResponse;

import app.base.BaseActivity;
import app.subscriptions.Unsubscriber;

import logging.DateFormatter;

public class SelectPlayCategoryActivity extends BaseActivity {

    public static final int defaultCode = 0;

    public RecyclerView recyclerView;
    public CategoryAdapter categoryAdapter;
    public List<Category> categories;
    public Handler mainHandler;
    /**
     * Taken from the SELECT_CATEGORY_TYPE extra, or 5588 when that extra is absent. The value 5577
     * sends picks to Navigator.openDirectScreen; any other value sends them to openNextScreen.
     */
    public int selectType;


    @Override
    public final void onRequestError(Unsubscriber reason) {
        // When the unsubscribe reason's item is a non-empty string, it is shown as the error;
        // otherwise the generic categories error is shown, in both cases through
        // showMessageAndFinish.
        if (reason != null && !StringUtils.isEmpty((String)reason.item)) {
            showMessageAndFinish(this, (String)reason.item);
        } else {
            showMessageAndFinish(this, LocalizedStrings.getString(R.string.TR_ERROR_OBTENIENDO_CATEGORIAS));
        }
    }

    /**
     * Reuses whatever adapter the grid already holds and creates one only if none is set. It then
     * copies the latest categories in and reinstalls the click listener. It is called from
     * onResume and again when the server list arrives, so both paths end with the same adapter
     * state.
     */
    public final void refreshData() {
        System.out.println("Refresh data");
        categoryAdapter = (CategoryAdapter) recyclerView.getAdapter();
        if (categoryAdapter == null) {
            categoryAdapter = new CategoryAdapter(this);
            recyclerView.setAdapter(categoryAdapter);
        }

        // Until the server answers, categories is null and the adapter keeps its current items
        // instead of being emptied.
        if (categories != null) {
            categoryAdapter.items.clear();
            categoryAdapter.items.addAll(categories);
        }
        categoryAdapter.showRandom = true;
        categoryAdapter.listener = new CategoryClickListener() {
            @Override
            public void onCategoryClick(final Category category) {
                // Clicks are posted to mainHandler, so navigation runs as a separate main-thread
                // message after the click callback returns.
                mainHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        // Categories without children are chosen directly, the others open their subcategories
                        if (!category.hasChildren()) {
                            SelectionHolder.instance.category = category;

                            if (selectType == 5577) {
                                Navigator.openDirectScreen(SelectPlayCategoryActivity.this);
                            } else {
                                Navigator.openNextScreen(SelectPlayCategoryActivity.this);
                            }
                        } else {
                            // Only the parent's id, name, colour, image and the current selectType
                            // travel to the subcategory screen. Request 7845 is matched in
                            // onActivityResult when that screen closes.
                            long parentCategoryOid = category.getOid();
                            String parentCategoryName = category.getName();
                            int parentCategoryColor = category.getColor();
                            String parentCategoryImage = category.getImage();

                            Intent intent = new Intent(SelectPlayCategoryActivity.this, SelectPlaySubcategoryActivity.class);
                            intent.putExtra("PARENT_CATEGORY_OID", parentCategoryOid);
                            intent.putExtra("PARENT_CATEGORY_NAME", parentCategoryName);
                            intent.putExtra("PARENT_CATEGORY_COLOR", parentCategoryColor);
                            intent.putExtra("PARENT_CATEGORY_IMAGE", parentCategoryImage);
                            intent.putExtra("SELECT_TYPE", selectType);
                            startActivityForResult(intent, 7845);
                        }
                    }
                });
            }

            @Override
            public void onRandomClick() {

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The random choice is a placeholder Category with oid 0, styled from the
                        // theme when one is present. onCreate builds the same placeholder when
                        // categories are disabled.
                        Category randomCategory = new Category();
                        randomCategory.setOid(0L);
                        randomCategory.setName(LocalizedStrings.getString(R.string.TR_CATEGORIA_ALEATORIA));
                        if (theme != null) {
                            randomCategory.setColorHex(theme.getTitle());
                            randomCategory.setDarkColorHex(theme.getSubtitle());
                            randomCategory.setIcon(theme.getPrefix());
                        }

                        SelectionHolder.instance.category = randomCategory;

                        if (selectType == 5577) {
                            Navigator.openDirectScreen(SelectPlayCategoryActivity.this);
                        } else {
                            Navigator.openNextScreen(SelectPlayCategoryActivity.this);
                        }
                    }
                });

            }
        };
        categoryAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Result 8866 for request 8855 closes the picker with 5566. The subcategory screen
        // (request 7845) returns 7812 once its pick is done, and the picker then closes too,
        // passing 5566 back only in the 5577 mode. Result 9876 from any request closes the picker
        // with no result set.
        if (requestCode == 8855 && resultCode == 8866) {
            setResult(5566);
            finish();
        } else if (requestCode == 7845 && resultCode == 7812) {
            if (selectType == 5577) {
                setResult(5566);
            }
            finish();
        } else if (resultCode == 9876) {
            finish();
        }
    }

    /**
     * The picker closes once its pick is played out or left (back): the rival chosen for it goes
     * with it, so the next pick is a game of its own. The direct mode hands its pick on to the bet
     * screen as it closes.
     */
    @Override
    public void finish() {
        if (selectType != 5577) {
            SelectionHolder.instance.opponent = null;
        }
        super.finish();
    }

    @Override
    @SuppressLint("StringFormatInvalid")
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        if (intent.hasExtra("SELECT_CATEGORY_TYPE")) {
            // The default given to getIntExtra is never used here, because hasExtra has just
            // confirmed that the extra is present.
            selectType = intent.getIntExtra("SELECT_CATEGORY_TYPE", Integer.MIN_VALUE);
        } else {
            selectType = 5588;
        }

        super.setTitle(LocalizedStrings.getString(R.string.TR_SELECCIONA_UNA_CATEGORIA));

        mainHandler = new Handler();

        UserSession userSession;
        // The session's categoriesEnabled value is read as a Boolean. When it is true the list is
        // fetched; otherwise the picker skips straight to a random category.
        if (UserSession.getCurrent() != null && (Boolean) (userSession = UserSession.getCurrent()).values.get(userSession.keys.categoriesEnabled)) {

            showLoading();
            // No parent oid is sent here, only the Long.MIN_VALUE marker, which the subcategory
            // screen rejects as a missing id. That screen sends a real parent oid with the same
            // request type. Caching is turned off for this fetch.
            BaseRequest request = new ApiRequest(SessionManager.getInstance().getToken(), Long.MIN_VALUE);
            request.cacheable = false;
            requestWithConnectionCheck(request, new ApiResponseParser(0), this);
        } else {
            Category randomCategory = new Category();
            randomCategory.setOid(0L);
            randomCategory.setName(LocalizedStrings.getString(R.string.TR_CATEGORIA_ALEATORIA));
            if (theme != null) {
                randomCategory.setColorHex(theme.getTitle());
                randomCategory.setDarkColorHex(theme.getSubtitle());
                randomCategory.setIcon(theme.getPrefix());
            }

            SelectionHolder.instance.category = randomCategory;

            // In the 5577 mode the picker closes right after opening the direct screen. In the
            // other mode it stays open beneath the next screen.
            if (selectType == 5577) {
                Navigator.openDirectScreen(this);
                finish();
            } else {
                Navigator.openNextScreen(this);
            }
        }

        if (theme != null) {
            findViewById(android.R.id.content).setBackgroundColor(theme.getBackgroundColor());
        }


        recyclerView = (RecyclerView) findViewById(R.id.recycler_tokens);
        recyclerView.setHasFixedSize(true);
        categoryAdapter = new CategoryAdapter(this);
        // Two columns. The adapter created here is the one refreshData later finds and reuses.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(categoryAdapter);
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


    @Override
    public final void onResponse(final String emission, final ServerResponse response) {
        try {
            // If the base handler throws, the error is printed and the response is otherwise
            // ignored.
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
                    DateFormatter.log("[SelectPlayCategoryActivity] appInMaintenance");
                    DialogUtils.showMaintenance(SelectPlayCategoryActivity.this);
                }
            });
            return;
        } else if (response.versionError) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    DateFormatter.logValue("[SelectPlayCategoryActivity] received version_error: ", Boolean.toString(response.versionError));
                    DialogUtils.showVersionError(SelectPlayCategoryActivity.this);
                }
            });
            return;
        }
        // Checks application state end

        // Checks if server response was OK
        if (Boolean.TRUE.equals(response.success)) {

            if ("CATEGORY_ITEM".equals(emission)) {
                // The UI work is posted to mainHandler, the handler created on the main thread in
                // onCreate. Responses with any other emission name are ignored.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        CategoriesResponse categoriesResponse = (CategoriesResponse) response;

                        hideLoading();
                        // A null or empty list leaves the grid untouched. Unless the screen is
                        // already finishing, it shows a notice whose button calls finish().
                        if (categoriesResponse.categories != null && categoriesResponse.categories.size() > 0 ){
                            categories = categoriesResponse.categories;
                            refreshData();
                        } else {
                            if (!isFinishing()) {
                                DialogUtils.showMessageWithListener(SelectPlayCategoryActivity.this, LocalizedStrings.getString(R.string.TR_NO_EXISTEN_CATEGORIAS), LocalizedStrings.getString(R.string.TR_ACEPTAR), new DialogInterface.OnClickListener() {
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
