/*
 * Checks against the shared SessionManager and PreferenceStore singletons that startSession
 * refuses an empty token. It also checks that a started session stores the typed username and a
 * password hash.
 */
package app.assets.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import network.ApiCall;
import prefs.PreferenceStore;
import security.PasswordHasher;

/** A login's session starts only with the server's token, and then signs as the account typed in. */
@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {
    @Test
    public void sessionNeedsTheTokenAndKeepsTheAccountForSigning() {
        SessionManager sessions = SessionManager.getInstance();
        // An empty token returns false and must leave no password hash behind.
        assertFalse(sessions.startSession("ana", "", "secret1"));
        assertNull(PreferenceStore.getInstance().getString(ApiCall.KEY_PASSWORD_HASH));

        assertTrue(sessions.startSession("ana", "tok-1", "secret1"));
        assertTrue(sessions.isLoggedIn());
        assertEquals("ana", PreferenceStore.getInstance().getString(ApiCall.KEY_USERNAME));
        // The hash kept is PasswordHasher.hash of the typed password with true.
        assertEquals(PasswordHasher.hash("secret1", true), PreferenceStore.getInstance().getString(ApiCall.KEY_PASSWORD_HASH));
    }
}
