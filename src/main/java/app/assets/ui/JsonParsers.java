package app.assets.ui;

import app.camera.FlagUtils;
import app.model.ActivityScreen;
import app.model.AppSettings;
import app.model.AvatarCatalogHolder;
import app.model.BetOptionTable;
import app.model.Category;
import app.model.ContentItem2;
import app.model.Game;
import app.model.OrderedItem;
import app.model.GameRecord;
import app.model.ItemTable;
import app.model.Question;
import app.model.UserProfile2;
import app.model.VisibleCategory;
import app.model.WorldTabTableImpl;
import app.orm.Column;
import app.orm.Record;
import inbox.NotificationItem;
import model.Level;
import model.RankEntry;
import prefs.PreferenceStore;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the objects of the server's answers into the app's models. A record (user, world session,
 * theme, category, question, challenge, ranking) takes each of its table's columns from the JSON key
 * of the column's name; documents and games are read by their own JSON constructors.
 */
public final class JsonParsers {
    /** The preference that keeps the last language the server asked for. */
    public static final String PREFERRED_LANGUAGE = "PREFERRED_LANGUAGE";

    private JsonParsers() {
    }

    /**
     * Sets every column of the record whose name is a key of the object, as the column's type reads
     * it (seconds for dates). Keys the table lacks are ignored; a JSON null clears the value.
     */
    public static void parseRecord(Record record, JSONObject json) {
        for (Column column : record.table.columns) {
            if (column.name == null || !json.has(column.name)) {
                continue;
            }
            if (json.isNull(column.name)) {
                record.values.put(column, null);
                continue;
            }
            String key = column.name;
            Object value;
            switch (FlagUtils.typeCode(column.type)) {
                case 0:
                case 17:
                    value = json.optInt(key);
                    break;
                case 1:
                    value = json.optLong(key);
                    break;
                case 2:
                    // A key column is wrapped by setFieldValue, which needs the column's relation.
                    if (!column.direct && !record.table.relationsByField.containsKey(column)) {
                        continue;
                    }
                    value = json.optLong(key);
                    break;
                case 3:
                    value = (float) json.optDouble(key);
                    break;
                case 4:
                case 14:
                    value = json.optDouble(key);
                    break;
                case 15:
                case 16:
                    value = new Date(json.optLong(key) * 1000L);
                    break;
                case 23:
                    value = json.optBoolean(key);
                    break;
                case 5:
                case 6:
                case 7:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 18:
                case 19:
                case 20:
                case 22:
                    value = json.optString(key);
                    break;
                default:
                    continue;
            }
            record.setFieldValue(column, value);
        }
    }

    /** A user as the login, friends and profile answers give it. */
    public static void parseUser(Record user, JSONObject json) {
        parseRecord(user, json);
        JSONObject settings = json.optJSONObject("settings");
        if (settings != null && user instanceof UserProfile2) { // the app settings come with the login's user
            AppSettings appSettings = new AppSettings();
            parseRecord(appSettings, settings);
            ((UserProfile2) user).setSettings(appSettings);
        }
    }

    /** A user's profile (the user lists, a completion's or a game's profile, an updated user). */
    public static void parseUserProfile(Record profile, JSONObject json) {
        parseRecord(profile, json);
        if (json.optJSONObject("level") != null && profile instanceof UserProfile2) { // the user's level comes with them
            Level level = new Level();
            parseRecord(level, json.optJSONObject("level"));
            ((UserProfile2) profile).setLevel(level);
        }
    }

    /** The world the app runs in: its session record. */
    public static void parseWorld(Record world, JSONObject json) {
        parseRecord(world, json);
        // The login screen reads these two as settings: Google's client id and the forgot-password page
        PreferenceStore.getInstance().put("KEY_GOOGLE_CLIENT_ID", json.optString("google_client_id"));
        PreferenceStore.getInstance().put("KEY_WEB_RETRIEVE_PASSWORD_LINK", json.optString("retrieve_password_link"));
        JSONArray tabs = json.optJSONArray("tabs");
        if (tabs != null) { // the world's menu tabs come with it, in place of the ones kept
            WorldTabTableImpl table = WorldTabTableImpl.instance;
            long worldId = json.optLong("id");
            table.database.execute("DELETE FROM " + table.tableName + " WHERE " + table.worldId.name + " = ?", new Object[]{worldId});
            for (int i = 0; i < tabs.length(); i++) {
                ActivityScreen tab = new ActivityScreen();
                parseRecord(tab, tabs.optJSONObject(i));
                tab.values.put(table.worldId, worldId);
                tab.save();
            }
        }
        JSONArray bets = json.optJSONArray("bet_options");
        if (bets != null) { // the stakes a challenge offers (the highest first), in place of the ones kept
            BetOptionTable.table().deleteAll();
            for (int i = 0; i < bets.length(); i++) {
                ItemTable bet = new ItemTable();
                bet.read(bets.optJSONObject(i));
                bet.save();
            }
        }
    }

    /** The avatar catalogue that a login brings, in place of the one kept. */
    public static void saveAvatars(JSONArray avatars) {
        if (avatars == null) {
            return;
        }
        AvatarCatalogHolder.KEYS.deleteAll();
        for (int i = 0; i < avatars.length(); i++) {
            OrderedItem avatar = new OrderedItem();
            parseRecord(avatar, avatars.optJSONObject(i));
            avatar.save();
        }
    }

    /** The world's theme: its colours (as "#rrggbb" text), logo and icons. */
    public static void parseTheme(Record theme, JSONObject json) {
        parseRecord(theme, json);
    }

    /** The global background answer's theme object. */
    public static void parseThemeSettings(Record theme, JSONObject json) throws JSONException {
        parseRecord(theme, json);
    }

    /** One ranking of the user's profile. */
    public static void parseRankEntry(RankEntry rank, JSONObject json) {
        parseRecord(rank, json);
    }

    public static void parseCategory(Category category, JSONObject json) {
        parseRecord(category, json);
    }

    /** A category of a filter list: its id and name. */
    public static void parseCategory(VisibleCategory category, JSONObject json) {
        category.id = json.optInt("id");
        category.name = json.optString("name");
    }

    /** Appends each object of the array as a category. */
    public static void parseCategories(List<Category> categories, JSONArray array) {
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json != null) {
                Category category = new Category();
                parseCategory(category, json);
                categories.add(category);
            }
        }
    }

    public static void parseQuestion(Question question, JSONObject json) {
        parseRecord(question, json);
        ArrayList<Category> categories = new ArrayList<>(); // the question's categories (its path)
        parseCategories(categories, json.optJSONArray("categories") == null ? new JSONArray() : json.optJSONArray("categories"));
        question.setPath(categories);
    }

    /** Appends each object of the array as a question. */
    public static void parseQuestions(List<Question> questions, JSONArray array) {
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json != null) {
                Question question = new Question();
                parseQuestion(question, json);
                questions.add(question);
            }
        }
    }

    /** Appends each object of the array as a challenge (a row of the game table). */
    public static void parseGameRecords(List<? super GameRecord> records, JSONArray array) {
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json != null) {
                GameRecord record = new GameRecord();
                parseRecord(record, json);
                records.add(record);
            }
        }
    }

    /** Fills the game with what Game's own JSON constructor reads. */
    public static void parseGame(Game game, JSONObject json) throws JSONException {
        game.values.putAll(new Game(json).values);
    }

    /**
     * Appends each object of the array as a document, read by ContentItem2's constructor (which also
     * takes a list entry wrapping its document). A missing array adds nothing.
     */
    public static void parseDocuments(List<ContentItem2> documents, JSONArray array) {
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json == null) {
                continue;
            }
            try {
                documents.add(new ContentItem2(json));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /** The wildcards the user holds: name to count. */
    public static void parseWildcards(Map<String, Integer> wildcards, JSONObject json) {
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            wildcards.put(key, json.optInt(key));
        }
    }

    public static NotificationItem parseNotification(JSONObject json) {
        NotificationItem item = new NotificationItem();
        item.id = json.optLong("id");
        item.type = json.optString("type");
        item.title = json.optString("title");
        item.message = json.optString("text");
        item.documentId = json.optLong("document_id");
        item.userWorldId = json.optLong("user_world_id");
        item.roomId = json.optLong("room_id");
        item.image = json.optString("image", null);
        item.subType = json.optString("sub_type", null);
        item.resource = json.optString("resource", null);
        item.shortcutTabId = json.optString("shortcut_tab_id", null);
        item.date = json.optLong("date");
        item.viewed = json.optBoolean("viewed");
        return item;
    }

    /**
     * Keeps the language the server prefers for the user. True when it differs from the one kept
     * before (the app then restarts or clears its cache); the first one kept, or none, is no change.
     */
    public static boolean updatePreferredLanguage(String language) {
        if (language == null || language.isEmpty()) {
            return false;
        }
        PreferenceStore store = PreferenceStore.getInstance();
        String previous = store.getString(PREFERRED_LANGUAGE);
        store.put(PREFERRED_LANGUAGE, language);
        return previous != null && !previous.equals(language);
    }
}
