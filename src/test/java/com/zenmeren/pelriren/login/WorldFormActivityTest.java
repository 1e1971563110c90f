/*
 * Tests WorldFormActivity: a world code typed into the form, or an ACTION_VIEW link that carries
 * world_token, is sent as a theme request and leads to RegistryActivity with the countries, or to
 * a refusal. The static nextScreen helper also drives the looper for the other login tests. It
 * polls the activity's started intents while advancing both the real clock and the looper clock.
 * Setup and teardown start and stop a BackendServer on BASE_URL's port.
 */
package com.zenmeren.pelriren.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;

import app.assets.ui.LocalizedStrings;

import com.bizfit.geppsac.R;

import java.time.Duration;

import network.ApiConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/** Job 1: a world code typed into the form (as the splash opens it) leads to the login form. */
@RunWith(RobolectricTestRunner.class)
public class WorldFormActivityTest {
    /**
     * Records the requests made in received, in the order they arrive.
     */
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        ApiConstants.init(RuntimeEnvironment.getApplication());
        server = BackendServer.start(Uri.parse(ApiConstants.BASE_URL).getPort(), BackendServer.DEFAULT_DATA);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the looper until the form starts another screen (or 6 s); null if none. */
    static Intent nextScreen(android.app.Activity activity) throws Exception {
        // 120 rounds of 50 ms give 6 s of looper time, while the real 10 ms sleeps let the
        // server's threads answer.
        for (int i = 0; i < 120; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Robolectric removes the intent it returns, so a later call only sees screens started
            // after this one.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        // Null after all rounds means no screen was started.
        return null;
    }

    @Test
    public void typedWorldCodeOpensTheLoginWithTheCountries() throws Exception {
        WorldFormActivity form = Robolectric.buildActivity(WorldFormActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WorldFormActivity.class)).setup().get();
        ((EditText) form.findViewById(R.id.edit_world_form_token)).setText("wt-demo-7f3a ");
        form.findViewById(R.id.btn_world_form_accept).performClick();
        Intent next = nextScreen(form);
        assertEquals(RegistryActivity.class.getName(), next.getComponent().getClassName());
        // The countries extra is a map keyed by country code.
        assertEquals("España", ((java.util.HashMap<?, ?>) next.getSerializableExtra("countries")).get("ES"));
        // The theme request for the token is the last one made before the routing.
        assertEquals("/api/theme/wt-demo-7f3a", server.received.get(server.received.size() - 1).path);
    }

    @Test
    public void emptyCodeAndUnknownLinkAreRefused() throws Exception {
        WorldFormActivity form = Robolectric.buildActivity(WorldFormActivity.class).setup().get();
        // Opened without a link, the form shows the token field.
        assertTrue(form.findViewById(R.id.edit_world_form_token).isShown());
        form.findViewById(R.id.btn_world_form_accept).performClick();
        assertEquals(LocalizedStrings.getLocalizedString(R.string.TR_DEBE_INTRODUCIR_UN_CODIGO_DE_MUNDO), ShadowToast.getTextOfLatestToast());
        // An empty code is refused with a toast before any request is sent.
        assertTrue(server.received.isEmpty());

        // A link carrying the world token makes the form hide the field and look the world up
        // itself.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(ApiConstants.BASE_URL + "world?world_token=nope&sub_type=DOC&resource=101"));
        WorldFormActivity linked = Robolectric.buildActivity(WorldFormActivity.class, link).setup().get();
        assertFalse(linked.findViewById(R.id.edit_world_form_token).isShown());
        // The server does not know this world, so no screen starts and its message is shown in a
        // dialog.
        assertNull(nextScreen(linked));
        assertEquals("/api/theme/nope", server.received.get(0).path);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Unknown world", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
