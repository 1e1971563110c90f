/*
 * Drives the external-content screen as the article editor opens it, with "is_article" set to
 * true. Text that is not a web address keeps the screen open and sets an error on the field. A web
 * address finishes it with RESULT_OK, returning the address under "CONTENT_EXTERNAL_URL" and
 * passing the flag back in the result.
 */
package com.zenmeren.pelriren.contentexternal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.PelriRenApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = PelriRenApplication.class)
public class AddContentExternalActivityTest {

    @Test
    public void onlyAWebAddressGoesBackToTheArticleEditor() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddContentExternalActivity.class);
        // The result's flag is read with a false default, so the final assertion only passes if
        // the screen copies this extra back.
        intent.putExtra("is_article", true);
        AddContentExternalActivity activity = Robolectric.buildActivity(AddContentExternalActivity.class, intent).setup().get();
        EditText url = activity.findViewById(R.id.et_content_external_url);

        url.setText("no es una direccion");
        activity.findViewById(R.id.bt_content_external_add).performClick();
        // A rejected address leaves this same activity running, so the second click below acts on
        // the same instance and field.
        assertFalse(activity.isFinishing());
        assertNotNull(url.getError());

        url.setText("https://www.youtube.com/watch?v=abc");
        activity.findViewById(R.id.bt_content_external_add).performClick();
        // Finishing, the result code and the result extras are checked together: a valid address
        // must produce all three.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("https://www.youtube.com/watch?v=abc", result.getStringExtra("CONTENT_EXTERNAL_URL"));
        assertTrue(result.getBooleanExtra("is_article", false));
    }
}
