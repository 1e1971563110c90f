/*
 * Fetches document 104 from the local backend server that open starts, and saves it with its
 * comments, authors and own test. It then reads the document back from the tables and through a
 * Parcel. ApiConstants.init runs before the port is taken from BASE_URL, and stopServer frees that
 * port after each test.
 */
package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;

import app.assets.ui.SessionManager;
import app.document.ui.DocumentRepository;
import app.orm.DbRelation;
import network.ApiConstants;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import prefs.PreferenceStore;
import server.BackendServer;
import types.DocumentType;

/** A document with its children, as the stand-in sends it, through the app's tables. */
@RunWith(RobolectricTestRunner.class)
public class DocumentGraphTest {
    private AppDatabase db;
    private BackendServer server;

    @Before
    public void open() throws Exception {
        PreferenceStore.instance = new PreferenceStore(RuntimeEnvironment.getApplication());
        db = AppDatabase.open(RuntimeEnvironment.getApplication());
        ApiConstants.init(RuntimeEnvironment.getApplication());
        server = BackendServer.start(Uri.parse(ApiConstants.BASE_URL).getPort(), BackendServer.DEFAULT_DATA);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void documentFromTheServerSavesWithItsChildrenAndLoadsBack() throws Exception {
        PreferenceStore.getInstance().put(SessionManager.KEY_WORLD_TOKEN, "wt-demo-7f3a");
        Long[] arrived = new Long[1];
        DocumentRepository.getInstance().fetchDocument(104L, id -> arrived[0] = id);
        // Each pass sleeps 10 ms and then idles the main looper so work posted there runs. After
        // 300 passes, about three seconds, the loop stops even if arrived[0] is still null.
        for (int i = 0; i < 300 && arrived[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ContentItem2 document = DocumentRepository.getInstance().getDocument(arrived[0]);
        document.transactional = true;
        // Each relation's fetched list is put back under that relation's name, so the
        // transactional save writes the comments and authors along with the document.
        for (DbRelation relation : new DbRelation[] { db.documentTable.hasComment, db.documentTable.authors }) {
            document.putRelation(relation.name, document.getRelationList(relation));
        }
        assertTrue(document.save().isSuccess());
        OwnTestRecord test = document.getOwnTests().get(0);
        // The own test is pointed at the document's id before its separate save.
        test.setFieldValue(test.columns.idColumn, document.getDocumentId());
        assertTrue(test.save().isSuccess());

        ContentItem2 loaded = (ContentItem2) db.documentTable.findById(104L);
        assertEquals(DocumentType.TEST, loaded.getType());
        assertEquals("Safety quiz", loaded.getTitle());
        assertEquals("Thanks!", loaded.getLastComment().getText());
        // Two comments are stored for document 104, and the last one read through the document is
        // "Thanks!".
        assertEquals(2, db.commentTable.loadByColumn(db.commentTable.documentColumn, 104L).size());
        assertEquals("Luis", loaded.getAuthors().get(0).getName());
        assertEquals(3, ((ChallengeConfig) loaded.getOwnTests().get(0)).getMaxAttempts());
        assertEquals(5.0, loaded.getPassingScore(), 0);

        // The whole Bundle is written and read back. readBundle gets the test's class loader so it
        // can rebuild the ContentItem2 it holds.
        Bundle extras = new Bundle();
        extras.putParcelable("DOCUMENT", loaded);
        Parcel parcel = Parcel.obtain();
        extras.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ContentItem2 copy = parcel.readBundle(getClass().getClassLoader()).getParcelable("DOCUMENT");
        assertEquals(104L, (long) copy.getCreatorId());
        assertEquals(DocumentType.TEST, copy.getType());
    }
}
