/*
 * Converts a raw response body into the typed response object for one reply kind. Each branch
 * first calls the inherited parseBase, then reads the data or root JSON that parseBase leaves in
 * this parser. Besides filling the response, some branches write shared static state: chat rooms
 * go to ChatRoom.rooms and ChatRoom.allRooms, locales to LocaleSettings.instance, and a login to
 * SavedLoginTable. Avatars and the preferred language are handed to JsonParsers. Screens that read
 * that shared state therefore see whatever the last parse of that kind stored.
 */
package app.api;

import chat.ChatRoomsResponse;
import chatroom.ChatRoomResponse;
import app.assets.ui.JsonParsers;
import app.assets.ui.SessionManager;
import pelriren.api.DocumentListResponse;
import lang.Language;
import locale.LocaleSettings;
import locale.WorldLocale;
import model.SavedLoginTable;
import app.model.Category;
import app.model.ChatRoom;
import app.model.ContentItem2;
import app.model.SettingsData;
import app.model.ThemeSettings;
import app.model.UserProfile2;
import app.model.UserSession;
import network.ApiConstants;
import network.ApiResponseHandler;
import settings.SettingsResponse;
import theme.ThemeResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a response body into the response object picked by the type given at construction: 0
 * categories, 1 chat rooms, 2 documents, 3 theme, 4 a single chat room, and any other value
 * settings. Each branch calls parseBase before it reads this.data or this.root.
 */
public final class ApiResponseParser extends ApiResponseHandler {
    /**
     * Fixed at construction, so one parser instance always yields the same response class.
     */
    public final int type;

    public ApiResponseParser(final int type) {
        super();
        this.type = type;
    }
    
    @Override
    public final Object parse(final String body) {
        switch (this.type) {
            case 0: {
                final CategoriesResponse categoriesResponse = new CategoriesResponse();
                this.parseBase(body, categoriesResponse);
                // When data is null, success stays as parseBase left it. Only a data object
                // without a categories array sets success to false here.
                if (this.data != null) {
                    // optJSONArray returns null when the key is missing or does not hold an array,
                    // and that case ends with success set to false.
                    final JSONArray categoriesArray = this.data.optJSONArray("categories");
                    this.data.toString();
                    if (categoriesArray != null) {
                        final ArrayList<Category> list = new ArrayList<Category>();
                        JsonParsers.parseCategories(list, categoriesArray);
                        categoriesResponse.categories = list;
                        return categoriesResponse;
                    }
                    categoriesResponse.success = false;
                }
                return categoriesResponse;
            }
            case 1: {
                final ChatRoomsResponse chatRoomsResponse = new ChatRoomsResponse();
                this.parseBase(body, chatRoomsResponse);
                // Rooms are read from root, not data. With no rooms array, the method returns
                // before any counts, lists or static room fields are set.
                final JSONArray roomsArray = this.root.optJSONArray("rooms");
                final ArrayList<ChatRoom> rooms = new ArrayList<ChatRoom>();
                final ArrayList roomIds = new ArrayList();
                final int[] counts = { 0, 0 };
                if (roomsArray == null) {
                    return chatRoomsResponse;
                }
                for (int i = 0; i < roomsArray.length(); ++i) {
                    try {
                        final JSONObject jsonObject = roomsArray.getJSONObject(i);
                        if (jsonObject != null) {
                            final ChatRoom chatRoom = new ChatRoom(jsonObject);
                            // A room is kept if it has users or is of type 3 or 4. A room of any
                            // other type with an empty user list is dropped.
                            if (chatRoom.getUsers().size() != 0 || chatRoom.getType().equals(3) || chatRoom.getType().equals(4)) {
                                rooms.add(chatRoom);
                                if (chatRoom.isDirect()) {
                                    // Only the first user's id is recorded for a direct room.
                                    roomIds.add(((UserProfile2) chatRoom.getUsers().get(0)).getUserId());
                                }
                                // counts[0] collects type 4 rooms of other owners seen by an admin, counts[1] all the rest
                                if (!SessionManager.getInstance().getCurrentUser().isAdmin() || !chatRoom.getType().equals(4) || chatRoom.getUsers().size() == 0 || ((UserProfile2) chatRoom.getUsers().get(0)).getOwnerId().equals(SessionManager.getInstance().getCurrentUser().getUserId())) {
                                    counts[1] += chatRoom.getUnreadCount();
                                }
                                else {
                                    counts[0] += chatRoom.getUnreadCount();
                                }
                            }
                        }
                    }
                    catch (JSONException ex) {
                        // A malformed entry is logged and skipped, and the loop continues with the
                        // next room.
                        ex.printStackTrace();
                    }
                }
                // Example: an admin has another owner's type 4 room with 5 unread, plus a group
                // room with 1 unread. That gives counts[0] = 5 and counts[1] = 1, so totalCount is
                // 6 when getCountAllRooms is true and 1 otherwise.
                chatRoomsResponse.totalCount = (UserSession.getCurrent().getCountAllRooms() ?  (counts[0] + counts[1]) : counts[1]);
                chatRoomsResponse.otherCount = counts[0];
                chatRoomsResponse.ownCount = counts[1];
                chatRoomsResponse.rooms = rooms;
                // The user's rooms as last read, where a chat notification looks its room up
                ChatRoom.rooms = rooms;
                chatRoomsResponse.roomIds = roomIds;
                // Each kept room goes into exactly one of the two lists, chosen by isDirect.
                for (final ChatRoom room : rooms) {
                    (room.isDirect() ? chatRoomsResponse.chatRooms : chatRoomsResponse.groupChats).add(room);
                }
                // Follows the same getCountAllRooms choice as totalCount.
                chatRoomsResponse.unreadCount = chatRoomsResponse.totalCount;
                final JSONObject defaultChat = this.root.optJSONObject("default_chat");
                if (defaultChat != null) {
                    // A missing id gives -1 and a missing name gives null.
                    chatRoomsResponse.defaultChatId = defaultChat.optLong("id", -1L);
                    chatRoomsResponse.defaultChatName = defaultChat.optString("name", null);
                }
                // Both static fields now point to the same list object, so a change made through
                // one is visible through the other.
                ChatRoom.allRooms = rooms;
                return chatRoomsResponse;
            }
            case 2: {
                final DocumentListResponse documentsResponse = new DocumentListResponse();
                this.parseBase(body, documentsResponse);
                // Documents sit under root.result.documents. Without a result object, documents is
                // left unset.
                final JSONObject result = this.root.optJSONObject("result");
                if (result != null) {
                    final JSONArray documentsArray = result.optJSONArray("documents");
                    final ArrayList<ContentItem2> documents = new ArrayList<ContentItem2>();
                    JsonParsers.parseDocuments(documents, documentsArray);
                    documentsResponse.documents = documents;
                    return documentsResponse;
                }
                return documentsResponse;
            }
            case 3: {
                final ThemeResponse themeResponse = new ThemeResponse();
                this.parseBase(body, themeResponse);
                // Any exception in this branch is caught below and sets success to false. Whatever
                // fields were filled before the exception stay on the response.
                try {
                    if (this.data != null) {
                        final JSONObject themeJson = this.data.optJSONObject("theme");
                        if (themeJson != null) {
                            final ThemeSettings theme = new ThemeSettings();
                            JsonParsers.parseTheme(theme, themeJson);
                            themeResponse.themeSettings = theme;
                        }
                        else {
                            // A missing theme, world or user object sets success to false but does
                            // not stop parsing, so the response can be partly filled while
                            // reporting failure.
                            themeResponse.success = false;
                        }
                        final JSONObject worldJson = this.data.optJSONObject("world");
                        if (worldJson != null) {
                            final UserSession world = new UserSession();
                            // optBoolean gives false when the key is missing, and the value is
                            // stored boxed.
                            final Boolean b = this.data.optBoolean("auto_register_validation");
                            world.fields.put(world.keys.AUTO_REGISTER_VALIDATION, b);
                            JsonParsers.parseWorld(world, worldJson);
                            final JSONObject authJson = this.data.optJSONObject("third_party_authentication");
                            if (authJson != null) {
                                world.setThirdPartyAuthentication(Boolean.TRUE);
                                final String optString = authJson.optString("base_url");
                                // optString returns an empty string for a missing key. A missing
                                // or empty base_url therefore falls back to ApiConstants.BASE_URL,
                                // and base B gives B/login/third_party.
                                if (!optString.equals("")) {
                                    world.setThirdPartyLoginUrl(optString + "/login/third_party");
                                }
                                else {
                                    world.setThirdPartyLoginUrl(ApiConstants.BASE_URL + "/login/third_party");
                                }
                            }
                            else {
                                world.setThirdPartyAuthentication(Boolean.FALSE);
                            }
                            themeResponse.session = world;
                            final ArrayList<WorldLocale> locales = new ArrayList<WorldLocale>();
                            final JSONArray localesArray = worldJson.optJSONArray("world_locales");
                            if (localesArray != null) {
                                for (int i = 0; i < localesArray.length(); ++i) {
                                    // Each locale is created with its position in the array as its
                                    // index.
                                    locales.add(Language.createLocale(i, localesArray.getString(i)));
                                }
                            }
                            // The locale list is replaced as a whole, and it becomes empty when
                            // world_locales is missing.
                            LocaleSettings.instance.locales = locales;
                        }
                        else {
                            themeResponse.success = false;
                        }
                        final JSONObject userJson = this.data.optJSONObject("user");
                        if (userJson != null) {
                            final UserProfile2 user = new UserProfile2();
                            JsonParsers.parseUser(user, userJson);
                            // login_username is read from data, beside the user object, not from
                            // inside it.
                            user.setLoginUsername(this.data.optString("login_username"));
                            themeResponse.profile = user;
                            // Avatars are saved only when a user object is present.
                            JsonParsers.saveAvatars(this.data.optJSONArray("avatars"));
                        }
                        else {
                            themeResponse.success = false;
                        }
                        // A login with no typed password (Google's) carries the user's hash to sign with: it is kept as
                        // the login of the session's user key, which the login screen checks the account against
                        if (themeResponse.profile != null && themeResponse.session != null && themeResponse.profile.getPassword() != null
                                && !themeResponse.profile.getPassword().isEmpty() && themeResponse.session.getUserKey() != null) {
                            SavedLoginTable.INSTANCE.keep(themeResponse.session.getUserKey(), themeResponse.profile.getUsername(), themeResponse.profile.getPassword());
                            themeResponse.profile.setPassword(null); // not the user's password: a profile update would send it as one
                        }
                        // clearCache is only ever raised here, never cleared.
                        if (JsonParsers.updatePreferredLanguage(this.data.optString("preferred_language"))) {
                            themeResponse.clearCache = true;
                        }
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    themeResponse.success = false;
                }
                return themeResponse;
            }
            case 4: {
                final ChatRoomResponse chatRoomResponse = new ChatRoomResponse();
                // Holds only what parseBase fills in; no extra fields are read.
                this.parseBase(body, chatRoomResponse);
                return chatRoomResponse;
            }
            default: {
                final SettingsResponse settingsResponse = new SettingsResponse();
                this.parseBase(body, settingsResponse);
                // Unlike the categories branch, a null data here sets success to false.
                if (this.data != null) {
                    settingsResponse.settings = new SettingsData(this.data);
                    return settingsResponse;
                }
                settingsResponse.success = false;
                return settingsResponse;
            }
        }
    }
}
