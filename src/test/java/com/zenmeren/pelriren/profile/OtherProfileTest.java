/*
 * Tests another user's profile, reached by tapping a row of the points ranking: following and
 * unfollowing, the hidden controls that belong to the user's own profile, and the mail, call, chat
 * and challenge actions. Before each test the rival's profile at row 1 is opened and kept in a
 * field. The mail, call, chat and challenge actions are checked through the intents they start,
 * the permission request and the statics they set. Those statics (the challenge rival and the chat
 * participants) are cleared after every test. Server data is read under the server's lock.
 */
package com.zenmeren.pelriren.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.chat.ChatActivity;
import com.zenmeren.pelriren.login.StartFlow;
import com.zenmeren.pelriren.menu.HomeScreen;
import com.zenmeren.pelriren.play.SelectPlayCategoryActivity;

import app.content.RankingFragment;
import app.content.SideMenuScreen;
import app.ranking.RankingDetailFragment;
import game.ChallengeGameState;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Another user's profile, opened from a ranking: following, and the ways to reach them. */
@RunWith(RobolectricTestRunner.class)
public class OtherProfileTest extends SideMenuScreen {
    /**
     * The rival's profile, opened fresh before each test.
     */
    private ProfileActivity luis;

    @Before
    public void openLuis() throws Exception {
        // Row 1 of the ranking by points.
        luis = openPlayer(1);
    }

    /** The profile of the player at that row of the ranking by points (ana, luis, ES_marta). */
    private ProfileActivity openPlayer(int row) throws Exception {
        RankingFragment ranking = (RankingFragment) open("Ranking").getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        StartFlow.until(() -> ranking.rankingsList.getChildCount() > 0);
        ranking.rankingsList.performItemClick(ranking.rankingsList.getChildAt(0), 0, 1); // by points: ana, luis, ES_marta
        RankingDetailFragment[] detail = new RankingDetailFragment[1];
        StartFlow.until(() -> (detail[0] = (RankingDetailFragment) ranking.getChildFragmentManager().findFragmentById(R.id.container_ranking_detail)) != null
                && detail[0].adapter != null);
        // The row's position doubles as the click position, and row + 1 is passed as the item id.
        detail[0].rankingList.performItemClick(detail[0].rankingList.getChildAt(row), row, row + 1);
        ProfileActivity player = Robolectric.buildActivity(ProfileActivity.class, shadowOf(detail[0].getActivity()).getNextStartedActivity()).setup().get();
        // The profile loads its user asynchronously; the text fields are read only once it is set.
        StartFlow.until(() -> player.user != null);
        return player;
    }

    @After
    public void forgetTheSelections() {
        // Clearing both statics after each test keeps a rival or chat participant from carrying
        // over into the next test.
        ChallengeGameState.reset(); // the challenge's rival and the chat's users, kept in statics
        ChatActivity.participants.clear();
    }

    @Test
    public void followingAndUnfollowingChangeTheFollowers() throws Exception {
        assertEquals("Luis Gil", luis.fullNameText.getText().toString());
        assertEquals("0 le siguen", luis.followersText.getText().toString());
        assertEquals("Seguir", luis.followButton.getText().toString());

        luis.followButton.performClick();
        StartFlow.until(() -> luis.followersText.getText().toString().equals("1 le siguen"));
        assertEquals("1 le siguen", luis.followersText.getText().toString());
        assertEquals("Siguiendo", luis.followButton.getText().toString());
        synchronized (server) {
            // After following, user 0's following list on the server holds exactly the rival's id.
            assertEquals("[43]", server.data().getJSONArray("users").getJSONObject(0).getJSONArray("following").toString());
        }

        luis.followButton.performClick();
        StartFlow.until(() -> luis.followersText.getText().toString().equals("0 le siguen"));
        assertEquals("Seguir", luis.followButton.getText().toString());
    }

    @Test
    public void theOwnControlsStayHiddenAndTheContactsOpenTheirScreens() throws Exception {
        assertEquals(View.GONE, luis.editProfileButton.getVisibility());
        assertEquals(View.GONE, luis.editContainer.getVisibility()); // Guardar, the password, the email field
        assertEquals(View.VISIBLE, luis.followButton.getVisibility());

        luis.mailIcon.performClick();
        // The mail intent comes wrapped in the started intent's EXTRA_INTENT, so it is read from
        // there.
        Intent mail = shadowOf(luis).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // For a mailto address, the scheme-specific part is the address itself.
        assertEquals("luis@example.org", mail.getData().getSchemeSpecificPart());

        // a call asks for the permission first, and calls once it is granted
        luis.phoneIcon.performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(luis).getLastRequestedPermission();
        assertEquals(601, asked.requestCode);
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        // The permission is granted first and then the activity's callback is called by hand; 0 is
        // PackageManager.PERMISSION_GRANTED.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        luis.onRequestPermissionsResult(601, asked.requestedPermissions, new int[]{0});
        Intent call = shadowOf(luis).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:600333444", call.getData().toString());

        luis.chatIcon.performClick();
        assertEquals(ChatActivity.class.getName(), shadowOf(luis).getNextStartedActivity().getComponent().getClassName());
        // The chat screen's participants are kept in a static list, which the after-hook clears.
        assertEquals(43L, (long) ChatActivity.participants.get(0).getId());

        // the challenge: the play flow's category picker, with luis as the rival
        luis.challengeIcon.performClick();
        assertEquals(SelectPlayCategoryActivity.class.getName(), shadowOf(luis).getNextStartedActivity().getComponent().getClassName());
        assertEquals(43L, (long) ChallengeGameState.current.opponent.getId());
    }

    @Test
    public void aFirstMessageFromAProfileMakesTheRoomWithThatUser() throws Exception {
        // Row 2 is a player with no room yet, so the first message must create one.
        ProfileActivity marta = openPlayer(2); // no room with ana yet
        marta.chatIcon.performClick();
        ActivityController<ChatActivity> opened = Robolectric.buildActivity(ChatActivity.class, shadowOf(marta).getNextStartedActivity()).setup();
        ChatActivity room = opened.get();
        room.messageField.setText("Hola Marta");
        room.sendIcon.performClick();
        // roomId stays -1 until the server has made the room, so the test waits for an id and for
        // the message in the list.
        StartFlow.until(() -> room.roomId != -1 && HomeScreen.texts(room.listView, new ArrayList<>()).contains("Hola Marta"));
        JSONObject made;
        synchronized (server) {
            JSONArray rooms = server.data().getJSONArray("chat_rooms");
            // The room just made is the last one in the server's chat_rooms array.
            made = rooms.getJSONObject(rooms.length() - 1);
        }
        assertEquals(room.roomId, made.getLong("id"));
        // The new room holds the two users' ids, sender first.
        assertEquals("[42,44]", made.getJSONArray("users").toString());
        assertEquals("Hola Marta", made.getJSONArray("messages").getJSONObject(0).getString("text"));
        opened.destroy(); // its receiver would hear later tests' messages

        luis.chatIcon.performClick(); // a room with luis exists: the message goes there
        opened = Robolectric.buildActivity(ChatActivity.class, shadowOf(luis).getNextStartedActivity()).setup();
        ChatActivity withLuis = opened.get();
        withLuis.messageField.setText("Hola Luis");
        withLuis.sendIcon.performClick();
        // The message goes to the room with the rival that already exists in the server data,
        // whose id is 2.
        StartFlow.until(() -> withLuis.roomId == 2);
        assertEquals(2, withLuis.roomId);
        opened.destroy();
    }
}
