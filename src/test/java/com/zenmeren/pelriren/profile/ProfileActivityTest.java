package com.zenmeren.pelriren.profile;

import static org.junit.Assert.assertEquals;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.login.StartFlow;
import com.zenmeren.pelriren.menu.HomeScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest extends HomeScreen {
    @Test
    public void theAvatarShowsTheOwnProfile() throws Exception {
        ProfileActivity profile = tap(R.id.img_menu_avatar, ProfileActivity.class);
        StartFlow.until(() -> profile.user != null);
        System.out.println("RECEIVED\n" + received());
        System.out.println("SHOWN " + profile.usernameText.getText() + "|" + profile.fullNameText.getText() + "|" + profile.pointsText.getText() + "|" + profile.levelNameText.getText() + "|" + profile.gamesText.getText() + "|" + profile.groupText.getText() + "|" + profile.emailText.getText() + "|" + profile.followersText.getText() + "|" + profile.rankItems.get(0).title.getText() + "|" + profile.rankItems.get(0).position.getText() + "|" + profile.rankItems.get(0).value.getText() + "|" + profile.playTimeText.getText());
        assertEquals("ana", profile.usernameText.getText().toString());
    }
}
