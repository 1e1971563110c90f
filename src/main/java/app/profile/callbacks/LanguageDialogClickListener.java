package app.profile.callbacks;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.zenmeren.pelriren.PelriRenApplication;
import com.zenmeren.pelriren.profile.ProfileActivity;

import app.model.UserProfile2;

import app.assets.ui.SessionManager;

import core.AppHolder;

import storage.DownloadQueue;

import prefs.PreferenceStore;

import locale.LocaleSettings;

import app.util.ImageDecoder;

public final class LanguageDialogClickListener implements DialogInterface.OnClickListener
{
    private final ProfileActivity activity;
    
    public LanguageDialogClickListener(ProfileActivity activity) {
		this.activity = activity;
	}
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    	// Acts only when a stored language exists and differs from the pick; which indexes
    	// LocaleSettings.instance.locales. A null stored value or the same pick just closes the
    	// dialog.
    	if (DownloadQueue.getInstance().getLanguage() != null && !DownloadQueue.getInstance().getLanguage().equals(LocaleSettings.instance.locales.get(which).code))
        {
    		activity.languageText.setText(LocaleSettings.instance.locales.get(which).getName());
    		// also the language that the profile's save sends (ApiRequest.putUser)
    		String language = ((PelriRenApplication) AppHolder.application).currentLanguage = ((PelriRenApplication) AppHolder.application).language = LocaleSettings.instance.locales.get(which).code;
    		// the chosen language is stored in both preference stores
    		SharedPreferences.Editor editor = PreferenceStore.instance.preferences.edit();
    		editor.putString("LANGUAGE", language);
    		editor.commit();
    		PreferenceStore preferences = DownloadQueue.getInstance();
    		String code = LocaleSettings.instance.locales.get(which).code;
    		SharedPreferences.Editor editor2 = preferences.preferences.edit();
    		editor2.putString("LANGUAGE", code);
    		editor2.commit();
            UserProfile2 profile = SessionManager.getInstance().getCurrentUser();
            String currentLanguage = ((PelriRenApplication) AppHolder.application).currentLanguage;
            // The value read back at line 187 was set at line 176, so the assignment at line 176
            // must come first.
            profile.values.put(profile.keys.languageCode, currentLanguage);
            // Zeroing the last update time and clearing cached data keeps data from the old
            // language from being reused.
            DownloadQueue.getInstance().setLastUpdateTime(0L);
            DownloadQueue.getInstance().setCachedData(null);
            activity.showLoading();
            dialog.dismiss();
            // Saves the profile with the new language and the encoded avatar file (no password).
            activity.saveProfile(profile, ImageDecoder.encode(activity.photoPath), null, true);
        }
        else
        {
            dialog.dismiss();
        }
    }
}
