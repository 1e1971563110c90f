package callbacks;

import android.text.Editable;
import android.text.TextWatcher;

import com.zenmeren.pelriren.profile.ProfileActivity;

import app.util.StringUtils;

/**
 * Watches the edit panel's name, phone, username and last name: the save button is offered only
 * while the name is not blank (ActionClickListener saves nothing without one).
 */
public final class ProfileTextWatcher implements TextWatcher {
    public final ProfileActivity activity;

    public ProfileTextWatcher(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean valid = !StringUtils.isBlank(activity.editName.getText().toString());
        activity.editSaveButton.setClickable(valid);
        activity.editSaveButton.setAlpha(valid ? 1.0f : 0.5f);
    }
}
