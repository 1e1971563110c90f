/*
 * Loads a document's icon URL into the callback's target for a chat message, scaled to fit with
 * center crop and a placeholder. The image is clipped to a shape picked from the message's
 * ownership, caption and grouping.
 */
package app.ui.click;

import images.ImageRequest;
import images.ImageLoader;
import app.model.ChatMessage;
import app.model.SettingsData;
import app.transform.ShapeTransformation;

import com.bizfit.geppsac.R;

public final class ThumbnailLoadRunnable implements Runnable {
    public final MessageAdapter adapter;
    public final SettingsData settingsData;
    public final ChatMessage message;
    public final boolean hasCaption;
    public final boolean isGrouped;
    public final MessageAdapter.ImageCallback callback;

    @Override
    public final void run() {
        int transformationType;
        ImageRequest asyncImageBuilder = ImageLoader.from(this.adapter.context).load(this.settingsData.iconUrl);
        asyncImageBuilder.fitToTarget = true;
        asyncImageBuilder.centerCrop();
        asyncImageBuilder.placeholder(R.drawable.ico_placeholder_img);
        // Checks run in order: an own message without a caption gets 13 and one with a caption
        // gets 8; for other messages only grouping counts, 10 when ungrouped and 9 when grouped.
        // For example, an own, captioned, grouped message gets 8.
        if (this.message.isOwnMessage() && !this.hasCaption) {
            transformationType = 13;
        } else if (this.message.isOwnMessage()) {
            transformationType = 8;
        } else if (!this.isGrouped) {
            transformationType = 10;
        } else {
            transformationType = 9;
        }
        asyncImageBuilder.transform(new ShapeTransformation(transformationType));
        asyncImageBuilder.into(this.callback.target, null);
    }

    public ThumbnailLoadRunnable(MessageAdapter messageAdapter, SettingsData settingsData, ChatMessage chatMessage, boolean hasCaption, boolean isGrouped, MessageAdapter.ImageCallback imageCallback) {
        this.adapter = messageAdapter;
        this.settingsData = settingsData;
        this.message = chatMessage;
        this.hasCaption = hasCaption;
        this.isGrouped = isGrouped;
        this.callback = imageCallback;
    }
}
