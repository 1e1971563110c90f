/*
 * Checks that the restricted flag outweighs the rating permission. With ratingEnabled alone the
 * permissions allow; once restricted is also set, neither rating nor suggesting questions is
 * allowed.
 */
package app.permissions;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.model.AppDatabase;
import app.model.UserSession;
import prefs.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuestionPermissionsTest {
    @Test
    public void aRestrictedUserMayNotRateQuestions() {
        // The preference store and database are set up before the UserSession is built and read.
        PreferenceStore.instance = new PreferenceStore(RuntimeEnvironment.getApplication());
        AppDatabase.open(RuntimeEnvironment.getApplication());
        UserSession session = new UserSession();
        session.values.put(session.keys.ratingEnabled, true);
        assertTrue(new QuestionPermissions(session, null).isAllowed());
        session.values.put(session.keys.restricted, true);
        QuestionPermissions restricted = new QuestionPermissions(session, null);
        assertFalse(restricted.canRateQuestions());
        assertFalse(restricted.canSuggestQuestions());
    }
}
