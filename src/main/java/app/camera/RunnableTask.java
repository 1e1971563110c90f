package app.camera;

import com.zenmeren.pelriren.chat.ChatActivity;

import app.upload.DocumentUploadRequest;

/**
 * Work posted to the main thread, chosen by action. Action 4: a document sent from the chat screen
 * was uploaded; the answer (with the caption already copied into its document) goes to the chat's
 * upload presenter.
 */
public final class RunnableTask implements Runnable {
    public final Object target;
    public final Object payload;
    public final int action;

    public RunnableTask(Object target, Object payload, int action) {
        this.target = target;
        this.payload = payload;
        this.action = action;
    }

    @Override
    public void run() {
        switch (action) {
            case 4:
                ChatActivity chat = (ChatActivity) target;
                DocumentUploadRequest upload = (DocumentUploadRequest) payload;
                chat.presenter.onUploadResult(upload.resultCode, true, upload.result);
                return;
            default:
                return;
        }
    }
}
