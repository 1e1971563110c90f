/*
 * Turns a finished server request into screen changes on one of two activities, chosen by kind.
 * Kind 3 casts the target to RegistryActivity and only shows the answer's message; any other kind
 * casts it to ProfileActivity, hides its loading, shows an error on failure and otherwise
 * dispatches on the request name. Each case hands the response to a profile runnable, fills the
 * knowledge rows, or changes the activity's state and reloads the profile.
 */
package uitasks;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.login.RegistryActivity;
import com.zenmeren.pelriren.profile.ChartUrlRunnable;
import com.zenmeren.pelriren.profile.LogoutRunnable;
import com.zenmeren.pelriren.profile.ProfileActivity;
import com.zenmeren.pelriren.profile.ProfileLoadRunnable;

import app.assets.ui.FontManager;
import app.assets.ui.LocalizedStrings;
import app.util.StringUtils;
import knowledge.KnowledgeResponse;
import network.ServerResponse;
import profiledata.ProfileData;
import security.PasswordHasher;
import storage.DownloadQueue;

/**
 * Handles a server answer on the UI thread. Kind 1: ProfileActivity's answers, by request name.
 * Kind 3: RegistryActivity's unauthorized answer, whose message is shown.
 */
public final class ServerResponseRunnable implements Runnable {
    public final Object target;
    public final ServerResponse response;
    public final String request;
    public final int kind;

    public ServerResponseRunnable(Object target, ServerResponse response, String request, int kind) {
        this.target = target;
        this.response = response;
        this.request = request;
        this.kind = kind;
    }

    /**
     * Leaves request null, which suits kind 3, where request is never read; other kinds need a
     * request name, since switching on a null String throws NullPointerException.
     */
    public ServerResponseRunnable(Object target, ServerResponse response, int kind) {
        this(target, response, null, kind);
    }

    @Override
    public void run() {
        if (kind == 3) {
            RegistryActivity activity = (RegistryActivity) target;
            // The server's own message is preferred; the localized authentication-failure text is
            // shown only when that message is empty.
            activity.showMessageDialog(activity, !StringUtils.isEmpty(response.message) ? response.message
                    : LocalizedStrings.getLocalizedString(R.string.TR_ERROR_REALIZANDO_AUTENTIFICACION_DE_USUARIO));
            return;
        }
        ProfileActivity activity = (ProfileActivity) target;
        // Loading is hidden before the success check, so it goes away on failure as well as on
        // success.
        activity.hideLoading();
        if (!response.success) {
            activity.showMessageDialog(activity, !StringUtils.isEmpty(response.message) ? response.message
                    : LocalizedStrings.getLocalizedString(R.string.TR_ERROR_OBTENIENDO_INFORMACION));
            return;
        }
        // A request name not listed here does nothing beyond the hidden loading.
        switch (request) {
            case "USER_PROFILE":
                new ProfileLoadRunnable(activity, (ProfileData) response).run();
                break;
            case "CHART_TOKEN":
                new ChartUrlRunnable(activity, response).run();
                break;
            case "KNOWLEDGE":
                showKnowledge(activity, (KnowledgeResponse) response);
                break;
            case "FOLLOW":
                // The follow state is toggled locally rather than read from the answer, so the
                // button changes at once, before the profile reload brings fresh counts.
                activity.user.setFollowing(!activity.user.isFollowing());
                activity.updateFollowButton();
                activity.broadcastRefresh();
                activity.loadProfile(activity.userId); // the followers, counted again
                break;
            case "UPDATE_USER":
                // A new password (the password dialog's) signs what follows, as the welcome screen keeps it.
                String password = activity.user.getPassword();
                // isBlank skips a null or whitespace-only password, so an update without a new
                // password keeps the stored password and its hash.
                if (!StringUtils.isBlank(password)) {
                    DownloadQueue.getInstance().setPassword(password);
                    DownloadQueue.getInstance().setPasswordHash(PasswordHasher.hash(password, true));
                }
                // The saved values are shown again from the server.
                activity.editContainer.setVisibility(View.GONE);
                activity.scrollView.setVisibility(View.VISIBLE);
                activity.loadProfile(activity.userId);
                break;
            case "UPDATE_USER_LANGUAGE":
                // Everything cached is in the old language: wipe it and start again.
                new LogoutRunnable(activity).run();
                break;
        }
    }

    /** One row per category: its name and the user's knowledge of it in percent. */
    public static void showKnowledge(ProfileActivity activity, KnowledgeResponse knowledge) {
        // Old rows are removed first, so a repeated KNOWLEDGE answer replaces the list instead of
        // appending to it.
        activity.knowledgeElements.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (KnowledgeResponse.Element element : knowledge.elements) {
            // Inflated with attachToRoot false so the row gets the container's layout params but
            // is added only by the explicit addView below.
            View row = inflater.inflate(R.layout.item_group_profile, activity.knowledgeElements, false);
            TextView name = row.findViewById(R.id.tv_group_profile_key);
            name.setTypeface(FontManager.getInstance().getLabelTypeface());
            name.setText(element.name);
            TextView value = row.findViewById(R.id.tv_group_profile_value);
            // The percentage is rounded to the nearest whole number, for example 66.6 shows as "67
            // %".
            value.setText(Math.round(element.percentage) + " %");
            activity.knowledgeElements.addView(row);
        }
    }
}
