/*
 * Turns a decoded Bitmap into a BitmapImageDrawable that draws with the given Resources, and
 * returns it wrapped in a BitmapImageDrawableResource together with the shared bitmap pool.
 */
package app.transcode;

import android.content.res.Resources;
import android.graphics.Bitmap;

import app.drawable.bitmap.BitmapImageDrawable;
import app.drawable.bitmap.BitmapImageDrawableResource;
import app.pool.BitmapReusePool;
import app.threading.ResourceHandle;

public final class BitmapDrawableTranscoder implements ResourceTranscoder<Bitmap, BitmapImageDrawable> {
    public final BitmapReusePool bitmapPool;
    public final Resources resources;

    public BitmapDrawableTranscoder(Resources resources, BitmapReusePool bitmapPool) {
        this.resources = resources;
        this.bitmapPool = bitmapPool;
    }

    @Override
    public final ResourceHandle<BitmapImageDrawable> transcode(ResourceHandle<Bitmap> toTranscode) {
        // Only the bitmap is read from the input handle; the handle itself is not stored in the
        // result.
        return new BitmapImageDrawableResource(new BitmapImageDrawable(this.resources, new BitmapImageDrawable.BitmapState(toTranscode.get())), this.bitmapPool);
    }

    @Override
    public final String getId() {
        return "GlideBitmapDrawableTranscoder.com.bumptech.glide.load.resource.transcode";
    }
}
