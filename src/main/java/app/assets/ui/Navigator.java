package app.assets.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Parcelable;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zenmeren.pelriren.chat.ChatActivity;
import com.zenmeren.pelriren.login.IntegratedLoginactivity;
import com.zenmeren.pelriren.main.SplashActivity;
import com.zenmeren.pelriren.menu.MenuActivity;
import com.zenmeren.pelriren.menu.UserListActivity;
import com.zenmeren.pelriren.pelriren.CategoryDetailActivity;
import com.zenmeren.pelriren.pelriren.RightQuestionActivity;
import com.zenmeren.pelriren.play.ChallengeGameActivity;
import com.zenmeren.pelriren.play.IndividualGameActivity;
import com.zenmeren.pelriren.play.SelectPlayCategoryActivity;
import com.zenmeren.pelriren.play.SelectPointsActivity;
import com.zenmeren.pelriren.profile.ProfileActivity;
import com.zenmeren.pelriren.login.WorldFormActivity;

import app.model.Category;
import app.model.ChatRoom;
import app.model.ContentItem2;
import app.model.Document;
import app.model.UserProfile2;
import app.state.SelectedUserHolder;
import game.GameCache;
import game.SelectionHolder;

import java.util.ArrayList;

/**
 * Opens the app's screens, putting in each Intent the extras that screen reads.
 */
public final class Navigator {

    private Navigator() {
    }

    private static void start(Context context, Class<?> screen, boolean newTask) {
        Intent intent = new Intent(context, screen);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        context.startActivity(intent);
    }

    /** Plays a game, test or poll document (the flags are the ones IndividualGameActivity reads). */
    public static void openContent(Parcelable document, String gameId, Context context, boolean isRevision, boolean isPathGame, boolean isAssessment, boolean hasPathGame, boolean hasPathTest) {
        context.startActivity(game(document, gameId, context, isRevision, isPathGame, isAssessment, hasPathGame, hasPathTest));
    }

    /** Plays the test of the test's screen, which takes the play back as its result (its own test and the game played). */
    public static void openTest(Parcelable document, String gameId, Activity activity, boolean isRevision, boolean isPathGame, boolean isAssessment, boolean hasPathGame, boolean hasPathTest) {
        activity.startActivityForResult(game(document, gameId, activity, isRevision, isPathGame, isAssessment, hasPathGame, hasPathTest), 0);
    }

    private static Intent game(Parcelable document, String gameId, Context context, boolean isRevision, boolean isPathGame, boolean isAssessment, boolean hasPathGame, boolean hasPathTest) {
        // the game's question source: the document's question category, else a plain one
        Category source = ((Document) document).getColorScheme();
        GameCache.instance.category = source != null ? source : new Category();
        Intent intent = new Intent(context, IndividualGameActivity.class);
        intent.putExtra("DOCUMENT", document);
        intent.putExtra("IS_REVISION", isRevision);
        if (gameId != null) {
            intent.putExtra("GAME_ID", Long.parseLong(gameId));
        }
        intent.putExtra("IS_PATH_GAME", isPathGame);
        intent.putExtra("IS_ASSESSMENT", isAssessment);
        intent.putExtra("HAS_PATH_GAME", hasPathGame);
        intent.putExtra("HAS_PATH_TEST", hasPathTest);
        return intent;
    }

    /** Opens the address in the browser. */
    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void openChat(Context context, ChatRoom room, boolean fromNotification, boolean fromProfile) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("CHAT_ROOM_ID", room.getId());
        context.startActivity(intent);
    }

    /** The first screen of a fresh install: the world code form. */
    public static void openWelcome(Activity activity) {
        start(activity, WorldFormActivity.class, false);
    }

    /** The main menu, as the only screen of the task. */
    public static void openHome(Activity activity) {
        start(activity, MenuActivity.class, true);
    }

    public static void goToLogin(Activity activity, boolean clearTask) {
        start(activity, IntegratedLoginactivity.class, clearTask);
    }

    /** Restarts the start flow (the splash), which routes to login, registry or the menu. */
    public static void goToStartScreen(Activity activity) {
        start(activity, SplashActivity.class, true);
    }

    public static void goToLoginScreen(Activity activity) { goToStartScreen(activity); }

    /** After a login or a registration on the login form (its translations synced): the start, which routes by the stored session. */
    public static void navigate(Activity activity) { goToStartScreen(activity); }

    /** Plays the challenge set up in SelectionHolder / ChallengeGameState. */
    public static void startGame(Activity activity) {
        start(activity, ChallengeGameActivity.class, false);
    }

    /**
     * The screen after the category: with a rival chosen, the bet screen (its result 8866 comes back
     * to the caller as request 8855); else the individual game, whose exit result 9876 closes the
     * category screens.
     */
    public static void openNextScreen(Activity activity) {
        if (SelectionHolder.instance.opponent != null) {
            activity.startActivityForResult(new Intent(activity, SelectPointsActivity.class), 8855);
        } else {
            activity.startActivityForResult(new Intent(activity, IndividualGameActivity.class), 9876);
        }
    }

    /** The bet screen in place of the caller, which finishes: its result goes to the caller's caller. */
    public static void openDirectScreen(Activity activity) {
        Intent intent = new Intent(activity, SelectPointsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        activity.startActivity(intent);
    }

    /** The category's questions: its id, colour and icon, as RightQuestionActivity reads them. */
    public static void openCategoryShort(Activity activity, Long categoryId, int color, String icon) {
        Intent intent = new Intent(activity, RightQuestionActivity.class);
        intent.putExtra("CATEGORY_ID", categoryId.longValue());
        intent.putExtra("CATEGORY_COLOR", color);
        intent.putExtra("CATEGORY_ICON", icon);
        activity.startActivity(intent);
    }

    /** The category's detail, to suggest a question in it; its 7812 closes the pickers (7845). */
    public static void openCategoryDetail(Activity activity, Long categoryId, String name, int color, String icon) {
        Intent intent = new Intent(activity, CategoryDetailActivity.class);
        intent.putExtra("CATEGORY_ID", categoryId.longValue());
        intent.putExtra("CATEGORY_NAME", name);
        intent.putExtra("CATEGORY_COLOR", color);
        intent.putExtra("CATEGORY_ICON", icon);
        activity.startActivityForResult(intent, 7845);
    }

    public static void openProfile(Context context, Long userId) {
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra("USER_ID_PROFILE", userId.longValue());
        context.startActivity(intent);
    }

    /**
     * A challenge to the user put in the shared holder by the caller (a profile's challenge
     * button): the rival chosen, the challenge flow opens at its category picker, as it does for a
     * friend picked from the list (FriendListFragment).
     */
    public static void openSelectedUser(Context context) {
        SelectionHolder.instance.opponent = SelectedUserHolder.instance.user;
        start(context, SelectPlayCategoryActivity.class, false);
    }

    /**
     * A conversation with these users (a profile's chat button): the chat screen with them as its
     * participants, under their names.
     */
    public static void openUserList(Context context, ArrayList<UserProfile2> users, boolean fromNotification) {
        ChatActivity.participants.clear();
        ChatActivity.participants.addAll(users);
        StringBuilder names = new StringBuilder();
        for (UserProfile2 user : users) {
            if (names.length() > 0) {
                names.append(", ");
            }
            names.append(user.getName());
        }
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(ChatActivity.EXTRA_ROOM_NAME, names.toString());
        context.startActivity(intent);
    }

    /** The users of a document's list (1 seen, 2 likes, 3 favourites...: UserListActivity). */
    public static void openUserList(Context context, int listType, ContentItem2 document) {
        UserListActivity.start(context, listType, document.getCreatorId());
    }

    /**
     * Calls the number; without the CALL_PHONE permission it is asked first (request 601, whose
     * grant ProfileActivity answers by calling again).
     */
    public static void dial(Context context, String phone) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, 601);
            return;
        }
        context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
    }
}
