package app.camera;

import app.assets.ui.DialogUtils;
import app.base.BaseActivity;
import logging.DateFormatter;
import network.ServerResponse;

/**
 * Posted by a screen whose server answer carries versionError: logs it and shows the forced
 * update dialog over the screen (action 4: the target is a BaseActivity).
 */
public final class FileColumnFactory implements Runnable {
    public final Object target;
    public final ServerResponse response;
    public final int action;

    public FileColumnFactory(Object target, ServerResponse response, int action) {
        this.target = target;
        this.response = response;
        this.action = action;
    }

    @Override
    public void run() {
        BaseActivity activity = (BaseActivity) target;
        DateFormatter.logWithValue("[PelrirenActionBarActivity] received version_error: ", Boolean.toString(response.versionError));
        DialogUtils.showVersionErrorDialog(activity);
    }
}
