/*
 * End-to-end flows for the documents tab's create button. Each test picks a kind in its popup,
 * builds the editor from the intent that was started, and feeds it a picked file or a web address.
 * It then fills the folder sheet held in repository and saves, publishes, schedules or deletes the
 * document. Results are read from the server's "documents" array through stored, and from the
 * lists in My contents and in the documents tab's folders. Those lists are measured and laid out
 * here because the screens behind have no real layout. menu and container come from
 * SideMenuScreen.
 */
package com.zenmeren.pelriren.docs.coco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.widget.CalendarView;
import android.widget.ListView;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.login.StartFlow;
import com.zenmeren.pelriren.menu.MenuActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.assets.ui.LocalizedStrings;
import app.content.MyContentsFragment;
import app.content.SideMenuScreen;
import app.createdoc.FolderRepository;
import app.document.ui.DocumentManagerFragment;
import dialog.RandomImagesDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

/** The documents tab's create button: a new document saved as a draft, published, deleted. */
@RunWith(RobolectricTestRunner.class)
public class CreateDocumentTest extends SideMenuScreen {

    /** Taps the documents tab's create button and picks the kind of document (its menu title). */
    static Intent create(MenuActivity menu, int kind) throws Exception {
        // The button exists only once the documents tab has been built, so the test waits for it
        // before clicking.
        StartFlow.until(() -> menu.findViewById(R.id.container_fab_upload_documentation) != null);
        menu.findViewById(R.id.container_fab_upload_documentation).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu items = popup.getMenu();
        for (int i = 0; i < items.size(); i++) {
            // Titles are compared with the localized string, so matching follows the app's
            // language. If nothing matches, no item is clicked and the return value is whatever
            // menu started next, possibly null.
            if (items.getItem(i).getTitle().toString().equals(LocalizedStrings.getLocalizedString(kind))) {
                // The popup is not really shown, so its click listener is invoked directly with
                // the matching item.
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(items.getItem(i));
            }
        }
        // The editor is not started here; callers build it from this intent.
        return shadowOf(menu).getNextStartedActivity();
    }

    /** The stand-in's document of that name, or null. */
    private JSONObject stored(String name) throws Exception {
        // The scan is linear, and with repeated names the first match wins. Null lets
        // aDraftIsDeletedFromItsEditor assert that the document is gone.
        JSONArray all = server.data().getJSONArray("documents");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("name").equals(name)) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    /** The titles of the drafts or publications listed (visible rows' texts). */
    private static List<String> titles(RecyclerView list) {
        // The exact 1080 x 9000 size gives views to rows that would fall below a normal screen
        // height. This keeps child indexes covering the whole list.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 9000); // every row laid out
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // texts appends every text of each row in view order, so the result can hold a row's
            // other texts as well as its title.
            texts(list.getChildAt(i), texts);
        }
        return texts;
    }

    /** A file of the device with that name and text, as a picker hands it back. */
    private static Intent picked(Activity activity, String name, String content) throws Exception {
        // The file is written under the app's files directory. Uri.fromFile gives the file URI
        // that a picker result would carry.
        File file = new File(activity.getFilesDir(), name);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.ISO_8859_1));
        return new Intent().setData(Uri.fromFile(file));
    }

    /** A new document of that kind from the create button, its content (of that MIME type) picked on the device; the folders are in. */
    private static <T extends CocoDocumentActivity> T withContent(MenuActivity menu, Class<T> kind, int title, String type, String file) throws Exception {
        // The editor starts a content picker for a result as soon as it is set up.
        T editor = Robolectric.buildActivity(kind, create(menu, title)).setup().get();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(type, pick.intent.getType());
        // The file name doubles as the file's text.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, picked(editor, file, file));
        // Three folders mark the sheet's folder list as loaded, which save also waits for.
        StartFlow.until(() -> editor.repository.folderSpinner.getCount() == 3);
        return editor;
    }

    /** The documents tab's folder tile with that name, opened: its list's titles once they hold the one awaited. */
    private List<String> folder(String name, String awaited) throws Exception {
        // get() throws if the tab's fragment is absent, so the test fails here rather than later.
        DocumentManagerFragment documents = (DocumentManagerFragment) menu.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DocumentManagerFragment).findFirst().get();
        // Level 0 of folderStack holds the folder tiles; opening a tile pushes level 1.
        RecyclerView folders = documents.folderStack.get(0).documentRecyclerView;
        titles(folders); // the home screen is behind: its lists are laid out here
        for (int i = 0; i < folders.getChildCount(); i++) {
            // Every row whose texts include the name is clicked.
            if (texts(folders.getChildAt(i), new ArrayList<>()).contains(name)) {
                folders.getChildAt(i).performClick();
            }
        }
        // The wait covers both the push of level 1 and the arrival of the awaited title, since the
        // rows can load after the push.
        StartFlow.until(() -> documents.folderStack.size() == 2 && titles(documents.folderStack.get(1).documentRecyclerView).contains(awaited));
        return titles(documents.folderStack.get(1).documentRecyclerView);
    }

    private void save(FolderRepository sheet, View button, Activity editor) throws Exception {
        StartFlow.until(() -> sheet.folderSpinner.getCount() == 3); // Manuals, Onboarding and Uploads take uploads
        button.performClick();
        // The editor finishing marks the save as done; assertions on the server data come only
        // after this.
        StartFlow.until(editor::isFinishing);
    }

    /** Taps the row of My contents' drafts with that title; the editor it starts is built. */
    private <T extends Activity> T openDraft(MyContentsFragment contents, String title, Class<T> editor) {
        // Laying the list out first gives the draft rows views that can be matched and clicked.
        RecyclerView drafts = contents.draftsFragment.rootView.findViewById(R.id.recycler_draft);
        titles(drafts);
        for (int i = 0; i < drafts.getChildCount(); i++) {
            if (texts(drafts.getChildAt(i), new ArrayList<>()).contains(title)) {
                drafts.getChildAt(i).performClick();
            }
        }
        // Opening a draft starts its editor from container, not from menu.
        return Robolectric.buildActivity(editor, shadowOf(container).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aNewDocumentIsSavedAsADraftThenPublishedIntoItsFolder() throws Exception {
        CocoDocumentActivity editor = Robolectric.buildActivity(CocoDocumentActivity.class, create(menu, R.string.TR_NUEVO_DOCUMENTO)).setup().get();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        // The generic document kind opens ACTION_OPEN_DOCUMENT, while the image and video kinds
        // are checked by MIME type in withContent.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.getAction());
        File file = new File(editor.getFilesDir(), "informe.pdf");
        // ISO-8859-1 writes one byte per character, so "%PDF-1.4 informe" is 16 bytes, which is
        // the size asserted below.
        Files.write(file.toPath(), "%PDF-1.4 informe".getBytes(StandardCharsets.ISO_8859_1));
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        // collapsed, the sheet shows its summary at the bottom of the screen
        Rect summary = new Rect();
        // getGlobalVisibleRect is false when nothing is visible. A bottom edge within the decor
        // height means the label is on screen while the sheet is collapsed.
        assertTrue(editor.repository.nameLabel.getGlobalVisibleRect(summary) && summary.bottom <= editor.getWindow().getDecorView().getHeight());
        editor.repository.nameInput.setText("Informe");
        StartFlow.until(() -> editor.repository.folderSpinner.getCount() == 3);
        // Position 1 is saved as folder_id 2, and the document later appears in the Onboarding
        // folder.
        editor.repository.folderSpinner.setSelection(1);
        save(editor.repository, editor.repository.saveButton, editor);
        JSONObject draft = stored("Informe");
        assertEquals(42, draft.getLong("owner_id"));
        assertEquals(2, draft.getLong("folder_id"));
        assertFalse(draft.getBoolean("published"));
        // The stored path is built from the new document's id and the picked file's name.
        assertEquals("user_files/" + draft.getLong("id") + "/informe.pdf", draft.getString("url"));
        assertEquals(16, draft.getInt("size"));
        // The result screen is started from menu, not from the editor, and carries the saved
        // title.
        Intent shown = shadowOf(menu).getNextStartedActivity(); // the documents tab shows what was done
        assertEquals(CreateDocAnimationActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals(LocalizedStrings.getLocalizedString(R.string.TR_GUARDADO), shown.getStringExtra("title"));

        open("Mis contenidos");
        MyContentsFragment contents = (MyContentsFragment) container.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        StartFlow.until(() -> contents.publicationsFragment.documents != null);
        CocoDocumentActivity draftEditor = openDraft(contents, "Informe", CocoDocumentActivity.class);
        assertEquals("Informe", draftEditor.repository.nameInput.getText().toString());
        // Publishing the draft goes through the same sheet, using its publish button.
        save(draftEditor.repository, draftEditor.repository.publishButton, draftEditor);
        assertTrue(stored("Informe").getBoolean("published"));

        // My contents loads again, and the documents tab's Onboarding folder holds it
        StartFlow.until(() -> contents.publicationsFragment.documents.size() == 2);
        assertEquals("Informe", contents.publicationsFragment.documents.get(1).getTitle());
        assertFalse(titles(contents.draftsFragment.rootView.findViewById(R.id.recycler_draft)).contains("Informe"));
        // The folder's list keeps its existing video and adds the new document.
        assertTrue(folder("Onboarding", "Informe").containsAll(List.of("Safety video", "Informe")));
    }

    @Test
    public void aNewImageWithACoverFromTheDeviceIsPublishedNow() throws Exception {
        CocoImageActivity editor = withContent(menu, CocoImageActivity.class, R.string.TR_NUEVA_IMAGEN, "image/*", "team.png");
        // with its content the sheet offers to publish now
        assertEquals(LocalizedStrings.getLocalizedString(R.string.TR_PUBLICAR_AHORA), editor.repository.publishButton.getText().toString());

        // the cover from the device's gallery goes up to the server, which keeps it
        editor.repository.coverSetting.performClick();
        editor.repository.assetUploader.progressDialog.contentView.findViewById(R.id.iv_icon_my_device).performClick();
        ListView sources = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Entry 1 of the source list is the gallery.
        sources.performItemClick(sources.getAdapter().getView(1, null, sources), 1, 1); // the gallery
        ShadowActivity.IntentForResult gallery = shadowOf(editor).getNextStartedActivityForResult();
        shadowOf(editor).receiveResult(gallery.intent, Activity.RESULT_OK, picked(editor, "cover.jpg", "JPEG cover"));
        // String.valueOf turns a null assetUrl into "null", so the wait simply continues until the
        // upload sets an https URL.
        StartFlow.until(() -> String.valueOf(editor.repository.assetUploader.assetUrl).startsWith("https://"));
        editor.repository.nameInput.setText("Team");
        save(editor.repository, editor.repository.publishButton, editor);
        JSONObject published = stored("Team");
        assertEquals("IMAGE", published.getString("type"));
        assertTrue(published.getBoolean("published"));
        assertEquals(editor.repository.assetUploader.assetUrl, published.getString("icon"));
        // The server keeps uploads under the URL path without its leading slash, mapped to their
        // text. The stored text must match the cover file's.
        assertEquals("JPEG cover", server.kept.get(Uri.parse(published.getString("icon")).getPath().substring(1)));
    }

    @Test
    public void aNewVideoWithASuggestedCoverIsHeldBackUntilItsScheduledDate() throws Exception {
        CocoVideoActivity editor = withContent(menu, CocoVideoActivity.class, R.string.TR_NUEVO_VIDEO, "video/*", "drill.mp4");

        // the suggested covers: the one tapped is kept as the cover
        editor.findViewById(R.id.setting_create_document_suggestions).performClick();
        RandomImagesDialog suggestions = editor.repository.assetUploader.uploadDialog;
        StartFlow.until(() -> suggestions.dialog.isShowing());
        RecyclerView images = suggestions.contentView.findViewById(R.id.rv_random_images);
        images.measure(0, 0);
        images.layout(0, 0, 1080, 1920);
        // Position 1 is ph-2, which is checked below as the stored icon.
        images.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_external_asset_image).performClick();
        StartFlow.until(() -> !suggestions.dialog.isShowing());

        // published tomorrow at its first time slot, into Onboarding
        editor.repository.scheduleButton.performClick();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // The date listener is taken by reflection from CalendarView's internal delegate and
        // called with tomorrow's date, as a tap on that day would.
        CalendarView.OnDateChangeListener day = ReflectionHelpers.getField(ReflectionHelpers.getField(editor.repository.calendar, "mDelegate"), "mOnDateChangeListener");
        day.onSelectedDayChange(editor.repository.calendar, tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        editor.repository.nameInput.setText("Drill");
        editor.repository.folderSpinner.setSelection(1);
        save(editor.repository, editor.repository.publishButton, editor);
        JSONObject scheduled = stored("Drill");
        assertEquals("VIDEO", scheduled.getString("type"));
        assertTrue(scheduled.getString("icon").endsWith("/assets/ph-2.jpg"));
        // set leaves the milliseconds unchanged, but dividing by 1000 drops them, so the
        // comparison is to the second at local midnight tomorrow.
        tomorrow.set(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        assertEquals(tomorrow.getTimeInMillis() / 1000, scheduled.getLong("publication_date"));
        // Waiting for the existing "Safety video" shows the list has loaded, so the scheduled
        // document's absence means something.
        assertFalse(folder("Onboarding", "Safety video").contains("Drill"));
    }

    @Test
    public void externalContentNeedsAWebAddressAndAnEmptyNameTakesTheKindsName() throws Exception {
        CocoContentExternalActivity editor = Robolectric.buildActivity(CocoContentExternalActivity.class, create(menu, R.string.TR_NUEVO_CONTENIDO_EXTERNO)).setup().get();
        editor.urlInput.setText("no es una direccion");
        editor.repository.nameInput.setText("");
        StartFlow.until(() -> editor.repository.folderSpinner.getCount() == 3);
        // This publish goes without save because the editor must stay open after the error.
        editor.repository.publishButton.performClick();
        // the stand-in takes no document without its content: the upload error is shown
        String error = LocalizedStrings.getLocalizedString(R.string.TR_SE_HA_PRODUCIDO_UN_ERROR_AL_SUBIR_EL_DOCUMENTO);
        // The error text is searched for among all the texts of the latest dialog's window.
        StartFlow.until(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>()).contains(error));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>()).contains(error));
        assertFalse(editor.isFinishing());

        editor.urlInput.setText("https://www.youtube.com/watch?v=abc");
        save(editor.repository, editor.repository.publishButton, editor);
        // The document is stored under the kind's localized title because the name was left empty.
        JSONObject published = stored(LocalizedStrings.getLocalizedString(R.string.TR_NUEVO_CONTENIDO_EXTERNO));
        assertEquals("URL", published.getString("type"));
        assertEquals("https://www.youtube.com/watch?v=abc", published.getString("url"));
        assertTrue(published.getBoolean("published"));
    }

    @Test
    public void aDraftIsDeletedFromItsEditor() throws Exception {
        // My contents already holds drafts, so no editor is needed to create one first.
        open("Mis contenidos");
        MyContentsFragment contents = (MyContentsFragment) container.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        StartFlow.until(() -> contents.publicationsFragment.documents != null);
        CocoImageActivity editor = openDraft(contents, "Team photo", CocoImageActivity.class);
        // The delete setting is visible when an existing draft is opened.
        assertEquals(View.VISIBLE, editor.repository.deleteSetting.getVisibility());
        // save works for delete too: it waits for the folders, clicks, and then waits for the
        // editor to finish.
        save(editor.repository, editor.repository.deleteSetting, editor);

        assertEquals(null, stored("Team photo"));
        StartFlow.until(() -> !titles(contents.draftsFragment.rootView.findViewById(R.id.recycler_draft)).contains("Team photo"));
        // One draft remains after the deletion.
        assertEquals(1, contents.draftsFragment.draftAdapter.getItemCount());
    }
}
