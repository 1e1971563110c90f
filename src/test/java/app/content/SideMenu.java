package app.content;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.login.RegistryActivity;
import com.zenmeren.pelriren.login.StartFlow;
import com.zenmeren.pelriren.main.SplashActivity;
import com.zenmeren.pelriren.menu.FragmentContainerActivity;
import com.zenmeren.pelriren.menu.MenuActivity;

import java.util.List;

import game.ChallengeGameState;

import org.robolectric.Robolectric;

/** From the start, logged in as ana, to the screen a side-menu entry of the home screen opens. */
final class SideMenu {
    private SideMenu() {
    }

    static FragmentContainerActivity open(String title) throws Exception {
        RegistryActivity login = StartFlow.openRegistry();
        ((EditText) login.findViewById(R.id.edittext_registry_login_username)).setText("ana");
        ((EditText) login.findViewById(R.id.edittext_registry_password)).setText("secret1");
        login.findViewById(R.id.btn_login).performClick();
        Intent home = StartFlow.next(Robolectric.buildActivity(SplashActivity.class, StartFlow.next(login)).setup().get());
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, home).setup().get();
        for (int i = 0; i < menu.sideMenuItems.getChildCount(); i++) {
            if (title.equals(((TextView) menu.sideMenuItems.getChildAt(i)).getText().toString())) {
                menu.sideMenuItems.getChildAt(i).performClick();
            }
        }
        return Robolectric.buildActivity(FragmentContainerActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
    }

    /** Forgets the game's selection, which the run keeps in a static field past a test. */
    static void forget() throws Exception {
        ChallengeGameState.reset();
    }

    /** The visible texts under a view, in order. */
    static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            into.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }
}
