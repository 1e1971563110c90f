/*
 * Checks the app's record layer against a database opened under Robolectric. The tests cover
 * saving new and changed records, and saving a record with its related records in one transaction
 * and loading them back joined. They also cover wiping every table, carrying a record through a
 * Parcel, loading rows by a column and stamping creation times. Before every test, open builds a
 * fresh preference store and database. Later calls such as PreferenceStore.getInstance read that
 * store through its static instance.
 */
package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import java.util.ArrayList;

import app.orm.Database;
import app.orm.EntityTable;
import app.orm.Record;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import prefs.PreferenceStore;
import query.AvatarLoadCallback;

@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {
    private AppDatabase db;

    @Before
    public void open() {
        PreferenceStore.instance = new PreferenceStore(RuntimeEnvironment.getApplication());
        db = AppDatabase.open(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds an unsaved session record with only its name set; the tests use it as a world record.
     */
    private UserSession world(String name) {
        UserSession world = new UserSession();
        world.values.put(world.keys.name, name);
        return world;
    }

    @Test
    public void newRecordGetsLocalIdAndStatusAThenUpdateMarksM() {
        UserProfile2 user = new UserProfile2();
        user.setName("Ana");
        assertTrue(user.save().isSuccess());
        assertTrue(user.getId() < 0);
        assertEquals("A", user.values.get(user.keys.statusColumn));

        user.setName("Ana María");
        assertTrue(user.save().isSuccess());
        UserProfile2 loaded = (UserProfile2) db.userTable.findById(user.getId());
        assertEquals("Ana María", loaded.getName());
        assertEquals("M", loaded.values.get(loaded.keys.statusColumn));
        assertEquals(user.values.get(user.keys.fechamodColumn), loaded.values.get(loaded.keys.fechamodColumn));
    }

    @Test
    public void themeSavesWithItsWorldsAndLoadsThemBack() {
        ThemeSettings theme = new ThemeSettings();
        theme.values.put(theme.columns.baseColorColumn, "#ff0000");
        ArrayList<UserSession> worlds = new ArrayList<>();
        worlds.add(world("North"));
        worlds.add(world("South"));
        // The children go under the relation name "worlds". With transactional set, the save
        // writes the theme and both children together.
        theme.putRelation("worlds", worlds);
        theme.transactional = true;
        assertTrue(theme.save().isSuccess());

        AvatarLoadCallback query = new AvatarLoadCallback(db.themeTable);
        // Joining worldsRelation makes fetchWithRelations fill each loaded theme's list of worlds,
        // not just the theme rows.
        query.join(db.themeTable.worldsRelation);
        ArrayList<Record> themes = new ArrayList<>();
        db.themeTable.fetchWithRelations(query, themes);

        assertEquals(1, themes.size());
        ThemeSettings loaded = (ThemeSettings) themes.get(0);
        // The stored hex string "#ff0000" comes back as the opaque ARGB int 0xffff0000.
        assertEquals(0xffff0000, loaded.getPrimaryColor());
        ArrayList<Record> loadedWorlds = loaded.getRelationList(db.themeTable.worldsRelation);
        assertEquals(2, loadedWorlds.size());
        UserSession north = (UserSession) loadedWorlds.get(0);
        // Each child's worldId must hold the primary key the theme received on save.
        assertEquals(theme.getPrimaryKey(), north.values.get(north.keys.worldId));
    }

    @Test
    public void logoutWipeEmptiesEveryTable() {
        UserSession world = world("North");
        // persist makes this record the one UserSession.getInstance returns. Deleting every table
        // of Database.instance and then flushing leaves no current session and no stored row.
        world.persist();
        assertEquals("North", UserSession.getInstance().getName());

        for (EntityTable table : Database.instance.tables) {
            table.deleteAll();
        }
        world.flush();

        assertNull(UserSession.getInstance());
        assertNull(db.worldTable.findById(world.getId()));
    }

    @Test
    public void recordTravelsInAParcel() {
        UserProfile2 user = new UserProfile2();
        user.setEmail("ana@example.com");
        user.values.put(user.keys.following, true);
        user.save();

        Parcel parcel = Parcel.obtain();
        user.writeToParcel(parcel, 0);
        // Rewinds the parcel to the start; without this, createFromParcel would begin reading past
        // the data just written.
        parcel.setDataPosition(0);
        UserProfile2 copy = UserProfile2.CREATOR.createFromParcel(parcel);

        assertEquals(user.getId(), copy.getId());
        assertEquals("ana@example.com", copy.getEmail());
        assertTrue(copy.isFollowing());
        assertNotEquals(null, copy.values.get(copy.keys.fechaaltaColumn));
    }

    @Test
    public void menuTabsLoadByWorld() {
        // Worlds 1, 1 and 2 are saved. Loading by worldId 1 must give exactly the two tabs of
        // world 1, the first one saved coming first.
        for (long world : new long[] { 1L, 1L, 2L }) {
            ActivityScreen tab = new ActivityScreen();
            tab.properties.put(tab.fields.name, "Tab of " + world);
            tab.properties.put(tab.fields.worldId, world);
            tab.save();
        }

        ArrayList<Record> tabs = db.worldTabTable.loadByColumn(db.worldTabTable.worldId, 1L);

        assertEquals(2, tabs.size());
        assertEquals("Tab of 1", ((ActivityScreen) tabs.get(0)).getTitle());
    }

    @Test
    public void lastSyncTimeIsReadUnderEachTablesOwnKey() {
        // The user table's LAST_SYNC_ key is set 1000 seconds ahead of the clock, in seconds. A
        // new user must be stamped one second past it (ahead + 1). The world table's own key is
        // never set, so its new record keeps a creation time from the clock, below ahead.
        long ahead = System.currentTimeMillis() / 1000 + 1000;
        PreferenceStore.getInstance().putLong("LAST_SYNC_" + db.userTable.tableName, ahead);
        UserProfile2 user = new UserProfile2();
        user.setName("Ana");
        assertTrue(user.save().isSuccess());
        UserSession world = world("North");
        assertTrue(world.save().isSuccess());
        assertEquals(ahead + 1, (long) (Long) user.values.get(db.userTable.createdField));
        assertTrue((Long) world.values.get(db.worldTable.createdField) < ahead);
    }
}
