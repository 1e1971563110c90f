/*
 * Lets the user pick a profile image and returns it to the caller as an activity result. The
 * result is either a catalog avatar URL under RESULT_AVATAR_URL, sent by finishWithAvatarUrl, or a
 * local file path under RESULT_AVATAR_PATH_FILE, sent after an uploaded image goes through
 * PhotoEditorActivity. onCreate styles the screen and builds the ImagePicker, which sends each
 * picked path to the photo editor; the editor's reply arrives in onActivityResult. onResume
 * reloads the catalog into the adapter every time the screen comes back, switching between the
 * list and an empty message.
 */
package com.zenmeren.pelriren.profile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.photoeditor.PhotoEditorActivity;

import app.base.BaseActivity;
import app.assets.ui.DrawableFactory;
import app.assets.ui.FontManager;
import app.assets.ui.ImagePicker;
import app.assets.ui.ImagePickerSupport;
import app.assets.ui.LocalizedStrings;
import app.model.AvatarCatalogHolder;
import app.model.ThemeSettings;
import app.model.UserSession;
import app.orm.EntityTable;
import app.profile.callbacks.SelectAvatarClickListener;

import query.AvatarLoadCallback;

import java.util.ArrayList;
import java.util.Collections;

import avatars.AvatarAdapter;
import avatars.AvatarSelectionListener;

/*
Presenta pantalla con avatares  disponibles
 */
public class SelectAvatarImageActivity extends BaseActivity implements AvatarSelectionListener {
    public static final int initialValue = 0;
    public RecyclerView avatarList;
    public AvatarAdapter avatarAdapter;
    /**
     * Created in onCreate. Activity and permission results are forwarded to it before this class
     * handles its own request codes.
     */
    public ImagePicker imagePicker;
    public TextView emptyMessage;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_select_avatar_image;
    }

    /**
     * The result is set before finish so the caller receives the URL; WelcomeActivity reads the
     * same RESULT_AVATAR_URL key.
     */
    public final void finishWithAvatarUrl(String url) {
        Intent result = new Intent();
        result.putExtra("RESULT_AVATAR_URL", url);
        setResult(Activity.RESULT_OK, result);
        finish();
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker sees every result first; only request code 7 with a path extra is then turned
        // into this activity's own result.
        imagePicker.handleActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 7:
                // Without a path extra, nothing is returned and the screen stays open.
                if (data != null && data.hasExtra("path")) {
                    String path = data.getStringExtra("path");
                    Intent result = new Intent();
                    result.putExtra("RESULT_AVATAR_PATH_FILE", path);
                    setResult(Activity.RESULT_OK, result);
                    finish();
                }

                break;
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        imagePicker.handlePermissionsResult(requestCode, grantResults);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(LocalizedStrings.getLocalizedString(R.string.TR_ELIGE_AVATAR));
        // theme is inherited from BaseActivity. When no ThemeSettings instance exists, the screen
        // shows an error and closes, skipping all the view setup below.
        theme = ThemeSettings.getInstance();
        if (theme == null) {
            showMessageAndFinish(SelectAvatarImageActivity.this, LocalizedStrings.getLocalizedString(R.string.TR_SE_HA_PRODUCIDO_UN_ERROR_INESPERADO_DISCULPE_LAS_MOLESTIAS));
            return;
        }

        /*Initialize picker to select image              */
        imagePicker = new ImagePicker(SelectAvatarImageActivity.this, new ImagePickerSupport.ImagePickerCallback() {
            @Override
            public final void onImagePicked(String path) {
                PhotoEditorActivity.start(SelectAvatarImageActivity.this, path);
            }

            @Override
            public final void onImageError() {
                Toast.makeText(SelectAvatarImageActivity.this, LocalizedStrings.getLocalizedString(R.string.TR_ERROR_NO_HA_PODIDO_TOMARSE_LA_IMAGEN), Toast.LENGTH_SHORT).show();
            }
        }, savedInstanceState);


        /////UPLOAD COMPONENTS
        ViewGroup chooseImageContainer = (ViewGroup) findViewById(R.id.container_select_image_choose_image);
        chooseImageContainer.setBackgroundColor(theme.getSecondaryBackgroundColor());
        Button chooseImageButton = (Button) findViewById(R.id.btn_select_image_choose_image);
        chooseImageButton.setText(LocalizedStrings.getLocalizedString(R.string.TR_SUBE_TU_IMAGEN));
        chooseImageButton.setTextColor(theme.getTextColor());
        chooseImageButton.setBackground(DrawableFactory.createRoundedBackground(theme.getPrimaryColor(), 15, 300));
        chooseImageButton.setOnClickListener(new SelectAvatarClickListener(this));

        //////AVATAR COMPONENTS
        ViewGroup containerSelectImage = (ViewGroup) findViewById(R.id.container_select_image_choose_avatar);
        containerSelectImage.setBackgroundColor(theme.getBackgroundColor());
        TextView chooseAvatarTitle = (TextView) findViewById(R.id.tv_select_image_choose_avatar);
        chooseAvatarTitle.setTypeface(FontManager.getInstance().medium);
        chooseAvatarTitle.setTextColor(theme.getTextColor());
        chooseAvatarTitle.setText(LocalizedStrings.getLocalizedString(R.string.TR_ELIGE_AVATAR_DEL_CATALOGO));
        // fin choose_avatar container
        if (UserSession.getInstance().getLoginType() == 2) {
            /* Login type 2: do not allow uploading images. Only avatars.       */
            chooseImageContainer.setVisibility(View.GONE);
        } else {
            chooseImageContainer.setVisibility(View.VISIBLE);
        }

        avatarList = (RecyclerView) findViewById(R.id.recycler_select_image);
        avatarList.setHasFixedSize(true);

        // Orientation 1 is LinearLayoutManager.VERTICAL; false keeps the normal item order.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, 1, false);
        avatarList.setLayoutManager(mLayoutManager);

        avatarAdapter = new AvatarAdapter();
        avatarList.setAdapter(avatarAdapter);
        // The list starts hidden and becomes visible only in onResume, once the catalog has
        // entries.
        avatarList.setVisibility(View.INVISIBLE);
        emptyMessage = (TextView) findViewById(R.id.tv_select_image_error_message);
        emptyMessage.setTypeface(FontManager.getInstance().medium);
        emptyMessage.setTextColor(Color.WHITE);
        emptyMessage.setText(LocalizedStrings.getLocalizedString(R.string.TR_NO_EXISTEN_AVATARES_DISPONIBLES));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // check if adapter is set

        avatarAdapter = (AvatarAdapter) avatarList.getAdapter();
        if (avatarAdapter == null) {
            avatarAdapter = new AvatarAdapter();
            avatarList.setAdapter(avatarAdapter);
        }

        EntityTable avatarTable = AvatarCatalogHolder.KEYS;
        ArrayList avatars = new ArrayList<>();
        // The result count is checked right after this call, so only entries that
        // fetchWithRelations adds to the list before it returns are shown.
        avatarTable.fetchWithRelations(new AvatarLoadCallback(avatarTable), avatars);

        // With entries, the sorted list replaces the adapter's contents and this activity becomes
        // the selection listener. With none, the list is hidden with INVISIBLE, which keeps its
        // space, and the empty message is shown. For example, three fetched avatars are sorted and
        // shown, while zero fetched avatars leave the adapter's earlier items in place.
        if (avatars.size() > 0) {
            // This sort on a raw list uses the elements' natural ordering, so every avatar must be
            // Comparable or the sort throws ClassCastException.
            Collections.sort(avatars);
            avatarAdapter.avatars.clear();
            avatarAdapter.avatars.addAll(avatars);
            avatarAdapter.listener = this;
            emptyMessage.setVisibility(View.GONE);
            avatarList.setVisibility(View.VISIBLE);
        } else {
            emptyMessage.setVisibility(View.VISIBLE);
            avatarList.setVisibility(View.INVISIBLE);
        }

        avatarAdapter.refresh();
        avatarAdapter.refresh();
    }
}
