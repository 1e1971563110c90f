package app.tasks;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.zenmeren.pelriren.menu.MenuActivity;

import app.feed.post.DocumentItemViewHolder;
import app.fragment.UploadFileFragment;
import app.model.ContentItem2;

/**
 * The task button of a task row in a list. Action 1 opens the upload dialog (UploadFileFragment)
 * for the row's task, unless the task is already locked (completed with a comment); the row is
 * kept where the dialog and its callbacks find it to mark the task done.
 */
public final class TaskButtonClickListener implements View.OnClickListener {
    public final DocumentItemViewHolder holder;
    public final int action;

    public TaskButtonClickListener(DocumentItemViewHolder holder, int action) {
        this.holder = holder;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 1:
                if (holder.locked) {
                    return;
                }
                ContentItem2 task = holder.document;
                UploadFileFragment.documentHolder = holder;
                if (holder.context instanceof MenuActivity) {
                    ((MenuActivity) holder.context).themeHelper = holder;
                }
                UploadFileFragment fragment = new UploadFileFragment();
                Bundle args = new Bundle();
                args.putLong("documentId", task.getId());
                args.putString("uploadInstructions", (String) task.values.get(task.keys.uploadInstructions));
                fragment.setArguments(args);
                fragment.show(((FragmentActivity) holder.context).getSupportFragmentManager(), "fragment_upload_file");
                return;
            default:
                return;
        }
    }
}
