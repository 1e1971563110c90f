/*
 * Opens PhotoEditorActivity on a file given in the "path" extra, then checks the result it
 * finishes with. A turned and accepted PNG comes back as a path whose bitmap has its sides
 * swapped; a path with no file closes the editor at once as cancelled. open uses setup, so
 * onCreate has already run when a test gets the activity.
 */
package com.zenmeren.pelriren.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.PelriRenApplication;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = PelriRenApplication.class)
public class PhotoEditorActivityTest {

    private PhotoEditorActivity open(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoEditorActivity.class);
        intent.putExtra("path", path);
        return Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup().get();
    }

    @Test
    public void aTurnedPhotoIsSavedAndItsPathGoesBack() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "taken.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // The sides differ (40 wide, 20 high), so a quarter turn shows in the saved size.
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PhotoEditorActivity activity = open(photo.getPath());

        activity.findViewById(R.id.btn_photo_editor_rotate_right).performClick();
        activity.findViewById(R.id.btn_photo_editor_accept).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bitmap saved = BitmapFactory.decodeFile(shadowOf(activity).getResultIntent().getStringExtra("path"));
        // One right turn swaps the sides: 40 by 20 becomes 20 wide and 40 high.
        assertEquals(20, saved.getWidth());
        assertEquals(40, saved.getHeight());
    }

    @Test
    public void aMissingPhotoClosesTheEditorWithoutAResult() {
        PhotoEditorActivity activity = open("/no/such/photo.jpg");

        assertTrue(activity.isFinishing());
        // No result is set, so the code stays at RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
