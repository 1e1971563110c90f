/*
 * Handles three unrelated clicks with one listener class, chosen by the action code. Action 0
 * opens a content item from a message list. Action 1 opens a task from its detail screen or shows
 * why it is blocked. Any other code adds a calendar event for a document's deadline. owner and
 * item are untyped, so each branch casts them and throws ClassCastException when the constructor
 * got the wrong pair.
 */
package app.ui.click;

import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;
import android.view.View;

import app.assets.ui.Navigator;
import app.document.launcher.DocumentOpener;
import app.feed.post.DocumentHolder;
import app.model.ContentItem2;

import com.zenmeren.pelriren.PelriRenApplication;
import config.AppConfig;
import com.zenmeren.pelriren.docs.details.TaskDetailActivity;

import dialog.BlockerDialog;

import java.util.ArrayList;
import java.util.Date;

public final class CalendarOrTaskClickListener implements View.OnClickListener {
    public final int action;
    public final Object owner;
    public final Object item;

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                MessageAdapter messageAdapter = (MessageAdapter) this.owner;
                ContentItem2 contentItem = (ContentItem2) this.item;
                Context context = messageAdapter.context;
                // Pending tests and empty games go straight to the content navigator; everything
                // else goes through DocumentOpener's checks first.
                if (contentItem.isTestPending() || contentItem.isEmptyGame()) {
                    Navigator.openContent(contentItem, null, context, false, false, false, false, false);
                } else {
                    boolean checkGDPRStatus = false;
                    boolean openDetail = false;
                    boolean scrollDownActive = false;
                    boolean forceShowLastRead = false;
                    // Passes -1, 0, 0 for the numeric arguments, unlike the task branch, which
                    // passes -1 three times.
                    DocumentOpener.checkAndOpen(context, contentItem, -1, 0, 0, checkGDPRStatus, null, openDetail, scrollDownActive, forceShowLastRead);
                }
                return;
            case 1:
                TaskDetailActivity activity = (TaskDetailActivity) this.owner;
                ContentItem2 task = (ContentItem2) this.item;
                int code = TaskDetailActivity.DEFAULT_VALUE;
                // A blocked task never opens; the dialog shows the blocker's number and date, and
                // is marked active only while the blocker is active and not yet completed.
                if (task.blocked) {
                    int number = task.blocker.getNumber();
                    Date date = task.blocker.getDate();
                    task.blocker.getCount().intValue();
                    boolean active = task.blocker.isActive() && !task.blocker.isCompleted();
                    new BlockerDialog(activity, number, date, active).show();
                } else if (!task.isTestPending() && !task.isEmptyGame() && !task.isEmptyPoll()) {
                    DocumentOpener.checkAndOpen(activity, task, -1, -1, -1, false, null, false, false, false);
                } else {
                    AppConfig.instance.trackOpen(activity, task);
                    AppConfig.instance.markStarted(activity, task);
                    Navigator.openContent(task, null, activity, false, true, false, false, false);
                }
                return;
            default:
                DocumentHolder documentHolder = (DocumentHolder) this.owner;
                Context context2 = (Context) this.item;
                ArrayList list = DocumentHolder.completedIds;
                // Calendar event lasting one hour from the deadline
                Intent intent = new Intent("android.intent.action.INSERT").setData(CalendarContract.Events.CONTENT_URI).putExtra("title", documentHolder.item.getTitle()).putExtra("description", documentHolder.item.getHtmlDescription()).putExtra("beginTime", documentHolder.item.getDeadline().getTime()).putExtra("endTime", documentHolder.item.getDeadline().getTime() + 3600000);
                // The location extra is set only for a non-empty alias; a null alias would throw
                // NullPointerException here.
                if (!documentHolder.item.getAlias().isEmpty()) {
                    intent.putExtra("eventLocation", documentHolder.item.getAlias());
                }
                // Any exception from startActivity, such as no app accepting the insert intent, is
                // ignored and the click does nothing.
                try {
                    context2.startActivity(intent);
                    return;
                } catch (Exception e) {
                    return;
                }
        }
    }

    public CalendarOrTaskClickListener(Object obj, Object obj2, int i) {
        this.action = i;
        this.owner = obj;
        this.item = obj2;
    }
}
