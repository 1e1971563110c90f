/*
 * Shows the subcategories of one category in a two-column grid and routes each tap. onCreate reads
 * the parent from the intent extras, tints the action bar and requests the children. The response
 * fills the adapter on handler2, and a tap also goes through handler2 to open. open either starts
 * another instance of this screen for request 7845 or hands off to Navigator, depending on
 * selectType. onActivityResult passes a 7812 result back up, so every nested level finishes in
 * turn. A missing oid, a failed request or an empty list shows a message and ends the screen.
 */
package com.zenmeren.pelriren.pelriren;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bizfit.geppsac.R;

import app.api.ApiResponseParser;
import app.api.CategoriesResponse;
import app.api.GameApiRequest;
import app.assets.ui.LocalizedStrings;
import app.assets.ui.Navigator;
import app.assets.ui.SessionManager;
import app.base.BaseActivity;
import app.model.Category;
import app.subscriptions.Unsubscriber;
import app.util.StringUtils;
import categorylist.CategoryAdapter;
import listeners.CategoryClickListener;
import network.BaseRequest;
import network.ServerResponse;

/**
 * The subcategories of the category given in PARENT_CATEGORY_OID, for rating (SELECT_TYPE 6699)
 * or detail (6688) questions, tinted with the parent's colour. A leaf opens the category's short
 * or detail screen; one with subcategories opens them below (7845). A 7812 from below is passed up
 * (7812), which closes the parent picker too.
 */
public class SelectPelrirenSubcategoryActivity extends BaseActivity {
    /**
     * Created first thing in onCreate on the main thread, so the click and response runnables
     * posted to it run on that thread's queue.
     */
    public Handler handler2;
    public RecyclerView categoryList;
    public CategoryAdapter categoryAdapter;
    public int selectType;
    public int parentColor;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_select_pelriren_subcategory;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler2 = new Handler();
        Intent intent = getIntent();
        // Long.MIN_VALUE marks a missing extra and is checked a few lines below.
        long parentOid = intent.getLongExtra("PARENT_CATEGORY_OID", Long.MIN_VALUE);
        selectType = intent.getIntExtra("SELECT_TYPE", Integer.MIN_VALUE);
        // A colour of 0 is treated as no colour, and the action bar keeps its default tint.
        parentColor = intent.getIntExtra("PARENT_CATEGORY_COLOR", 0);
        String parentName = intent.getStringExtra("PARENT_CATEGORY_NAME");
        // The screen finishes before any view is set up, so categoryList and categoryAdapter stay
        // null.
        if (parentOid == Long.MIN_VALUE) {
            showMessageAndFinish(this, LocalizedStrings.getLocalizedString(R.string.TR_SE_HA_PRODUCIDO_UN_ERROR_INESPERADO_DISCULPE_LAS_MOLESTIAS));
            return;
        }
        setActionBarTitle(parentName);
        if (parentColor != 0) setActionBarColor(parentColor);
        categoryList = findViewById(R.id.recycler_pelriren_subcategories);
        categoryList.setLayoutManager(new GridLayoutManager(this, 2));
        categoryAdapter = new CategoryAdapter(this);
        // The tap is not handled inside the adapter callback; open runs on a later pass of
        // handler2's queue.
        categoryAdapter.listener = new CategoryClickListener() {
            @Override
            public void onCategoryClick(final Category category) {
                handler2.post(new Runnable() {
                    @Override
                    public void run() {
                        open(category);
                    }
                });
            }
        };
        categoryList.setAdapter(categoryAdapter);
        showLoading();
        BaseRequest request = new GameApiRequest(SessionManager.getInstance().getToken(), parentOid, 0);
        request.cacheable = false;
        requestWithConnectionCheck(request, new ApiResponseParser(0), this);
    }

    public final void open(Category category) {
        // A missing or null hasSubcategories value fails this check, so such a category is treated
        // as a leaf.
        if (Boolean.TRUE.equals(category.values.get(category.columns.hasSubcategories))) {
            Intent intent = new Intent(this, SelectPelrirenSubcategoryActivity.class);
            intent.putExtra("PARENT_CATEGORY_OID", category.getOid());
            intent.putExtra("PARENT_CATEGORY_NAME", category.getName());
            intent.putExtra("PARENT_CATEGORY_COLOR", category.getColor());
            intent.putExtra("PARENT_CATEGORY_IMAGE", category.getImage());
            intent.putExtra("SELECT_TYPE", selectType);
            // 7845 is the only request code that onActivityResult reacts to.
            startActivityForResult(intent, 7845);
        } else if (selectType == 6688) {
            Navigator.openCategoryDetail(this, category.getOid(), category.getName(), category.getColor(), category.getImage());
        } else {
            Navigator.openCategoryShort(this, category.getOid(), category.getColor(), category.getImage());
        }
    }

    @Override
    public final void onResponse(final String tag, final ServerResponse response) {
        // If the base handling throws, the exception is only printed and this response is dropped.
        try {
            super.onResponse(tag, response);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Only the CATEGORIES_WIKI reply fills the grid; other tags stop after the base handling.
        if (!"CATEGORIES_WIKI".equals(tag)) return;
        handler2.post(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                // The reply for this tag is cast to CategoriesResponse, so it must be one; a null
                // or empty list counts as a failure.
                if (response.success && ((CategoriesResponse) response).categories != null
                        && ((CategoriesResponse) response).categories.size() > 0) {
                    // The list is replaced, not appended, so a repeated reply does not duplicate
                    // items.
                    categoryAdapter.items.clear();
                    categoryAdapter.items.addAll(((CategoriesResponse) response).categories);
                    categoryAdapter.refresh();
                } else if (!response.maintenance && !response.versionError) {
                    // The server's message is preferred, and the localized "no categories" text is
                    // used only when it is empty.
                    showMessageAndFinish(SelectPelrirenSubcategoryActivity.this, !StringUtils.isEmpty(response.message) ? response.message
                            : LocalizedStrings.getLocalizedString(R.string.TR_NO_EXISTEN_CATEGORIAS));
                }
            }
        });
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a 7812 from the nested picker counts; any other result, such as backing out of it,
        // leaves this level open.
        if (requestCode == 7845 && resultCode == 7812) {
            // Passing 7812 on makes the level above close too, so the whole chain of pickers
            // collapses.
            setResult(7812);
            finish();
        }
    }

    @Override
    public final void onRequestError(Unsubscriber error) {
        // error.item is cast to String and shown when non-empty; a null error or an empty item
        // falls back to the generic category error.
        showMessageAndFinish(this, error != null && !StringUtils.isEmpty((String) error.item) ? (String) error.item
                : LocalizedStrings.getLocalizedString(R.string.TR_ERROR_OBTENIENDO_CATEGORIAS));
    }
}
