package com.zenmeren.pelriren.login;

import java.util.ArrayList;

import app.model.UserProfile2;

/**
 * The registration flow of RegistryActivity: its listener gets the country chosen in the country
 * dialog and the profile that the account creation form (LoginScreen) built.
 */
public final class RegisterScreen {

    public interface RegisterListener {
        void onCountrySelected();

        /**
         * The form's values: the profile, whether the privacy and use policies were accepted, the
         * keys of the ticked checkboxes and those of the chosen options.
         */
        void registerUser(UserProfile2 profile, boolean privacyAccepted, boolean useAccepted, ArrayList<String> checkedKeys, ArrayList<String> optionKeys);
    }

    private RegisterScreen() {
    }
}
