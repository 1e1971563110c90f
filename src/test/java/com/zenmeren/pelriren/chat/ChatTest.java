/*
 * Runs the chat tab of the home screen that HomeScreen logs in, against its local server. It
 * covers the room list and a room's messages, and sending text and documents. It also covers
 * following, filtering and searching, and messages pushed over the realtime socket, including from
 * a second account that signs its own HTTP requests. openChatTab runs before each test and selects
 * the tab. Rooms opened during a test are kept in rooms and destroyed after it. Server data and
 * the requests it received are only read or changed under the server's lock.
 */
package com.zenmeren.pelriren.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.menu.HomeScreen;
import com.zenmeren.pelriren.login.RegistryActivity;
import com.zenmeren.pelriren.login.StartFlow;
import com.zenmeren.pelriren.login.WorldFormActivity;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import app.assets.ui.SessionManager;
import network.ApiConstants;
import security.PasswordHasher;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The chat tab of the home screen (ana logged in): her rooms, a room's messages, a message or a document sent. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest extends HomeScreen {
    @Before
    public void openChatTab() throws Exception {
        // Tab 1 is the chat tab. The wait ends once the fragment container shows the group room's
        // last message, so the room list has loaded.
        menu.tabLayout.getTabAt(1).select();
        StartFlow.until(() -> texts(menu.findViewById(R.id.fragment_container), new ArrayList<>()).contains("Thanks!"));
    }

    /** Waits until the list shows these texts, and checks it does. */
    private static void assertShows(List<String> expected, View list) throws Exception {
        // Waiting first lets asynchronous loads finish. If the wait ends without a match, the
        // assertion reports the texts actually shown.
        StartFlow.until(() -> texts(list, new ArrayList<>()).equals(expected));
        assertEquals(expected, texts(list, new ArrayList<>()));
    }

    /** The rooms opened: closed after each test, so that none of them hears the next test's messages. */
    private final List<ActivityController<ChatActivity>> rooms = new ArrayList<>();

    @After
    public void closeRooms() {
        rooms.forEach(ActivityController::destroy);
    }

    private ChatActivity open(Intent intent) {
        // Builds and sets up the room activity and keeps its controller so closeRooms can destroy
        // it.
        rooms.add(Robolectric.buildActivity(ChatActivity.class, intent).setup());
        return rooms.get(rooms.size() - 1).get();
    }

    private ChatFragment chatTab() {
        return (ChatFragment) menu.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Opens the chat room of that row of the chat tab, as a tap on it does. */
    private ChatActivity openRoom(int row) throws Exception {
        // The tap only records a start request on the menu. The room is built here from that
        // intent, then the wait lasts until its message list is visible with at least one row.
        chatTab().chatList.getChildAt(row).performClick();
        ChatActivity room = open(shadowOf(menu).getNextStartedActivity());
        StartFlow.until(() -> room.listView.getVisibility() == View.VISIBLE && room.listView.getChildCount() > 0);
        return room;
    }

    /** A finger's tap at the middle of the view, as the window routes it: the view on top there takes it. */
    private static void tap(View view) {
        // Idling first lets layout and posted work settle so the view's position is current;
        // idling after runs what the tap posted.
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre in window coordinates: a view at (100, 200) sized 50 by 40 is tapped at (125,
        // 220).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down and up, 10 ms apart at the same point, go through the root view, so the topmost
        // view under that point receives them, unlike performClick, which goes straight to the
        // view.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theChatTabListsTheRoomsWithTheirLastMessageAndUnreadCount() throws Exception {
        // the direct room is named after the other user and has his one message unread; the group room is read
        assertShows(List.of("Luis", "Did you read the welcome guide?", "Seguir", "1", "Everyone", "Thanks!", "Soporte", ""), chatTab().chatList);
    }

    @Test
    public void aRoomOpensWithItsMessagesOldestFirst() throws Exception {
        // Row 1 is the group room; its welcome message must come before its last one.
        ChatActivity room = openRoom(1);
        assertEquals("Everyone", ((TextView) room.findViewById(R.id.chat_room_title)).getText().toString());
        List<String> shown = texts(room.listView, new ArrayList<>());
        assertTrue(shown.toString(), shown.indexOf("Welcome to the team chat") < shown.indexOf("Thanks!"));
    }

    @Test
    public void aMessageSentInARoomIsStoredAndShown() throws Exception {
        ChatActivity room = openRoom(0);
        // The blank text is sent first. The single /socket/emit counted at the end shows that only
        // the real message went out.
        room.messageField.setText("  "); // a blank message is not sent
        room.sendIcon.performClick();
        room.messageField.setText("See you at nine");
        room.sendIcon.performClick();
        StartFlow.until(() -> texts(room.listView, new ArrayList<>()).contains("See you at nine"));
        assertTrue(texts(room.listView, new ArrayList<>()).contains("Did you read the welcome guide?"));
        // After sending, the input field is emptied and the room's earlier message stays shown.
        assertEquals("", room.messageField.getText().toString());
        synchronized (server) {
            // The last message of the server's chat_rooms entry 1 must hold the text and user id
            // 42, the logged-in account.
            JSONArray messages = server.data().getJSONArray("chat_rooms").getJSONObject(1).getJSONArray("messages");
            JSONObject sent = messages.getJSONObject(messages.length() - 1);
            assertEquals("See you at nine", sent.getString("text"));
            assertEquals(42, sent.getLong("user_id"));
            assertEquals(1, server.received.stream().filter(r -> r.path.equals("/socket/emit")).count());
        }
    }

    @Test
    public void aDirectRoomsUserIsFollowedAndUnfollowedFromItsRow() throws Exception {
        // The first click follows the room's user and the second unfollows. Each time the row's
        // label changes and the server's first user's following list becomes [43] or [] again.
        for (String shown : new String[] {"Siguiendo", "Seguir"}) {
            chatTab().chatList.getChildAt(0).findViewById(R.id.chat_room_follow).performClick();
            assertShows(List.of("Luis", "Did you read the welcome guide?", shown, "1", "Everyone", "Thanks!", "Soporte", ""), chatTab().chatList);
            String following = shown.equals("Seguir") ? "[]" : "[43]";
            // The opt accessors keep the poll from throwing while the data is read.
            StartFlow.until(() -> following.equals(String.valueOf(server.data().optJSONArray("users").optJSONObject(0).optJSONArray("following"))));
            assertEquals(following, server.data().getJSONArray("users").getJSONObject(0).getJSONArray("following").toString());
        }
    }

    @Test
    public void theUnreadFilterAndTheSearchNarrowTheRoomsUntilTheSearchIsClosed() throws Exception {
        ChatFragment tab = chatTab();
        // the filter and the support buttons beside the search have a face
        assertTrue(tab.filterButton.getDrawable() != null && ((ImageView) tab.supportButton).getDrawable() != null);
        // The filter keeps only rooms with unread messages, here the direct room; a second click
        // turns it off.
        tab.filterButton.performClick();
        assertShows(List.of("Luis", "Did you read the welcome guide?", "Seguir", "1"), tab.chatList);
        tab.filterButton.performClick();
        tab.searchInput.setText("every");
        // Searching matches room names, so "every" leaves only the group room.
        tab.searchButton.performClick();
        assertShows(List.of("Everyone", "Thanks!"), tab.chatList);
        tab.searchInput.setText("nobody"); // searched with the keyboard's Enter: the button is now the cross
        // Enter searches as well; a search with no match hides the list and shows the empty text.
        tab.searchInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        StartFlow.until(() -> tab.emptyText.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, tab.chatList.getVisibility());
        tab.searchButton.performClick(); // the cross empties the search: all the rooms again
        assertShows(List.of("Luis", "Did you read the welcome guide?", "Seguir", "1", "Everyone", "Thanks!", "Soporte", ""), tab.chatList);
        // Clearing the search also puts the tab's title back in the header.
        assertEquals("", tab.searchInput.getText().toString());
        assertEquals(tab.getTitle(), tab.headerTitle.getText().toString());
        tab.searchInput.setText("every"); // and the button searches again
        tab.searchButton.performClick();
        assertShows(List.of("Everyone", "Thanks!"), tab.chatList);
    }

    /** Luis on his own device: a request signed with his account, and the stand-in's answer. */
    private static JSONObject asLuis(String method, String path, JSONObject body) throws Exception {
        // Opens a connection to BASE_URL plus the path and signs it with a WSSE UsernameToken
        // header for the second account. The digest hashes the nonce, the creation time in seconds
        // and the hashed password. Digest and nonce are sent Base64-encoded.
        HttpURLConnection connection = (HttpURLConnection) new URL(ApiConstants.BASE_URL + path).openConnection();
        String nonce = Long.toString(System.nanoTime()), created = Long.toString(System.currentTimeMillis() / 1000);
        Base64.Encoder base64 = Base64.getEncoder();
        String digest = PasswordHasher.hash(nonce + created + PasswordHasher.hash("secret2", true), true);
        connection.setRequestProperty("X-WSSE", String.format("UsernameToken Username=\"luis\", PasswordDigest=\"%s\", Nonce=\"%s\", Created=\"%s\"",
                base64.encodeToString(digest.getBytes(StandardCharsets.UTF_8)), base64.encodeToString(nonce.getBytes(StandardCharsets.UTF_8)), created));
        connection.setRequestMethod(method);
        // A body is written only when one is given; a GET passes null.
        if (body != null) {
            connection.setDoOutput(true);
            connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // The whole response body is read and parsed as one JSON object.
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** Luis writes to a room from his device (the realtime socket's event). */
    private static void luisWrites(long roomId, String text) throws Exception {
        // Posts a chat_message_request event on channel user-43 with the world token. The payload
        // is a JSON string holding the room id and the text, not a nested object.
        asLuis("POST", "socket/emit", new JSONObject().put("world_token", "wt-demo-7f3a").put("channel", "user-43")
                .put("event", "chat_message_request").put("payload", new JSONObject().put("room_id", roomId).put("message", text).toString()));
    }

    /** Waits until ana's socket listens for what is pushed to her. */
    private void untilListening() throws Exception {
        // Polls the requests the server has received for a /socket/listen call, under the server's
        // lock because the list is shared with it.
        StartFlow.until(() -> {
            synchronized (server) {
                return server.received.stream().anyMatch(r -> r.path.equals("/socket/listen"));
            }
        });
    }

    @Test
    public void messagesGoBothWaysBetweenTwoUsers() throws Exception {
        // Waits for the listen first, so the message pushed next reaches this device.
        untilListening();
        luisWrites(2, "On my way"); // pushed to ana: her tab shows it, one more unread
        // The pushed message becomes the direct room's last message and raises its unread count
        // from 1 to 2.
        assertShows(List.of("Luis", "On my way", "Seguir", "2", "Everyone", "Thanks!", "Soporte", ""), chatTab().chatList);
        ChatActivity room = openRoom(0);
        StartFlow.until(() -> texts(room.listView, new ArrayList<>()).contains("On my way"));
        // the dates as they were sent: the day of the first one (stored in seconds) heads the room
        List<String> shown = texts(room.listView, new ArrayList<>());
        // The first text in the room is the date header of its oldest message, formatted with the
        // device's date format. Today's date must also appear, for the message just pushed.
        assertEquals(DateFormat.getDateFormat(room).format(new Date(1700000300000L)), shown.get(0));
        assertTrue(shown.contains(DateFormat.getDateFormat(room).format(new Date())));
        room.messageField.setText("Great");
        room.sendIcon.performClick();
        StartFlow.until(() -> texts(room.listView, new ArrayList<>()).contains("Great"));
        // The second account's own room list, entry 1, must show the reply as its first message
        // with one unread.
        JSONObject luisRoom = asLuis("GET", "api/chat/rooms/wt-demo-7f3a", null).getJSONArray("rooms").getJSONObject(1);
        assertEquals(1, luisRoom.getInt("unread_count")); // her answer waits for him
        assertEquals("Great", luisRoom.getJSONArray("messages").getJSONObject(0).getString("text"));
        // With the room open, the push is added to its list while it is shown.
        luisWrites(2, "See you there"); // pushed to her open room
        StartFlow.until(() -> texts(room.listView, new ArrayList<>()).contains("See you there"));
        assertTrue(texts(room.listView, new ArrayList<>()).contains("See you there"));
    }

    @Test
    public void afterALogoutTheNextUserChatsOnHisOwnSocket() throws Exception {
        untilListening(); // ana's socket
        SessionManager.getInstance().logout(menu); // as the refused policies do
        WorldFormActivity form = Robolectric.buildActivity(WorldFormActivity.class).setup().get(); // where luis logs in
        ((EditText) form.findViewById(R.id.edit_world_form_token)).setText("wt-demo-7f3a");
        // Earlier start requests are cleared so the next one taken is the intent the form's accept
        // button starts.
        shadowOf(menu).clearNextStartedActivities();
        form.findViewById(R.id.btn_world_form_accept).performClick();
        // home logs the second account in from the registry screen and becomes the new menu. The
        // chat tab is opened again by hand because the @Before ran against the old menu.
        menu = home(Robolectric.buildActivity(RegistryActivity.class, StartFlow.next(form)).setup().get(), "luis", "secret2");
        openChatTab();
        ChatActivity room = openRoom(0); // his room with ana
        room.messageField.setText("Hello Ana");
        room.sendIcon.performClick();
        StartFlow.until(() -> texts(room.listView, new ArrayList<>()).contains("Hello Ana"));
        // settle lets pending pushes arrive before counting, so a duplicate of the sent message
        // would show up. The emit must go out on channel user-43.
        StartFlow.settle();
        assertTrue(sent("/socket/emit"), sent("/socket/emit").contains("\"channel\":\"user-43\""));
        assertEquals(1, Collections.frequency(texts(room.listView, new ArrayList<>()), "Hello Ana"));
    }

    @Test
    public void theSupportButtonOpensTheWorldsSupportRoomWhereTheAgentAnswers() throws Exception {
        // The support button starts a room directly, without a row of the list.
        chatTab().supportButton.performClick();
        ChatActivity room = open(shadowOf(menu).getNextStartedActivity());
        assertEquals(3, room.roomId); // the world's default chat
        // Listening must be in place before the reply is pushed.
        untilListening();
        room.messageField.setText("I need help");
        room.sendIcon.performClick();
        StartFlow.until(() -> texts(room.listView, new ArrayList<>()).contains("I need help"));
        luisWrites(3, "How can I help?");
        StartFlow.until(() -> texts(room.listView, new ArrayList<>()).contains("How can I help?"));
        assertTrue(texts(room.listView, new ArrayList<>()).contains("How can I help?"));
    }

    @Test
    public void aDocumentSentToARoomIsStoredAndShownWithItsCaption() throws Exception {
        ChatActivity room = openRoom(0);
        // A 13-byte file: "%PDF-1.4" is 8 bytes, and a space plus "plan" add 5, which is the size
        // checked on the server.
        File plan = new File(room.getFilesDir(), "plan.pdf");
        Files.write(plan.toPath(), "%PDF-1.4 plan".getBytes(StandardCharsets.UTF_8));
        room.captionField.setText("The plan");
        // The document button opens the sheet, and the file button, tapped through the window,
        // starts a picker for a result. receiveResult answers that request with the file's URI as
        // if it had been picked.
        room.findViewById(R.id.chat_send_document).performClick();
        tap(room.presenter.pickFileButton); // the sheet lies over its dimmed background, so a finger reaches its buttons
        shadowOf(room).receiveResult(shadowOf(room).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(plan)));
        room.presenter.sendButton.performClick();
        // Waits until the caption is shown and the last message also has its userDocument.
        StartFlow.until(() -> texts(room.listView, new ArrayList<>()).contains("The plan") && room.messages.get(room.messages.size() - 1).userDocument != null);
        assertEquals(3, room.messages.get(room.messages.size() - 1).userDocument.type); // a PDF
        synchronized (server) {
            // The server keeps the upload under user_documents with the file's name and its size
            // in bytes.
            JSONObject document = server.data().getJSONArray("user_documents").getJSONObject(0);
            assertEquals("plan.pdf", document.getString("name"));
            assertEquals(13, document.getInt("size"));
        }
    }
}
