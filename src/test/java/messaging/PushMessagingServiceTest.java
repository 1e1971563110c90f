package messaging;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.zenmeren.pelriren.chat.ChatActivity;
import com.zenmeren.pelriren.login.StartFlow;
import com.zenmeren.pelriren.main.SplashActivity;
import com.zenmeren.pelriren.menu.HomeScreen;
import com.zenmeren.pelriren.menu.MenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push of a chat message, handed to the app's messaging service as the platform does, with ana logged in. */
@RunWith(RobolectricTestRunner.class)
public class PushMessagingServiceTest extends HomeScreen {
    @Test
    public void aChatMessagePushOpensItsRoomOnce() throws Exception {
        menu.tabLayout.getTabAt(1).select(); // an earlier home below, its chat tab shown, left as the device leaves it
        StartFlow.settle();
        homes.get(0).pause().stop();
        Robolectric.buildService(PushMessagingService.class).create().get().onMessageReceived(new RemoteMessage.Builder("sender@fcm")
                .addData("EXTRA_NOTIFICATION_TYPE", "CHAT_NEW_MESSAGE").addData("rI", "2").addData("EXTRA_NOTIFICATION_ID", "7")
                .addData("EXTRA_NOTIFICATION_GENERIC_MESSAGE", "Luis: On my way").build());
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Luis: On my way", shadowOf(notification).getContentText().toString());

        // its tap opens the splash with the push's data, which routes it through the home screen
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tapped.getComponent().getClassName());
        Intent home = StartFlow.next(Robolectric.buildActivity(SplashActivity.class, tapped).setup().get());
        assertEquals(MenuActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("CHAT_NEW_MESSAGE", home.getStringExtra("EXTRA_NOTIFICATION_TYPE"));
        assertEquals(2, home.getLongExtra("rI", -1));
        // which opens the message's room
        Intent room = StartFlow.next(openHome(home));
        assertEquals(ChatActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(2, room.getLongExtra(ChatActivity.EXTRA_ROOM_ID, -1));
        StartFlow.settle();
        assertEquals(null, shadowOf(menu).getNextStartedActivity()); // the earlier home opens it no second time
    }
}
