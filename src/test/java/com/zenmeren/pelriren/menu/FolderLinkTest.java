package com.zenmeren.pelriren.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.login.RegistryActivity;
import com.zenmeren.pelriren.login.StartFlow;
import com.zenmeren.pelriren.login.WorldFormActivity;
import com.zenmeren.pelriren.main.SplashActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import app.model.Folder;
import network.ApiConstants;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;

/**
 * A world link to a folder (sub_type GALLERY, resource: the folder) at the app's server opens the
 * world form; after the login the home screen opens the folder on its own, where a document is
 * uploaded into a folder of the sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class FolderLinkTest {
    private BackendServer server;

    @After
    public void stopServer() throws Exception {
        StartFlow.settle();
        server.stop();
    }

    @Test
    public void aLinkedFolderOpensOnItsOwnAndTakesAnUploadedDocument() throws Exception {
        ApiConstants.init(RuntimeEnvironment.getApplication());
        server = BackendServer.start(Uri.parse(ApiConstants.BASE_URL).getPort(), BackendServer.DEFAULT_DATA);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(ApiConstants.BASE_URL + "world?world_token=wt-demo-7f3a&sub_type=GALLERY&resource=3"))
                .addCategory(Intent.CATEGORY_BROWSABLE); // a link at the app's server, tapped in a browser, opens the world form
        assertEquals(WorldFormActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        WorldFormActivity form = Robolectric.buildActivity(WorldFormActivity.class, link).setup().get();
        RegistryActivity login = Robolectric.buildActivity(RegistryActivity.class, StartFlow.next(form)).setup().get();
        ((EditText) login.findViewById(R.id.edittext_registry_login_username)).setText("ana");
        ((EditText) login.findViewById(R.id.edittext_registry_password)).setText("secret1");
        login.findViewById(R.id.btn_login).performClick();
        Intent home = StartFlow.next(Robolectric.buildActivity(SplashActivity.class, StartFlow.next(login)).setup().get());
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, home).setup().get();

        // the home screen's documents hand the link on: the folder opens on its own
        Intent opened = StartFlow.next(menu);
        assertEquals(3L, opened.getLongExtra("DEEP_LINK_FOLDER_ID", -1));
        FragmentContainerActivity folder = Robolectric.buildActivity(FragmentContainerActivity.class, opened).setup().get();
        View page = folder.findViewById(R.id.fragment_container);
        StartFlow.until(() -> received().contains("GET /api/folder/wt-demo-7f3a/3"));
        assertTrue(received().contains("GET /api/folder/wt-demo-7f3a/3"));

        // the bar opens the sheet with the folders ana may upload to
        TextView bar = folder.findViewById(R.id.content_bs_layout);
        assertEquals("Nuevo documento", bar.getText().toString());
        bar.performClick();
        StartFlow.until(() -> folder.chatPresenter.folderSpinner.getCount() == 3); // Manuals, Onboarding, Uploads
        assertEquals("Uploads", ((Folder) folder.chatPresenter.folderSpinner.getItemAtPosition(2)).getName());
        folder.chatPresenter.folderSpinner.setSelection(2);

        // a photo from the gallery goes through the editor and becomes the sheet's file
        File photo = new File(folder.getCacheDir(), "photo.jpg");
        Files.write(photo.toPath(), new byte[] {1, 2, 3});
        folder.chatPresenter.pickMediaButton.performClick();
        AlertDialog sources = (AlertDialog) ShadowDialog.getLatestDialog();
        sources.getListView().performItemClick(null, 1, 1); // the gallery
        Intent gallery = shadowOf(folder).getNextStartedActivity();
        shadowOf(folder).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent editor = shadowOf(folder).getNextStartedActivity();
        shadowOf(folder).receiveResult(editor, Activity.RESULT_OK, new Intent().putExtra("path", photo.getAbsolutePath()));
        assertEquals("photo.jpg", folder.chatPresenter.fileNameText.getText().toString());

        // a document picked instead, with a title, is sent once storage may be read
        File notes = new File(folder.getCacheDir(), "notes.txt");
        Files.write(notes.toPath(), "Meeting at nine".getBytes(StandardCharsets.UTF_8));
        folder.chatPresenter.titleField.setText("Team notes");
        folder.chatPresenter.pickFileButton.performClick();
        shadowOf(folder).receiveResult(shadowOf(folder).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notes)));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        folder.onRequestPermissionsResult(shadowOf(folder).getLastRequestedPermission().requestCode,
                new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});

        // the stand-in keeps it in the chosen folder, and the folder lists it
        StartFlow.until(() -> HomeScreen.texts(page, new ArrayList<>()).contains("Team notes"));
        assertTrue(HomeScreen.texts(page, new ArrayList<>()).contains("Team notes"));
        synchronized (server) {
            JSONArray documents = server.data().getJSONArray("documents");
            JSONObject stored = documents.getJSONObject(documents.length() - 1);
            assertEquals("Team notes", stored.getString("name"));
            assertEquals(3, stored.getLong("folder_id"));
            assertEquals("Meeting at nine", server.kept.get(stored.getString("url")));
        }
    }

    private String received() {
        StringBuilder all = new StringBuilder();
        synchronized (server) {
            for (BackendServer.Received r : server.received) {
                all.append(r.method).append(' ').append(r.path).append('\n');
            }
        }
        return all.toString();
    }
}
