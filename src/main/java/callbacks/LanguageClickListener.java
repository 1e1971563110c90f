/*
 * On a tap, copies each locale's display name from the shared LocaleSettings list into an array,
 * in list order, and shows them as an item dialog over the profile activity.
 */
package callbacks;

import android.app.AlertDialog;
import android.view.View;

import com.zenmeren.pelriren.profile.ProfileActivity;

import java.util.ArrayList;

import app.profile.callbacks.LanguageDialogClickListener;
import locale.LocaleSettings;
import locale.WorldLocale;

/**
 * Offers the world's languages; the pick is handled by LanguageDialogClickListener.
 */
public final class LanguageClickListener implements View.OnClickListener {
    public final ProfileActivity activity;

    public LanguageClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ArrayList<WorldLocale> locales = LocaleSettings.instance.locales;
        String[] names = new String[locales.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = locales.get(i).getName();
        }
        // The dialog passes on the tapped row's index, so a pick matches the same position in
        // LocaleSettings.instance.locales as long as that list has not changed.
        new AlertDialog.Builder(activity)
                .setItems(names, new LanguageDialogClickListener(activity))
                .show();
    }
}
