package com.zenmeren.pelriren.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.menu.HomeScreen;
import com.zenmeren.pelriren.login.StartFlow;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The chat tab of the home screen (ana logged in): her rooms, a room's messages, a message or a document sent. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest extends HomeScreen {
    @Before
    public void openChatTab() throws Exception {
        menu.tabLayout.getTabAt(1).select();
        StartFlow.until(() -> texts(menu.findViewById(R.id.fragment_container), new ArrayList<>()).contains("Thanks!"));
    }

    /** Waits until the list shows these texts, and checks it does. */
    private static void assertShows(List<String> expected, View list) throws Exception {
        StartFlow.until(() -> texts(list, new ArrayList<>()).equals(expected));
        assertEquals(expected, texts(list, new ArrayList<>()));
    }

    private ChatFragment chatTab() {
        return (ChatFragment) menu.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Opens the chat room of that row of the chat tab, as a tap on it does. */
    private ChatActivity openRoom(int row) throws Exception {
        chatTab().chatList.getChildAt(row).performClick();
        ChatActivity room = Robolectric.buildActivity(ChatActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        StartFlow.until(() -> room.listView.getVisibility() == View.VISIBLE && room.listView.getChildCount() > 0);
        return room;
    }

    @Test
    public void theChatTabListsTheRoomsWithTheirLastMessageAndUnreadCount() throws Exception {
        // the direct room is named after the other user and has his one message unread; the group room is read
        assertShows(List.of("Luis", "Did you read the welcome guide?", "1", "Everyone", "Thanks!"), chatTab().chatList);
    }

    @Test
    public void aRoomOpensWithItsMessagesOldestFirst() throws Exception {
        ChatActivity room = openRoom(1);
        assertEquals("Everyone", ((TextView) room.findViewById(R.id.chat_room_title)).getText().toString());
        List<String> shown = texts(room.listView, new ArrayList<>());
        assertTrue(shown.toString(), shown.indexOf("Welcome to the team chat") < shown.indexOf("Thanks!"));
    }

    @Test
    public void aMessageSentInARoomIsStoredAndShown() throws Exception {
        ChatActivity room = openRoom(0);
        room.messageField.setText("  "); // a blank message is not sent
        room.sendIcon.performClick();
        room.messageField.setText("See you at nine");
        room.sendIcon.performClick();
        StartFlow.until(() -> texts(room.listView, new ArrayList<>()).contains("See you at nine"));
        assertTrue(texts(room.listView, new ArrayList<>()).contains("Did you read the welcome guide?"));
        assertEquals("", room.messageField.getText().toString());
        synchronized (server) {
            JSONArray messages = server.data().getJSONArray("chat_rooms").getJSONObject(1).getJSONArray("messages");
            JSONObject sent = messages.getJSONObject(messages.length() - 1);
            assertEquals("See you at nine", sent.getString("text"));
            assertEquals(42, sent.getLong("user_id"));
            assertEquals(1, server.received.stream().filter(r -> r.path.equals("/socket/emit")).count());
        }
    }

    @Test
    public void theUnreadFilterAndTheSearchNarrowTheRooms() throws Exception {
        ChatFragment tab = chatTab();
        tab.filterButton.performClick();
        assertShows(List.of("Luis", "Did you read the welcome guide?", "1"), tab.chatList);
        tab.filterButton.performClick();
        tab.searchInput.setText("every");
        tab.searchButton.performClick();
        assertShows(List.of("Everyone", "Thanks!"), tab.chatList);
        tab.searchInput.setText("nobody"); // searched with the keyboard's Enter: the button is now the cross
        tab.searchInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        StartFlow.until(() -> tab.emptyText.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, tab.chatList.getVisibility());
    }

    @Test
    public void aDocumentSentToARoomIsStoredAndShownWithItsCaption() throws Exception {
        ChatActivity room = openRoom(0);
        File plan = new File(room.getFilesDir(), "plan.pdf");
        Files.write(plan.toPath(), "%PDF-1.4 plan".getBytes(StandardCharsets.UTF_8));
        room.captionField.setText("The plan");
        room.findViewById(R.id.chat_send_document).performClick();
        room.presenter.pickFileButton.performClick();
        shadowOf(room).receiveResult(shadowOf(room).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(plan)));
        room.presenter.sendButton.performClick();
        StartFlow.until(() -> texts(room.listView, new ArrayList<>()).contains("The plan") && room.messages.get(room.messages.size() - 1).userDocument != null);
        assertEquals(3, room.messages.get(room.messages.size() - 1).userDocument.type); // a PDF
        synchronized (server) {
            JSONObject document = server.data().getJSONArray("user_documents").getJSONObject(0);
            assertEquals("plan.pdf", document.getString("name"));
            assertEquals(13, document.getInt("size"));
        }
    }
}
