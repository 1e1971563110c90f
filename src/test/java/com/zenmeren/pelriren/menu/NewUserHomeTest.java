/*
 * Each test logs luis in through its own setup, captures the dialog the home screen raises for the
 * unaccepted privacy policy, and then accepts it, refuses it, or reads its labels. The outcome is
 * checked against the requests the server received and the user record it keeps.
 */
package com.zenmeren.pelriren.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.login.StartFlow;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Luis at the home screen: he has not accepted the world's privacy policy yet, so the home screen
 * asks for it; his language (English) gives the app's texts.
 */
@RunWith(RobolectricTestRunner.class)
public class NewUserHomeTest extends HomeScreen {
    private Dialog policies;

    /**
     * This replaces HomeScreen's logIn, so JUnit runs only this version and ana is never logged
     * in.
     */
    @Before
    @Override
    public void logIn() throws Exception {
        startServer();
        menu = home("luis", "secret2");
        // Taken right after login, before a test opens anything else, so the latest dialog is the
        // policies one.
        policies = ShadowDialog.getLatestDialog();
    }

    /**
     * Reads entry 1 of the server's users, taken as luis, under the server's lock because requests
     * change the data.
     */
    private JSONObject luis() throws Exception {
        synchronized (server) {
            return server.data().getJSONArray("users").getJSONObject(1);
        }
    }

    @Test
    public void thePoliciesAreAcceptedOnceChecked() throws Exception {
        assertTrue(policies.isShowing());
        CheckBox privacy = policies.findViewById(R.id.cb_dialog_policies_privacy);
        assertEquals(View.VISIBLE, privacy.getVisibility());
        assertEquals(View.GONE, policies.findViewById(R.id.cb_dialog_policies_terms).getVisibility());
        policies.findViewById(R.id.tv_dialog_policies_accept).performClick(); // unchecked: the dialog stays
        assertTrue(policies.isShowing());
        privacy.setChecked(true);
        policies.findViewById(R.id.tv_dialog_policies_accept).performClick();
        assertFalse(policies.isShowing());
        StartFlow.until(() -> received().contains("POST /api/legal/gdpr/acceptance"));
        assertTrue(luis().getBoolean("privacy_policy"));
        // Accepting starts no other screen, unlike refusing.
        assertEquals(null, shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void refusingThePoliciesLogsOut() throws Exception {
        policies.findViewById(R.id.tv_dialog_policies_skip).performClick();
        Intent restart = shadowOf(menu).getNextStartedActivity();
        // Only the components are compared: refusing restarts the app at its launcher activity.
        assertEquals(menu.getPackageManager().getLaunchIntentForPackage(menu.getPackageName()).getComponent(), restart.getComponent());
        StartFlow.until(() -> received().contains("POST /api/legal/gdpr/rejection"));
        assertTrue(received().contains("POST /api/legal/gdpr/rejection"));
        // A refusal leaves the stored flag false.
        assertFalse(luis().getBoolean("privacy_policy"));
    }

    @Test
    public void theUsersLanguageGivesTheTexts() throws Exception {
        // the translations of language 2 hold TR_ACEPTAR, not TR_CANCELAR (which keeps the app's own)
        assertEquals("Accept", ((TextView) policies.findViewById(R.id.tv_dialog_policies_accept)).getText().toString());
        assertEquals("Cancelar", ((TextView) policies.findViewById(R.id.tv_dialog_policies_skip)).getText().toString());
    }
}
