/*
 * Shows the categories in a two-column grid and routes a tap according to the category and the
 * select type passed in the intent. onCreate sets up the list and requests the categories, and
 * onResponse stores a non-empty "CATEGORIES_WIKI" result and calls refreshData. refreshData fills
 * the adapter and installs the click listener; onResume calls it as well, so the listener is in
 * place before any data arrives. Categories with subcategories open the subcategory screen for a
 * result, and a 7812 result from it closes this screen too. Maintenance, version errors, failed
 * replies and request errors each end in a dialog or a message.
 */
package com.zenmeren.pelriren.pelriren;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.activity.ComponentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bizfit.geppsac.R;

import app.base.BaseActivity;
import app.model.Category;
import app.assets.ui.DialogUtils;
import app.assets.ui.LocalizedStrings;
import app.assets.ui.Navigator;
import app.assets.ui.SessionManager;
import app.api.ApiResponseParser;
import app.api.CategoriesResponse;
import app.api.GameApiRequest;
import logging.DateFormatter;
import app.subscriptions.Unsubscriber;

import app.util.StringUtils;

import categorylist.CategoryAdapter;

import listeners.CategoryClickListener;

import network.BaseRequest;
import network.ServerResponse;

import java.util.List;

public class SelectPelrirenCategoryActivity extends BaseActivity {
   public static final int NO_VALUE = 0;
   public Handler handler;
   public List<Category> categories;
   /**
    * Select type from the intent; 6688 sends taps to the detail screen and turns off subcategory
    * opening in the adapter.
    */
   public int selectType;
   public RecyclerView categoryList;
   public CategoryAdapter categoryAdapter;

   @Override
   public final int getLayoutId() {
      return R.layout.activity_select_category;
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Intent intent = this.getIntent();
      // When the extra is absent, an error is shown and finishing is requested, and selectType
      // keeps its default 0.
      if (intent.hasExtra("SELECT_CATEGORY_TYPE")) {
         this.selectType = intent.getIntExtra("SELECT_CATEGORY_TYPE", Integer.MIN_VALUE);
      } else {
         showMessageAndFinish(this, LocalizedStrings.getLocalizedString(R.string.TR_SE_HA_PRODUCIDO_UN_ERROR_INESPERADO_DISCULPE_LAS_MOLESTIAS));
      }

      this.setActionBarTitle(LocalizedStrings.getLocalizedString(R.string.TR_SELECCIONA_UNA_CATEGORIA));
      this.handler = new Handler();
      this.findViewById(android.R.id.content).setBackgroundColor(this.theme.getBackgroundColor());
      this.categoryList = this.findViewById(R.id.recycler_tokens);
      this.categoryList.setHasFixedSize(true);
      this.categoryAdapter = new CategoryAdapter(this);
      // Two category cells per row.
      GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
      this.categoryList.setLayoutManager(layoutManager);
      this.categoryList.setAdapter(this.categoryAdapter);
      this.showLoading();
      // Sent with Long.MIN_VALUE as the id and marked not cacheable; the reply is handled in
      // onResponse.
      BaseRequest request = new GameApiRequest(SessionManager.getInstance().getToken(), Long.MIN_VALUE, 0);
      request.cacheable = false;
      this.requestWithConnectionCheck(request, new ApiResponseParser(0), this);
   }

   /**
    * Can run before the categories arrive, as it does from onResume; the items are then left as
    * they are, but the flags and click listener are still set.
    */
   public final void refreshData() {
      System.out.println("Refresh data");
      // The adapter is read back from the list and recreated only when the list has none.
      this.categoryAdapter = (CategoryAdapter)this.categoryList.getAdapter();
      if (this.categoryAdapter == null) {
         this.categoryAdapter = new CategoryAdapter(this);
         this.categoryList.setAdapter(this.categoryAdapter);
      }

      if (this.categories != null) {
         // Items are replaced rather than appended, so repeated refreshes do not duplicate
         // categories.
         this.categoryAdapter.items.clear();
         this.categoryAdapter.items.addAll(this.categories);
      }

      this.categoryAdapter.openSubcategories = this.selectType != 6688;
      CategoryAdapter adapter = this.categoryAdapter;
      adapter.selectable = false;
      adapter.multiSelect = false;
      adapter.listener = new CategoryClickListener() {
         @Override
         public final void onCategoryClick(final Category category) {
            SelectPelrirenCategoryActivity.this.handler.post(new Runnable() {
               @Override
               public final void run() {
                  // hasSubcategories is unboxed from the value map, so it must be present.
                  // Categories with subcategories open the subcategory screen for request 7845
                  // with the parent's id, name, color, image and the select type; the rest open
                  // the detail view for type 6688 and the short view for any other type.
                  if ((Boolean)category.values.get(category.columns.hasSubcategories)) {
                     ComponentActivity activity = SelectPelrirenCategoryActivity.this;
                     Long parentOid = category.getOid();
                     String parentName = category.getName();
                     int parentColor = category.getColor();
                     String parentImage = category.getImage();
                     int selectType = SelectPelrirenCategoryActivity.this.selectType;
                     Intent intent = new Intent(activity, SelectPelrirenSubcategoryActivity.class);
                     intent.putExtra("PARENT_CATEGORY_OID", parentOid);
                     intent.putExtra("PARENT_CATEGORY_NAME", parentName);
                     intent.putExtra("PARENT_CATEGORY_COLOR", parentColor);
                     intent.putExtra("PARENT_CATEGORY_IMAGE", parentImage);
                     intent.putExtra("SELECT_TYPE", selectType);
                     activity.startActivityForResult(intent, 7845);
                  } else if (SelectPelrirenCategoryActivity.this.selectType == 6688) {
                     Navigator.openCategoryDetail(SelectPelrirenCategoryActivity.this, category.getOid(), category.getName(), category.getColor(), category.getImage());
                  } else {
                     Navigator.openCategoryShort(SelectPelrirenCategoryActivity.this, category.getOid(), category.getColor(), category.getImage());
                  }

               }
            });
         }

         @Override
         public final void onPlayClick() {
            SelectPelrirenCategoryActivity.this.handler.post(new Runnable() {
               @Override
               public final void run() {
                  // The question screen is started without extras, so RightQuestionActivity takes
                  // its category icon from ThemeSettings when a theme exists; this screen then
                  // closes.
                  SelectPelrirenCategoryActivity.this.startActivity(new Intent(SelectPelrirenCategoryActivity.this, RightQuestionActivity.class));
                  SelectPelrirenCategoryActivity.this.finish();
               }
            });
         }
      };
      this.categoryAdapter.refresh();
   }

   @Override
   public final void onResponse(final String tag, final ServerResponse response) {
      try {
         super.onResponse(tag, response);
      } catch (Exception exception) {
         exception.printStackTrace();
         return;
      }

      Runnable runnable;
      // Maintenance is checked first, then the version error, and only then success; each of the
      // first two only shows its dialog on the main thread.
      if (response.maintenance) {
         runnable = new Runnable() {
            @Override
            public final void run() {
               DateFormatter.logInfo("[SelectPelrirenCategoryActivity] appInMaintenance");
               DialogUtils.showMaintenanceDialog(SelectPelrirenCategoryActivity.this);
            }
         };
         this.handler.post(runnable);
      } else if (response.versionError) {
         runnable = new Runnable() {
            @Override
            public final void run() {
               DateFormatter.logWarning("[SelectPelrirenCategoryActivity] received version_error: ", Boolean.toString(response.versionError));
               DialogUtils.showVersionErrorDialog(SelectPelrirenCategoryActivity.this);
            }
         };
         this.handler.post(runnable);
      } else if (Boolean.TRUE.equals(response.success)) {
         // On success only the CATEGORIES_WIKI tag is handled; other tags are ignored.
         if ("CATEGORIES_WIKI".equals(tag)) {
            runnable = new Runnable() {
               @Override
               public final void run() {
                  CategoriesResponse categoriesResponse = (CategoriesResponse)response;
                  SelectPelrirenCategoryActivity.this.hideLoading();
                  // An empty list shows a dialog whose accept button closes the screen; the
                  // isFinishing check skips the dialog when the activity is already closing.
                  if (categoriesResponse.categories.size() > 0) {
                     SelectPelrirenCategoryActivity.this.categories = categoriesResponse.categories;
                     SelectPelrirenCategoryActivity.this.refreshData();
                  } else {
                     Activity activity = SelectPelrirenCategoryActivity.this;
                     if (activity != null && activity instanceof Activity && !activity.isFinishing()) {
                        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                           @Override
                           public final void onClick(DialogInterface dialog, int which) {
                              SelectPelrirenCategoryActivity.this.finish();
                           }
                        };
                        DialogUtils.showMessageWithListener(SelectPelrirenCategoryActivity.this, LocalizedStrings.getLocalizedString(R.string.TR_NO_EXISTEN_CATEGORIAS), LocalizedStrings.getLocalizedString(R.string.TR_ACEPTAR), clickListener);
                     }
                  }

               }
            };
            this.handler.post(runnable);
         }
      } else {
         String message;
         if (!StringUtils.isEmpty(response.message)) {
            message = response.message;
         } else {
            message = LocalizedStrings.getLocalizedString(R.string.TR_ERROR_OBTENIENDO_CATEGORIAS);
         }

         // A failure message prefers the server text, and the activity is finished in either case.
         this.showMessageAndFinish(this, message);
      }

   }

   @Override
   public final void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Request 7845 is the subcategory screen; when it returns result 7812, this screen closes as
      // well.
      if (requestCode == 7845 && resultCode == 7812) {
         this.finish();
      }

   }

   @Override
   public final void onResume() {
      super.onResume();
      // Refreshing here reapplies the adapter flags and the listener each time the screen comes
      // back to the front.
      this.refreshData();
   }

   @Override
   public final void onRequestError(Unsubscriber error) {
      // error.item is cast to String; an empty or missing message falls back to the categories
      // error text, and both branches finish the activity.
      if (error != null && !StringUtils.isEmpty((String)error.item)) {
         this.showMessageAndFinish(this, (String)error.item);
      } else {
         this.showMessageAndFinish(this, LocalizedStrings.getLocalizedString(R.string.TR_ERROR_OBTENIENDO_CATEGORIAS));
      }

   }
}
