package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;

/**
 * The user's pictures (avatars) as the server takes them: JPEG in Base64, at most MAX_SIDE pixels
 * a side; and picture files read at a size the screen can show.
 */
public final class ImageDecoder {
    public static final int MAX_SIDE = 1024;
    public static final int JPEG_QUALITY = 85;

    private ImageDecoder() {
    }

    /** The picture of the file at path, in Base64; null without a path or a readable picture. */
    public static String encode(String path) {
        if (StringUtils.isEmpty(path)) {
            return null;
        }
        return toBase64(loadBitmap(path));
    }

    /** The picture an image view shows, in Base64; null without a view or a bitmap in it. */
    public static String decode(ImageView view) {
        if (view == null) {
            return null;
        }
        Drawable drawable = view.getDrawable();
        if (!(drawable instanceof BitmapDrawable)) {
            return null;
        }
        return toBase64(((BitmapDrawable) drawable).getBitmap());
    }

    /** The picture file read with its longer side brought down to at most MAX_SIDE; null if unreadable. */
    public static Bitmap loadBitmap(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    public static String toBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
