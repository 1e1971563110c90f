package app.transform;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Cuts a chat image to the shape of its message bubble: every corner rounded except the one the
 * bubble points from. Own messages (4 image, 13 document) have a sharp bottom right, and with a
 * caption below (8) both bottom corners are sharp. Someone else's single message (7 image, 10
 * document) has a sharp bottom left; one grouped under the same sender's (5, 9) is fully rounded.
 */
public final class ShapeTransformation extends BitmapTransformation {
    private static final float RADIUS = 24f;

    public final int type;

    public ShapeTransformation(int type) {
        this.type = type;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        float bottomRight = type == 4 || type == 13 || type == 8 ? 0f : RADIUS;
        float bottomLeft = type == 7 || type == 10 || type == 8 ? 0f : RADIUS;
        return TransformationUtils.roundedCorners(pool, toTransform, RADIUS, RADIUS, bottomRight, bottomLeft);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ShapeTransformation && ((ShapeTransformation) o).type == type;
    }

    @Override
    public int hashCode() {
        return ("app.transform.ShapeTransformation" + type).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(("app.transform.ShapeTransformation" + type).getBytes(StandardCharsets.UTF_8));
    }
}
