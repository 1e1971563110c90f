package app.camera;

import app.assets.ui.LocalizedStrings;
import app.base.BaseActivity;
import app.home.list.SmartListAdapter;
import app.model.ContentItem2;
import app.util.StringUtils;
import com.bizfit.geppsac.R;
import network.ServerResponse;

/**
 * A posted step chosen by kind. Kind 2: a screen's request failed; the screen shows the answer's
 * message (or the generic error) and closes. Kind 3: a smart list's path card asks its host for
 * the users who completed the path.
 */
public final class ShowLevelsRunnable implements Runnable {
    public final Object target;
    public final Object data;
    public final int kind;

    public ShowLevelsRunnable(Object target, Object data, int kind) {
        this.target = target;
        this.data = data;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 2 && target instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) target;
            String message = data instanceof ServerResponse ? ((ServerResponse) data).message : null;
            activity.showMessageAndFinish(activity, !StringUtils.isEmpty(message) ? message
                    : LocalizedStrings.getLocalizedString(R.string.TR_ERROR_INESPERADO));
        } else if (kind == 3 && target instanceof SmartListAdapter) {
            SmartListAdapter adapter = (SmartListAdapter) target;
            if (adapter.listener != null) adapter.listener.onUserActionRequested((ContentItem2) data);
        }
    }
}
