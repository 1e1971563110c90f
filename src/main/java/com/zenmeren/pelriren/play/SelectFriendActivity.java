/*
 * Hosts FriendListFragment as a standalone screen for choosing an opponent, coloured by the
 * current ThemeSettings. It closes itself when a child screen returns result code 8866, or 5566
 * for request code 5555. The points picker and the category picker in this package set those codes
 * as they finish.
 */
package com.zenmeren.pelriren.play;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bizfit.geppsac.R;

import app.base.BaseActivity;
import app.model.ThemeSettings;

import app.assets.ui.LocalizedStrings;

import friends.FriendListFragment;

public class SelectFriendActivity extends BaseActivity {

    @Override
    public final int getLayoutId() {
        return R.layout.activity_select_friend;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Result 8866 closes this screen whatever request produced it, while 5566 does so only
        // when it answers request 5555.
        if (resultCode == 8866 || (requestCode == 5555 &&
               resultCode == 5566)) {
            finish();
        }
    }


    @Override
    @SuppressLint("StringFormatInvalid")
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionBarTitle(LocalizedStrings.getString(com.bizfit.geppsac.R.string.TR_SELECCIONA_OPONENTE));

        ThemeSettings theme = ThemeSettings.getCurrent();

        if (theme == null) {
            showMessageAndFinish(this, LocalizedStrings.getString(R.string.TR_SE_HA_PRODUCIDO_UN_ERROR_INESPERADO_DISCULPE_LAS_MOLESTIAS));
            return;
        }
        setActionBarColor(theme.getMainColor());

        FriendListFragment fragment = new FriendListFragment();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fragment_settings, fragment);
        ft.commit();
        // The flag is set after commit(), which only schedules the transaction, so it is in place
        // before the fragment goes through its lifecycle.
        fragment.standalone = true;

    }
}
