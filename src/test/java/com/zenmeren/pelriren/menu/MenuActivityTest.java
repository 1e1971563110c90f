package com.zenmeren.pelriren.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.login.RegistryActivity;
import com.zenmeren.pelriren.login.StartFlow;
import com.zenmeren.pelriren.main.SplashActivity;

import java.util.ArrayList;
import java.util.List;

import network.ApiConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

/** The home screen after a login: the world's tabs, the first one shown, the others in the side menu. */
@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        ApiConstants.init(RuntimeEnvironment.getApplication());
        server = BackendServer.start(Uri.parse(ApiConstants.BASE_URL).getPort(), BackendServer.DEFAULT_DATA);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            into.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }

    @Test
    public void theWorldsTabsMakeTheHomeScreen() throws Exception {
        RegistryActivity login = StartFlow.openRegistry();
        ((EditText) login.findViewById(R.id.edittext_registry_login_username)).setText("ana");
        ((EditText) login.findViewById(R.id.edittext_registry_password)).setText("secret1");
        login.findViewById(R.id.btn_login).performClick();
        Intent home = StartFlow.next(Robolectric.buildActivity(SplashActivity.class, StartFlow.next(login)).setup().get());
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, home).setup().get();

        assertEquals(2, menu.tabLayout.getTabCount());
        assertEquals("Documentos", menu.tabLayout.getTabAt(0).getText().toString());
        assertEquals(List.of("Retos", "Ranking", "PelriRen", "Mis contenidos"), texts(menu.sideMenuItems, new ArrayList<>()));
        // the documents tab opens its folder, whose subfolders are shown as tiles
        StartFlow.until(() -> texts(menu.findViewById(R.id.fragment_container), new ArrayList<>()).contains("Onboarding"));
        assertTrue(texts(menu.findViewById(R.id.fragment_container), new ArrayList<>()).contains("Onboarding"));
    }
}
