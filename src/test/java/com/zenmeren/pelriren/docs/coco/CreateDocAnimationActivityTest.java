/*
 * Covers the result screen shown after a document is saved or published. It opens a dialog showing
 * the DESCRIPTION extra and closes either on a timer or on a tap. Main-looper time is advanced by
 * hand. At 4 seconds the dialog is gone but the activity is still open; 400 ms later it finishes,
 * so the finish comes a short while after the dialog is dismissed.
 */
package com.zenmeren.pelriren.docs.coco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.bizfit.geppsac.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CreateDocAnimationActivityTest {

    /**
     * Every launch uses the same title, description and type; only IS_PUBLISHED changes between
     * the tests.
     */
    private CreateDocAnimationActivity launch(boolean published) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateDocAnimationActivity.class);
        intent.putExtra("title", "Perfecto");
        intent.putExtra("DESCRIPTION", "Se ha publicado Informe");
        intent.putExtra("TYPE", "STANDARD");
        intent.putExtra("IS_PUBLISHED", published);
        return Robolectric.buildActivity(CreateDocAnimationActivity.class, intent).setup().get();
    }

    @Test
    public void publishedResultShowsThenClosesAfterTheFadeOut() {
        CreateDocAnimationActivity activity = launch(true);
        assertTrue(activity.animationDialog.isShowing());
        assertEquals("Se ha publicado Informe",
                ((TextView) activity.animationDialog.findViewById(R.id.tv_create_doc_animation_description)).getText().toString());

        // idleFor runs every task due within that span, so the dismissal is due at or before 4 s.
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
        assertFalse(activity.animationDialog.isShowing());
        assertFalse(activity.isFinishing());
        // The activity finishes between 4 s and 4.4 s after launch, not at the moment the dialog
        // is dismissed.
        shadowOf(Looper.getMainLooper()).idleFor(400, TimeUnit.MILLISECONDS);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tapClosesAtOnce() {
        CreateDocAnimationActivity activity = launch(false);
        // The unpublished case is used here, and a tap on the container finishes without waiting
        // for any timer.
        activity.animationDialog.findViewById(R.id.container_create_doc_animation).performClick();
        assertTrue(activity.isFinishing());
    }
}
