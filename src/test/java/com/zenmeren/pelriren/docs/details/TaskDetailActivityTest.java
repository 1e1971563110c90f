/*
 * Robolectric tests that drive the task screens reached from the Tasks folder of the documents
 * tab: the detail screen's resources, completing a task by swiping, adding a comment, and sending
 * a file from the camera or a document picker. Each test opens the folder first. open() then taps
 * a row, takes the intent the tap recorded and builds TaskDetailActivity from it. Results are
 * checked twice: on the views, and in the server object's JSON data, which is read under its lock.
 * The nested provider serves one PDF to the picker test, which registers it before the pick result
 * arrives.
 */
package com.zenmeren.pelriren.docs.details;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.components.SwipeButton;
import com.zenmeren.pelriren.components.SwipeButtonUploadFile;
import com.zenmeren.pelriren.components.TakePictureActivity;
import com.zenmeren.pelriren.login.StartFlow;
import com.zenmeren.pelriren.menu.DocumentsTabScreen;
import com.zenmeren.pelriren.menu.MenuActivity;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import app.document.ui.DocumentsRefreshListener;
import app.fragment.SwipeCommentDialogFragment;
import app.fragment.UploadFileFragment;
import app.fragment.UploadFileFragment2;
import app.model.ContentItem2;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Tasks from the documents tab (folder Manuals > Tasks): their detail, completion, files and comments. */
@RunWith(RobolectricTestRunner.class)
public class TaskDetailActivityTest extends DocumentsTabScreen {
    @Before
    public void openTheTasksFolder() throws Exception {
        // Runs before every test, so each one starts on the Tasks folder page; open() and row()
        // look for their rows there.
        openFolder("Tasks", 3);
    }

    /** Opens the task listed in the Tasks folder: its detail screen. */
    private TaskDetailActivity open(String task) throws Exception {
        // The tap starts no real activity. Robolectric records the intent, StartFlow.next hands it
        // over, and the same intent builds the screen, so its extras reach the activity.
        tap(task);
        Intent intent = StartFlow.next(menu);
        assertEquals(TaskDetailActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its views and first
        // loads exist before the caller touches them.
        return Robolectric.buildActivity(TaskDetailActivity.class, intent).setup().get();
    }

    @Test
    public void theDetailShowsTheResourcesAndSendsThemOn() throws Exception {
        TaskDetailActivity task = open("Visit the warehouse");
        View screen = task.findViewById(R.id.activity_task_detail);
        // The resources arrive after the screen is built. Waiting for the last one, the video,
        // keeps the full containsAll check below from failing early. shown gets a new list on each
        // call.
        StartFlow.until(() -> shown(screen, new ArrayList<>()).contains("Safety video"));
        assertTrue(shown(screen, new ArrayList<>()).containsAll(List.of("Visit the warehouse", "Meet the logistics team",
                "Ask for the safety officer", "example.com/warehouse", "Warehouse 3, Main St", "Safety video")));

        task.findViewById(R.id.layout_resources_calendar).performClick();
        // getNextStartedActivity takes the recorded intent out of the queue. Each click below
        // therefore reads only the intent it started; an intent left unread would shift every
        // later check by one.
        Intent calendar = shadowOf(task).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, calendar.getAction());
        // The calendar insert carries the task's start in epoch milliseconds as beginTime and its
        // place as eventLocation.
        assertEquals(1767258000000L, calendar.getLongExtra("beginTime", 0));
        assertEquals("Warehouse 3, Main St", calendar.getStringExtra("eventLocation"));

        task.findViewById(R.id.layout_resources_location).performClick();
        // With coordinates, the place opens a maps query of the form loc:latitude,longitude,
        // followed by the task title in parentheses.
        assertEquals("http://maps.google.com/maps?q=loc:40.4168,-3.7038 (Visit the warehouse)",
                shadowOf(task).getNextStartedActivity().getData().toString());

        task.findViewById(R.id.layout_resources_link).performClick();
        assertEquals("http://example.com/warehouse", shadowOf(task).getNextStartedActivity().getData().toString());

        // Each resource gets its own row view; this one opens MediaDetailActivity with the
        // resource's ContentItem2 as the DOCUMENT extra.
        task.findViewById(R.id.layout_resources_resource101).performClick();
        Intent resource = shadowOf(task).getNextStartedActivity();
        assertEquals(MediaDetailActivity.class.getName(), resource.getComponent().getClassName());
        assertEquals("Safety video", ((ContentItem2) resource.getParcelableExtra("DOCUMENT")).getTitle());
    }

    @Test
    public void aPlaceWithoutCoordinatesIsCopied() throws Exception {
        // This task's place is plain text with no coordinates, so a tap on it copies the text
        // instead of starting an activity.
        TaskDetailActivity task = open("Photo of your desk");
        List<String> texts = shown(task.findViewById(R.id.activity_task_detail), new ArrayList<>());
        assertTrue(texts.contains("Office 2B"));
        // This task asks for a file, so it shows the upload swipe button rather than the plain
        // one.
        assertTrue(task.findViewById(R.id.swipe_btn_upload_file).isShown());
        task.findViewById(R.id.layout_resources_location).performClick();
        ClipboardManager clipboard = (ClipboardManager) task.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Office 2B", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** Swipes the task's upload button: the upload dialog it opens. */
    private static UploadFileFragment2 swipeToUpload(TaskDetailActivity task, SwipeButtonUploadFile button) {
        swipe(button, button.thumbButton);
        // The swipe only schedules the dialog. Idling the main looper commits the fragment
        // transaction; without it the lookup below returns null.
        shadowOf(Looper.getMainLooper()).idle();
        return (UploadFileFragment2) task.getSupportFragmentManager().findFragmentByTag("fragment_upload_file");
    }

    /** What the stand-in keeps of ana's work on the task. */
    private JSONObject anasTask(long id) throws Exception {
        synchronized (server) {
            // Returns null when the first user has no tasks object yet, or no entry for the id;
            // the camera-refused test relies on that null.
            JSONObject tasks = server.data().getJSONArray("users").getJSONObject(0).optJSONObject("tasks");
            return tasks == null ? null : tasks.optJSONObject(String.valueOf(id));
        }
    }

    @Test
    public void aSwipedTaskIsCompletedShowsSoAgainAndTakesAComment() throws Exception {
        TaskDetailActivity task = open("Visit the warehouse");
        SwipeButton button = task.findViewById(R.id.swipe_btn_no_file);
        assertTrue(button.isShown());
        // the knob stands left of the hint's text, not over it
        assertTrue(button.knob.getRight() <= button.backgroundLayout.getLeft() + button.hintText.getLeft() + button.hintText.getPaddingLeft());
        swipe(button, button.knob);
        // The view alone could show completed before the request landed, so the test waits for the
        // POST, then checks the completed flag the server stored.
        StartFlow.until(() -> received().contains("POST /api/task/145"));
        assertTrue(anasTask(145).getBoolean("completed"));
        assertEquals(View.VISIBLE, button.completedText.getVisibility());

        // The first screen is finished before reopening. The completed state seen below must
        // therefore come from data loaded again, not from the old instance.
        task.finish();
        TaskDetailActivity again = open("Visit the warehouse");
        SwipeButton shown = again.findViewById(R.id.swipe_btn_no_file);
        assertEquals(View.VISIBLE, shown.completedText.getVisibility());
        assertEquals(View.INVISIBLE, shown.labelText.getVisibility());

        // once the completed look has settled, the comment link under it opens the comment dialog
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, shown.commentText.getVisibility());
        // On a completed button a second swipe opens the comment dialog instead of completing
        // again.
        swipe(shown, shown.knob);
        shadowOf(Looper.getMainLooper()).idle();
        SwipeCommentDialogFragment dialog = (SwipeCommentDialogFragment) again.getSupportFragmentManager().findFragmentByTag("fragment_send_comment");
        dialog.commentInput.setText("Done, the officer signed");
        dialog.sendButton.performClick();
        // The comment link is hidden once the comment is sent; only then is the stored
        // last_comment checked.
        StartFlow.until(() -> shown.commentText.getVisibility() == View.GONE);
        assertEquals(View.GONE, shown.commentText.getVisibility());
        synchronized (server) {
            JSONObject comment = storedDocument(145).getJSONObject("last_comment");
            assertEquals("Done, the officer signed", comment.getString("text"));
            // The author id is the signed-in user's id as the server keeps it.
            assertEquals(42, comment.getLong("author_id"));
        }
    }

    @Test
    public void aSwipeTheServerFailsToRecordGoesBackToPending() throws Exception {
        TaskDetailActivity task = open("Visit the warehouse");
        SwipeButton button = task.findViewById(R.id.swipe_btn_no_file);
        // Set before the swipe so the completion request fails; it is cleared before the reopen
        // below so that the load can succeed.
        server.failing = true;
        swipe(button, button.knob);
        StartFlow.until(() -> button.labelText.getVisibility() == View.VISIBLE);
        // A second of idle time lets any delayed completed look run, so the pending look checked
        // below is the settled one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, button.labelText.getVisibility());
        assertEquals(View.GONE, button.completedText.getVisibility());
        assertEquals(View.GONE, button.commentText.getVisibility());
        server.failing = false;
        task.finish();
        SwipeButton shown = open("Visit the warehouse").findViewById(R.id.swipe_btn_no_file);
        // Opened again, the task still shows pending, so the failed swipe left nothing behind that
        // reads as completed.
        assertEquals(View.VISIBLE, shown.labelText.getVisibility());
    }

    @Test
    public void aCompletedTaskShowsCompletedAfterANewLogin() throws Exception {
        TaskDetailActivity task = open("Visit the warehouse");
        SwipeButton button = task.findViewById(R.id.swipe_btn_no_file);
        swipe(button, button.knob);
        StartFlow.until(() -> received().contains("POST /api/task/145"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        swipe(button, button.knob);
        shadowOf(Looper.getMainLooper()).idle();
        SwipeCommentDialogFragment dialog = (SwipeCommentDialogFragment) task.getSupportFragmentManager().findFragmentByTag("fragment_send_comment");
        dialog.commentInput.setText("Done");
        dialog.sendButton.performClick();
        StartFlow.until(() -> button.commentText.getVisibility() == View.GONE);
        task.finish();

        // the app starts again (nothing of the session is kept in memory): its stored login signs ana in
        forgetTheSessionsState();
        // The launcher intent comes from the package manager, so the start uses whichever activity
        // the manifest marks as the app's entry.
        Intent launch = menu.getPackageManager().getLaunchIntentForPackage(menu.getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Replaces the inherited menu, so openFolder, row and open below work on the newly started
        // menu.
        menu = Robolectric.buildActivity(MenuActivity.class, StartFlow.next(splash)).setup().get();
        openFolder("Tasks", 3);
        LinearLayout row = row("Visit the warehouse").findViewById(R.id.layout_task);
        StartFlow.until(() -> row.getGravity() == (Gravity.END | Gravity.CENTER_VERTICAL));
        assertEquals(Gravity.END | Gravity.CENTER_VERTICAL, row.getGravity()); // the row's task is ticked
        TaskDetailActivity again = open("Visit the warehouse");
        SwipeButton shown = again.findViewById(R.id.swipe_btn_no_file);
        assertEquals(View.VISIBLE, shown.completedText.getVisibility());
        assertEquals(View.INVISIBLE, shown.labelText.getVisibility());
        // commented already: the button takes no more comments
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        swipe(shown, shown.knob);
        shadowOf(Looper.getMainLooper()).idle();
        // No comment dialog is added, since the task came back already commented.
        assertNull(again.getSupportFragmentManager().findFragmentByTag("fragment_send_comment"));
    }

    @Test
    public void rowsScrolledIntoTheViewsOfADoneTaskShowTheirOwnTask() throws Exception {
        synchronized (server) { // ana completed and commented the first task; fourteen more come
            // Replaces the user's tasks with a single entry: task 145, completed and commented.
            server.data().getJSONArray("users").getJSONObject(0).put("tasks", new JSONObject().put("145", new JSONObject().put("completed", true).put("commented", true)));
            for (int i = 1; i <= 14; i++) {
                // Each errand is a copy of document 146 made through a JSON text round trip, so
                // the copies share nothing; their ids run 161 to 174 and each gets its own name
                // and created_at.
                server.data().getJSONArray("documents").put(new JSONObject(storedDocument(146).toString()).put("id", 160 + i).put("name", "Errand " + i).put("created_at", 1700700000 + i));
            }
        }
        new DocumentsRefreshListener(page()).onRefresh(); // the list pulled down
        // Seventeen rows: the fourteen copies plus the three that were there before.
        StartFlow.until(() -> page().documentRecyclerView.getAdapter().getItemCount() == 17);
        LinearLayout done = row("Visit the warehouse").findViewById(R.id.layout_task);
        StartFlow.until(() -> done.getGravity() == (Gravity.END | Gravity.CENTER_VERTICAL));
        // The list reuses row views as it scrolls. Each errand must show the unticked START
        // gravity, not the END gravity of a reused done row, and its tap must carry its own id,
        // 160 + i.
        for (int i = 1; i <= 14; i++) { // each errand unticked, its tap opening its upload
            LinearLayout task = row("Errand " + i).findViewById(R.id.layout_task);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Errand " + i, Gravity.START | Gravity.CENTER_VERTICAL, task.getGravity());
            task.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            UploadFileFragment upload = (UploadFileFragment) menu.getSupportFragmentManager().findFragmentByTag("fragment_upload_file");
            assertEquals(160L + i, upload.requireArguments().getLong("documentId"));
            // The dialog is dismissed and the looper idled, so the next lookup by the same tag
            // cannot find this errand's dialog.
            upload.dismiss();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aTaskRowHoldsItsTaskButtonWhichOpensItsUpload() throws Exception {
        View row = row("Photo of your desk");
        // In the list a task row holds neither swipe button, only button_task. Its tap opens
        // UploadFileFragment in the menu's fragment manager, not the detail screen's
        // UploadFileFragment2.
        assertNull(row.findViewById(R.id.swipe_btn_no_file));
        assertNull(row.findViewById(R.id.swipe_btn_upload_file));
        assertTrue(row.findViewById(R.id.button_task).isShown());
        row.findViewById(R.id.layout_task).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        UploadFileFragment upload = (UploadFileFragment) menu.getSupportFragmentManager().findFragmentByTag("fragment_upload_file");
        assertEquals("A photo of your tidy desk", upload.subTitle.getText().toString());
    }

    @Test
    public void aTaskThatWantsAFileIsCompletedWithAPhotoTakenForIt() throws Exception {
        TaskDetailActivity task = open("Photo of your desk");
        SwipeButtonUploadFile button = task.findViewById(R.id.swipe_btn_upload_file);
        UploadFileFragment2 upload = swipeToUpload(task, button);
        assertEquals("A photo of your tidy desk", upload.subTitleView.getText().toString());
        // the dialog is as wide as its card, its pick area and buttons across it
        assertTrue(upload.uploadLayout.getWidth() >= 240 && upload.sendButton.getWidth() == upload.uploadLayout.getWidth());
        // no file yet: the task can't be sent
        assertFalse(upload.sendButton.isEnabled());

        // the source sheet's camera entry opens the camera screen, whose photo comes back to the dialog
        upload.uploadLayout.performClick();
        upload.sourceDialog.findViewById(R.id.layout_camera).performClick();
        // The result intent is consumed here; its own intent then builds TakePictureActivity, so
        // the camera screen sees the extras the dialog put in.
        ShadowActivity.IntentForResult camera = shadowOf(task).getNextStartedActivityForResult();
        assertEquals(TakePictureActivity.class.getName(), camera.intent.getComponent().getClassName());
        // the camera alone is granted: from Android 13 storage writes are never granted
        shadowOf(task.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        TakePictureActivity picture = Robolectric.buildActivity(TakePictureActivity.class, camera.intent).setup().get();
        // The capture button has its listener only once the camera screen is ready, so the click
        // waits for it.
        StartFlow.until(() -> picture.captureButton.hasOnClickListeners());
        picture.captureButton.performClick();
        StartFlow.until(() -> picture.acceptButton.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, picture.captureButton.getVisibility());
        picture.acceptButton.performClick();
        assertTrue(picture.isFinishing());
        // The photo's result code and intent are handed back under the camera intent, so the
        // result reaches the request that started it.
        shadowOf(task).receiveResult(camera.intent, shadowOf(picture).getResultCode(), shadowOf(picture).getResultIntent());
        assertEquals("photo.jpg", upload.uploadedFilenameView.getText().toString());
        assertTrue(upload.sendButton.isEnabled());

        upload.commentField.setText("Tidy as asked");
        upload.sendButton.performClick();
        StartFlow.until(() -> button.completedLabel.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, button.completedLabel.getVisibility());
        JSONObject done = anasTask(146);
        assertEquals("jpg", done.getJSONObject("file").getString("extension"));
        // The MIME decoder skips line breaks, so the data decodes even if it was sent in wrapped
        // Base64.
        byte[] jpeg = Base64.getMimeDecoder().decode(done.getJSONObject("file").getString("data"));
        // A JPEG begins with the start-of-image marker 0xFF 0xD8, so these two bytes show a real
        // JPEG was sent.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, Arrays.copyOf(jpeg, 2));
        assertTrue(done.getBoolean("commented"));
    }

    @Test
    public void aCameraWithoutItsPermissionsClosesAndTheTaskStillWantsItsFile() throws Exception {
        TaskDetailActivity task = open("Photo of your desk");
        SwipeButtonUploadFile button = task.findViewById(R.id.swipe_btn_upload_file);
        UploadFileFragment2 upload = swipeToUpload(task, button);
        upload.uploadLayout.performClick();
        upload.sourceDialog.findViewById(R.id.layout_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(task).getNextStartedActivityForResult();
        TakePictureActivity picture = Robolectric.buildActivity(TakePictureActivity.class, camera.intent).setup().get();
        // the user refuses the camera
        picture.onRequestPermissionsResult(picture.permissionRequestCode, picture.requiredPermissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(picture.isFinishing());
        shadowOf(task).receiveResult(camera.intent, shadowOf(picture).getResultCode(), shadowOf(picture).getResultIntent());
        assertFalse(upload.sendButton.isEnabled());
        // Null: nothing was stored for task 146, so a refused camera completes nothing.
        assertNull(anasTask(146));
    }

    /** The device's documents, as a document picker hands them out: one PDF (its bytes read from the resolver). */
    public static final class Documents extends ContentProvider {
        /**
         * Text bytes that begin with the PDF header. The picker test both serves them and compares
         * the sent file against them.
         */
        static final byte[] PDF = "%PDF-1.4 desk inventory".getBytes();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor's columns are exactly the projection asked for, in one row. DISPLAY_NAME
            // gets the file name, SIZE gets the byte count as a long, and every other column is
            // null.
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                row[i] = projection[i].equals(OpenableColumns.DISPLAY_NAME) ? "desk-inventory-2024.pdf" : projection[i].equals(OpenableColumns.SIZE) ? (long) PDF.length : null;
            }
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true tells the system that the provider loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri reports application/pdf, so the picked file is typed as a PDF.
            return "application/pdf";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aPickedDocumentIsSentWithItsExtension() throws Exception {
        Robolectric.setupContentProvider(Documents.class, "device.documents");
        TaskDetailActivity task = open("Photo of your desk");
        SwipeButtonUploadFile button = task.findViewById(R.id.swipe_btn_upload_file);
        UploadFileFragment2 upload = swipeToUpload(task, button);
        upload.uploadLayout.performClick();
        upload.sourceDialog.findViewById(R.id.layout_document).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(task).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        Uri pdf = Uri.parse("content://device.documents/document/7");
        // The provider has no file-opening method, so the bytes are registered on the shadow
        // resolver; a read of this uri returns them.
        shadowOf(task.getContentResolver()).registerInputStream(pdf, new ByteArrayInputStream(Documents.PDF));
        // The pick comes back the way a document picker returns it: RESULT_OK, with the chosen uri
        // as the intent's data.
        shadowOf(task).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(pdf));
        // a long name is cut for the dialog
        assertEquals("desk-inventory...", upload.uploadedFilenameView.getText().toString());

        upload.sendButton.performClick();
        StartFlow.until(() -> button.completedLabel.getVisibility() == View.VISIBLE);
        JSONObject file = anasTask(146).getJSONObject("file");
        assertEquals("pdf", file.getString("extension"));
        // The decoded upload equals the served bytes, so the file is sent unchanged.
        assertArrayEquals(Documents.PDF, Base64.getMimeDecoder().decode(file.getString("data")));
    }
}
