/*
 * Sends the welcome form to the server. It applies the chosen avatar URL, nickname and new
 * password to the current session user and adds the encoded photo. The request goes out while a
 * progress dialog is shown. The response is parsed with ResponseParser(6) and handed back to the
 * activity.
 */
package app.profile.callbacks;

import android.view.View;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.profile.WelcomeActivity;

import app.model.UserProfile2;

import app.assets.ui.SessionManager;

import app.assets.ui.LocalizedStrings;

import app.util.ImageDecoder;

import app.util.StringUtils;

import logging.DateFormatter;

import app.network.request.ApiRequest;

import app.network.request.ResponseParser;

public final class SubmitFormClickListener implements View.OnClickListener
{
	private final WelcomeActivity activity;
	
	public SubmitFormClickListener(WelcomeActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public final void onClick(View v) {
        UserProfile2 user = SessionManager.getInstance().getCurrentUser();
        String path = ImageDecoder.encode(activity.photoPath);
        final String url = activity.selectedAvatarUrl;
        DateFormatter.hideKeyboard(activity);
        activity.showProgress(LocalizedStrings.get(R.string.TR_TITULO_ALERTA_INFORMACION), LocalizedStrings.get(R.string.TR_ENVIANDO_INFORMACION));
        final ApiRequest request = new ApiRequest(false);
        
        // Empty fields leave the user's existing values as they were rather than clearing them.
        if (!StringUtils.isEmpty(url))
        {
        	user.setAvatarUrl(url);
        }
        
        if (activity.nicknameInput != null && !StringUtils.isEmpty(activity.nicknameInput.getText().toString()))
        {
            user.setNickname(activity.nicknameInput.getText().toString());
        }
        
        // The password is set only when the new-password field has text, so an empty field keeps
        // the current password.
        if (!StringUtils.isEmpty(activity.newPasswordInput.getText().toString()))
        {
            user.setPassword(activity.newPasswordInput.getText().toString());
        }
        
        // The setters above run first, so putUser gets the updated avatar, nickname and password.
        request.putUser(user);
        // The image is added only when encoding the photo path gave a non-empty string.
        if (!StringUtils.isEmpty(path) && !StringUtils.isEmpty(path))
        {
            request.addParameter("image", path);
        }
        
        activity.requestWithConnectionCheck(request, new ResponseParser(6), activity);
    }
}
