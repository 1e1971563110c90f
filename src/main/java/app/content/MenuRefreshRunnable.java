/*
 * Runnable whose only work is calling refreshMenu on the MenuActivity passed at construction, so a
 * refresh can be handed to anything that runs Runnables.
 */
package app.content;

import com.zenmeren.pelriren.menu.MenuActivity;

/**
 * Runnable que refresca el menú
 */
public final class MenuRefreshRunnable implements Runnable {

    public final MenuActivity activity;

    public MenuRefreshRunnable(MenuActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshMenu();
    }
}
