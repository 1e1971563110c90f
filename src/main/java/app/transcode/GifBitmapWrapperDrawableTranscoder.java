/*
 * Chooses which drawable a combined GIF/bitmap holder yields. When the holder carries a bitmap
 * resource, that bitmap goes through the injected bitmap transcoder; otherwise the holder's
 * animated resource is returned as is. Either way the result is cast to a handle of ImageDrawable.
 */
package app.transcode;

import android.graphics.Bitmap;

import app.drawable.ImageDrawable;
import app.drawable.bitmap.BitmapImageDrawable;
import app.gif.GifBitmapHolder;
import app.threading.ResourceHandle;

public final class GifBitmapWrapperDrawableTranscoder implements ResourceTranscoder<GifBitmapHolder, ImageDrawable> {
    public final ResourceTranscoder<Bitmap, BitmapImageDrawable> bitmapTranscoder;

    public GifBitmapWrapperDrawableTranscoder(ResourceTranscoder<Bitmap, BitmapImageDrawable> bitmapTranscoder) {
        this.bitmapTranscoder = bitmapTranscoder;
    }

    @Override
    public final ResourceHandle<ImageDrawable> transcode(ResourceHandle<GifBitmapHolder> toTranscode) {
        GifBitmapHolder gifBitmap = toTranscode.get();
        ResourceHandle<Bitmap> firstFrame = gifBitmap.bitmapResource;
        // Without a bitmap resource the animated resource is handed on unchanged
        if (firstFrame == null) {
            return (ResourceHandle<ImageDrawable>) (ResourceHandle) gifBitmap.gifResource;
        } else {
            // The double cast through raw ResourceHandle is unchecked, so a wrong element type
            // would only surface as a ClassCastException where the drawable is later used.
            return (ResourceHandle<ImageDrawable>) (ResourceHandle) this.bitmapTranscoder.transcode(firstFrame);
        }
    }

    @Override
    public final String getId() {
        return "GifBitmapWrapperDrawableTranscoder.com.bumptech.glide.load.resource.transcode";
    }
}
