/*
 * Runnable that adds one to the number shown on the menu activity's challenge badge and makes the
 * badge visible; nothing happens while the badge view is null.
 */
package app.content;

import android.view.View;
import android.widget.TextView;

import com.zenmeren.pelriren.menu.MenuActivity;

import app.util.StringUtils;

/**
 * Runnable para incrementar el contador del badge del menú
 */
public final class IncrementCounterRunnable implements Runnable {

    public final MenuActivity activity;

    public IncrementCounterRunnable(MenuActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        TextView badge = activity.challengeBadge;
        if (badge != null) {
            // Empty text counts as 0, so "" becomes "1" and "4" becomes "5"; non-numeric text
            // makes Integer.parseInt throw NumberFormatException.
            int badgeCount = StringUtils.isEmpty(badge.getText().toString()) ? 0 : Integer.parseInt(activity.challengeBadge.getText().toString());
            activity.challengeBadge.setText(String.format("%s", ++badgeCount));
            activity.challengeBadge.setVisibility(View.VISIBLE);
        }
    }
}
