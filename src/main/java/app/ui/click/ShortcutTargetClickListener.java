package app.ui.click;

import android.content.Context;
import android.view.View;

import app.document.launcher.DocumentOpener;
import app.model.ShortcutTarget;
import dialog.GenericDialog;

/**
 * The accept button of a GenericDialog that carries a shortcut (action 1): closes the dialog and
 * opens the place the shortcut points to, outside any world tab. Without a shortcut it only closes.
 */
public final class ShortcutTargetClickListener implements View.OnClickListener {
    public final GenericDialog dialog;
    public final Context context;
    public final ShortcutTarget target;
    public final int action;

    public ShortcutTargetClickListener(GenericDialog dialog, Context context, ShortcutTarget target, int action) {
        this.dialog = dialog;
        this.context = context;
        this.target = target;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        if (target != null) {
            DocumentOpener.openShortcut(context, target, -1, false);
        }
    }
}
