/*
 * Handles taps for four unrelated screens, choosing the branch by the action code given at
 * construction and casting the target to the type that branch needs, so a mismatched target and
 * code fails with ClassCastException. Action 0 sends the chat message, 1 shows or hides the action
 * bar picker, 2 opens a map for the task's location, and any other code opens the user's profile
 * from the menu.
 */
package app.chat;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zenmeren.pelriren.chat.ChatActivity;
import com.zenmeren.pelriren.docs.details.TaskDetailActivity;
import com.zenmeren.pelriren.menu.MenuActivity;

import tracking.ConfigResult;
import app.assets.ui.Navigator;
import app.assets.ui.SessionManager;
import config.AppConfig;
import app.document.ui.ActionBarPresenter;
import app.model.ContentItem2;
import app.model.UserProfile2;
import app.model.UserSession;
import network.NetworkUtils;
import logging.DateFormatter;

import java.util.ArrayList;
import java.util.Objects;

public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public ActionClickListener(Object obj, int i) {
        this.action = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        if (i == 0) {
            ChatActivity chatActivity = (ChatActivity) this.target;
            ArrayList<UserProfile2> arrayList = ChatActivity.participants;
            // The keyboard is hidden first, then the send button's own click handler is triggered,
            // so sending logic stays in one place.
            DateFormatter.hideKeyboard(chatActivity);
            chatActivity.presenter.sendButton.callOnClick();
        } else if (i != 1) {
            if (i == 2) {
                TaskDetailActivity taskDetailActivity = (TaskDetailActivity) this.target;
                int i2 = TaskDetailActivity.DEFAULT_VALUE;
                StringBuilder sb = new StringBuilder();
                Double latitude = taskDetailActivity.document.getLatitude();
                ContentItem2 content = taskDetailActivity.document;
                // Longitude is read straight from the values map by its column key and must be a
                // Double. With latitude 40.4, longitude -3.7 and title "Depot A" the URL becomes
                // maps?q=loc:40.4,-3.7 (Depot A), with spaces left unencoded by Uri.encode; a null
                // coordinate is appended as "null".
                Double d = (Double) content.values.get(content.columns.longitude);
                sb.append("http://maps.google.com/maps?");
                sb.append("q=");
                sb.append("loc:");
                sb.append(latitude);
                sb.append(",");
                sb.append(d);
                sb.append(" ");
                sb.append("(");
                sb.append(Uri.encode(taskDetailActivity.document.getTitle(), " "));
                sb.append(")");
                String str = sb.toString();
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(str));
                intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                taskDetailActivity.startActivity(intent);
            } else {
                MenuActivity menuActivity = (MenuActivity) this.target;
                boolean z2 = MenuActivity.profileEnabled;
                Objects.requireNonNull(menuActivity);
                ConfigResult.getInstance().notifyEvent("PROFILE", "ACCESS", "MENU");
                Navigator.openProfile(menuActivity, SessionManager.getInstance().getUserId());
            }
        } else {
            ActionBarPresenter actionBarPresenter = (ActionBarPresenter) this.target;
            // The picker is shown only when offline, no reload is pending and a user is logged in;
            // any other case hides it.
            if (!NetworkUtils.isOnline(actionBarPresenter.context) && !ActionBarPresenter.reloadPending
                    && UserSession.getInstance().isLoggedIn()) {
                actionBarPresenter.requestCode = 12;
                AppConfig config = actionBarPresenter.config;
                Context context = actionBarPresenter.context;
                Objects.requireNonNull(config);
                // The activity context is cast to AppConfig.Callback, so it must implement that
                // interface.
                config.callback = (AppConfig.Callback) context;
                // The static flag makes later clicks take the hide branch until something clears
                // it.
                ActionBarPresenter.reloadPending = true;
                actionBarPresenter.showPicker();
            } else {
                actionBarPresenter.hidePicker();
            }
        }
    }
}
