/*
 * Runs one deferred task, chosen by action code, on a target cast to the type that task needs. It
 * resets the chat presenter after a failed upload, redraws the chat room list, confirms a
 * registration, queues a request, or, for any other code, logs a slow service intent and calls a()
 * on it. Callers post it to a view or handler so it runs later on that queue.
 */
package app.chat;

import android.util.Log;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.chat.ChatActivity;
import com.zenmeren.pelriren.chat.ChatFragment;
import com.zenmeren.pelriren.login.RegistryActivity;

import java.util.Objects;

import app.assets.ui.LocalizedStrings;
import app.controller.ControllerHost;
import app.chat.ChatPresenter;
import app.task.RequestTask;

import sg.l0_2;

public final class TaskRunnable implements Runnable {
    public final int action;
    public final Object target;

    public TaskRunnable(Object obj, int i) {
        this.action = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                ChatPresenter chatPresenter = ((ChatActivity) this.target).presenter;
                // This is posted after a failed chat upload. It clears isUploading before setState(1) is
                // called.
                chatPresenter.isUploading = false;
                chatPresenter.setState(1);
                return;
            case 1:
                ChatFragment.ChatMessageReceiver chatMessageReceiver = (ChatFragment.ChatMessageReceiver) this.target;
                // The recycled view pool is cleared before notifyDataSetChanged, so rows are
                // rebuilt instead of reused, and the list then scrolls down by one pixel.
                chatMessageReceiver.fragment.chatList.getRecycledViewPool().clear();
                chatMessageReceiver.fragment.chatAdapter.notifyDataSetChanged();
                chatMessageReceiver.fragment.chatList.scrollBy(0, 1);
                return;
            case 2:
                RegistryActivity registryActivity = (RegistryActivity) this.target;
                int i = RegistryActivity.DEFAULT_INT;
                Objects.requireNonNull(registryActivity);
                // The registration was sent: a titled message says it waits for validation.
                registryActivity.showTitledMessageDialog(registryActivity, LocalizedStrings.getLocalizedString(R.string.TR_REGISTER_REQUEST), LocalizedStrings.getLocalizedString(R.string.TR_REGISTER_VALIDATION));
                return;
            case 3:
                ControllerHost controllerHost = (ControllerHost) this.target;
                // Each run queues a new RequestTask for the host on its request queue.
                controllerHost.requestQueue.execute(new RequestTask(controllerHost));
                return;
            default:
                l0_2.a_2 serviceIntentTask = (l0_2.a_2) this.target;
                Objects.requireNonNull(serviceIntentTask);
                // The warning includes the intent's action and comes before a() is called on the
                // task.
                Log.w("FirebaseMessaging", "Service took too long to process intent: " + serviceIntentTask.a.getAction() + " App may get closed.");
                serviceIntentTask.a();
                return;
        }
    }
}
