/*
 * Starts an image load for a content item inside a chat message. The summary text is used as the
 * image source, scaled to fit its target with center crop, and shown with a placeholder until
 * loaded. The image is clipped with a shape chosen by the message's ownership and grouping, and
 * the result goes to the callback's target.
 */
package app.ui.click;

import images.ImageRequest;
import images.ImageLoader;
import app.model.ChatMessage;
import app.model.ContentItem2;
import app.transform.ShapeTransformation;

import com.bizfit.geppsac.R;

public final class ImageLoadRunnable implements Runnable {
    public final MessageAdapter adapter;
    public final ContentItem2 contentItem;
    public final ChatMessage message;
    public final boolean isGrouped;
    public final MessageAdapter.ImageCallback callback;

    @Override
    public final void run() {
        int transformationType;
        ImageRequest asyncImageBuilder = ImageLoader.from(this.adapter.context).load(this.contentItem.getSummary());
        asyncImageBuilder.fitToTarget = true;
        asyncImageBuilder.centerCrop();
        asyncImageBuilder.placeholder(R.drawable.ico_placeholder_img);
        // Own messages always use shape 4, whatever isGrouped says; others use 7 when ungrouped
        // and 5 when grouped.
        if (this.message.isOwnMessage()) {
            transformationType = 4;
        } else if (!this.isGrouped) {
            transformationType = 7;
        } else {
            transformationType = 5;
        }
        asyncImageBuilder.transform(new ShapeTransformation(transformationType));
        asyncImageBuilder.into(this.callback.target, null);
    }

    public ImageLoadRunnable(MessageAdapter messageAdapter, ContentItem2 contentItem, ChatMessage chatMessage, boolean isGrouped, MessageAdapter.ImageCallback imageCallback) {
        this.adapter = messageAdapter;
        this.contentItem = contentItem;
        this.message = chatMessage;
        this.isGrouped = isGrouped;
        this.callback = imageCallback;
    }
}
