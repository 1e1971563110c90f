/*
 * Tests the article editor, whose web page asks the app for images and external content by
 * reporting a state and a payload through editorBridge. Setup opens the editor from the home
 * screen's create menu and checks that the loaded URL carries the device locale. It then swaps in
 * a WebView whose evaluateJavascript only records each script in page, so each test can assert the
 * exact calls sent back. The tests cover the image catalogue (paging and search), suggested
 * images, a camera photo, the external-content screen, and an editor that was closed earlier.
 */
package com.zenmeren.pelriren.docs.coco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.inputmethod.EditorInfo;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.contentexternal.AddContentExternalActivity;
import com.zenmeren.pelriren.login.StartFlow;
import com.zenmeren.pelriren.menu.HomeScreen;
import com.zenmeren.pelriren.utils.WelreTiaActivity;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import app.model.WelreTia;
import dialog.RandomImagesDialog;
import network.ApiConstants;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The article editor (the server's editor page) from the documents tab's create button, and the images and contents it asks for. */
@RunWith(RobolectricTestRunner.class)
public class CreateArticleActivityTest extends HomeScreen {
    /**
     * Rebuilt before every test, and its webView is replaced once the initial load has been
     * checked.
     */
    private CreateArticleActivity article;
    /** What the screen calls on the editor page. */
    private final List<String> page = new ArrayList<>();

    @Before
    public void openTheEditor() throws Exception {
        // CreateDocumentTest.create taps the create button on menu, which comes from HomeScreen,
        // and returns the intent the menu started. Idling the main looper lets the page load be
        // recorded before the URL is compared.
        article = Robolectric.buildActivity(CreateArticleActivity.class, CreateDocumentTest.create(menu, R.string.TR_NUEVO_ARTICULO)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The URL is read from the real WebView's shadow before that WebView is replaced, because
        // the replacement has loaded nothing.
        assertEquals(ApiConstants.BASE_URL + "article/create/?locale=" + article.getResources().getConfiguration().locale,
                shadowOf(article.webView).getLastLoadedUrl());
        // Assigning the field after setup means only scripts sent after this point are recorded.
        // The callback is never invoked, so no script result ever comes back to the screen.
        article.webView = new WebView(article) { // the page as it loaded: what it is told is kept
            @Override
            public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
                page.add(script);
            }
        };
    }

    /** The page reports its state, as its script does through the AndroidEditor bridge. */
    private void pageReports(String state, String payload) {
        // Every report passes "CONNECTED" and true after the payload; the first test shows that
        // this is what makes saveButton clickable. Idling lets any work posted to the main thread
        // run before the test's next assertion.
        article.editorBridge.onStateChanged(state, payload, "CONNECTED", true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page's call that inserts the image or external content at that address. */
    private static String insert(String what, String address) {
        // JSONObject.quote wraps the address in double quotes and escapes it, so insert("Image",
        // "a") yields window.insertImage && window.insertImage("a"). The guard skips the call when
        // the page defines no such function.
        return "window.insert" + what + " && window.insert" + what + "(" + JSONObject.quote(address) + ")";
    }

    private static List<String> ids(List<WelreTia> assets) {
        // Ids are collected in adapter order, so comparisons with List.of also check the order of
        // the items.
        return assets.stream().map(asset -> asset.id).collect(Collectors.toList());
    }

    @Test
    public void anImageSearchedInTheCatalogueIsKeptAndGoesIntoThePage() throws Exception {
        assertFalse(article.saveButton.isClickable()); // the page has not said it is connected yet
        pageReports("WAITING_ASSET_IMAGE", "office");
        assertTrue(article.saveButton.isClickable()); // connected: the article may be saved
        // WAITING_ASSET_IMAGE opens the source-choice dialog held by assetUploader.progressDialog.
        // The payload is not shown yet; it travels to the catalogue.
        assertTrue(article.assetUploader.progressDialog.dialog.isShowing());
        article.assetUploader.progressDialog.contentView.findViewById(R.id.iv_icon_unsplash).performClick();
        Intent open = shadowOf(article).getNextStartedActivity();
        // The payload "office" from the report reaches the catalogue as the documentName extra.
        assertEquals("office", open.getStringExtra("documentName"));
        // Robolectric only records started activities, so the catalogue is built from the recorded
        // intent. The first page it loads holds two items.
        WelreTiaActivity catalogue = Robolectric.buildActivity(WelreTiaActivity.class, open).setup().get();
        StartFlow.until(() -> catalogue.adapter.items.size() == 2);

        // scrolled to its end, the list takes the next page
        ScrollView scroll = catalogue.findViewById(R.id.sv_welretia);
        // Scrolling by the content's bottom minus the view's height puts the list's last row at
        // the bottom edge, which is the end of the list.
        scroll.scrollTo(0, scroll.getChildAt(0).getBottom() - scroll.getHeight());
        ReflectionHelpers.callInstanceMethod(scroll.getViewTreeObserver(), "dispatchOnScrollChanged"); // as a drawn frame does (no surface here)
        // The next page is appended after the first two items rather than replacing them.
        StartFlow.until(() -> catalogue.adapter.items.size() == 3);
        assertEquals(List.of("ph-1", "ph-2", "ph-3"), ids(catalogue.adapter.items));

        catalogue.searchField.setText("office");
        // The search replaces the list with the matches, ph-2 and ph-3, instead of adding them to
        // the three items already shown.
        catalogue.searchField.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StartFlow.until(() -> ids(catalogue.adapter.items).equals(List.of("ph-2", "ph-3")));
        assertEquals(List.of("ph-2", "ph-3"), ids(catalogue.adapter.items));
        RecyclerView images = catalogue.findViewById(R.id.rv_welretia_assets);
        // Position 0 of the filtered list is ph-2. Picking it closes the catalogue and hands the
        // image back to the editor.
        images.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_external_asset_image).performClick();
        assertTrue(catalogue.isFinishing());

        // Two scripts are expected: the insert, then a reset of the page's state with an empty
        // string.
        StartFlow.until(() -> page.size() == 2);
        // The URL inserted into the page is the one the server stored for the new asset, not the
        // catalogue's own address.
        String kept = server.data().getJSONArray("assets").getJSONObject(0).getString("url");
        assertTrue(kept.endsWith("/assets/ph-2.jpg"));
        assertEquals(List.of(insert("Image", kept), "window.resetState && window.resetState(\"\")"), page);
        assertFalse(article.waitingAssetImage);
    }

    @Test
    public void anEditorClosedBeforeTakesNoImagePickedForTheOpenOne() throws Exception {
        // A second editor is built and fully torn down before the open one asks for an image. The
        // pick below must reach only article.
        ActivityController<CreateArticleActivity> closed = Robolectric.buildActivity(CreateArticleActivity.class, CreateDocumentTest.create(menu, R.string.TR_NUEVO_ARTICULO)).setup();
        closed.pause().stop().destroy();
        // Only article reports a state, so only article waits for an image.
        pageReports("WAITING_ASSET_IMAGE", "office");
        article.assetUploader.progressDialog.contentView.findViewById(R.id.iv_icon_unsplash).performClick();
        WelreTiaActivity catalogue = Robolectric.buildActivity(WelreTiaActivity.class, shadowOf(article).getNextStartedActivity()).setup().get();
        StartFlow.until(() -> catalogue.adapter.items.size() == 2);
        RecyclerView images = catalogue.findViewById(R.id.rv_welretia_assets);
        images.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_external_asset_image).performClick();
        StartFlow.until(() -> page.size() == 2);
        // Settling runs any remaining queued work, so a late delivery to the closed editor would
        // happen before the check below.
        StartFlow.settle();
        // The closed editor's WebView is still the real one, with no recording subclass. A null
        // last script means it was never called.
        assertNull(shadowOf(closed.get().webView).getLastEvaluatedJavascript()); // nothing uploaded for the closed one
    }

    @Test
    public void theSuggestionsForThePagesTextOfferItsImages() throws Exception {
        // Here the payload is the page's text. The suggestions dialog offers a single image, ph-1,
        // for it, while the editor stays open.
        pageReports("WAITING_ASSET_RANDOM_IMAGE", "mountain trip");
        RandomImagesDialog suggestions = article.assetUploader.uploadDialog;
        StartFlow.until(() -> suggestions.dialog.isShowing());
        assertEquals(List.of("ph-1"), ids(suggestions.imageAdapter.items));
        assertFalse(article.isFinishing());

        RecyclerView images = suggestions.contentView.findViewById(R.id.rv_random_images);
        // Measuring and laying out the list gives it child views, so
        // findViewHolderForAdapterPosition returns a holder instead of null.
        images.measure(0, 0);
        images.layout(0, 0, 1080, 1920);
        images.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_external_asset_image).performClick();
        // Only the first script, the insert, is checked here, followed by the dialog closing once
        // the image is picked.
        StartFlow.until(() -> !page.isEmpty());
        String kept = server.data().getJSONArray("assets").getJSONObject(0).getString("url");
        assertTrue(kept.endsWith("/assets/ph-1.jpg"));
        assertEquals(insert("Image", kept), page.get(0));
        assertFalse(suggestions.dialog.isShowing());
    }

    @Test
    public void aPhotoFromTheCameraGoesIntoThePage() throws Exception {
        // An empty payload is enough for the camera route, which does not use a search term.
        pageReports("WAITING_ASSET_IMAGE", "");
        article.assetUploader.progressDialog.contentView.findViewById(R.id.iv_icon_my_device).performClick();
        // The permission and a resolvable camera activity are set up after the device icon is
        // tapped but before the camera entry is chosen, which is the step that starts the capture.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(article.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        ListView sources = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Entry 0 of the source list is the camera; CreateDocumentTest picks entry 1 for the
        // gallery.
        sources.performItemClick(sources.getAdapter().getView(0, null, sources), 0, 0); // the camera

        ShadowActivity.IntentForResult capture = shadowOf(article).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        byte[] photo = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        // The photo bytes are served from the EXTRA_OUTPUT URI named in the capture intent, which
        // is where the editor reads them after the result arrives.
        shadowOf(article.getContentResolver()).registerInputStream(capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), new ByteArrayInputStream(photo));
        shadowOf(article).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        // The photo is not uploaded. It is inlined as a data URI, and Base64 NO_WRAP keeps line
        // breaks out of the script string.
        assertEquals(insert("Image", "data:image/jpeg;base64," + Base64.encodeToString(photo, Base64.NO_WRAP)), page.get(0));
    }

    @Test
    public void anExternalContentTypedInItsScreenGoesIntoThePage() throws Exception {
        // WAITING_EXTERNAL_CONTENT starts AddContentExternalActivity for a result straight away,
        // with no source dialog in between.
        pageReports("WAITING_EXTERNAL_CONTENT", "");
        ShadowActivity.IntentForResult add = shadowOf(article).getNextStartedActivityForResult();
        assertEquals(AddContentExternalActivity.class.getName(), add.intent.getComponent().getClassName());
        // The result is delivered directly, without running the screen itself; that screen's own
        // checks are in AddContentExternalActivityTest.
        shadowOf(article).receiveResult(add.intent, Activity.RESULT_OK, new Intent().putExtra("CONTENT_EXTERNAL_URL", "https://www.youtube.com/watch?v=abc"));
        // As with images, the address is inserted unchanged and is then followed by the state
        // reset.
        assertEquals(List.of(insert("ExternalContent", "https://www.youtube.com/watch?v=abc"), "window.resetState && window.resetState(\"\")"), page);
        assertFalse(article.waitingExternalContent);
    }
}
