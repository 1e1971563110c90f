// Stand-in for CameraX (a device library, not served): androidx.camera.view.PreviewView,
// with only the members the app calls (see the class comment).
package androidx.camera.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.TextureView;
import android.widget.FrameLayout;

import androidx.camera.core.Preview;

/**
 * Stand-in for CameraX's androidx.camera.view.PreviewView (a device library, not served): a layout
 * that, when a bound Preview asks for a surface, holds a TextureView for the stream. No frames come
 * without a camera, so it stays black.
 */
public final class PreviewView extends FrameLayout {

    public PreviewView(Context context) {
        super(context);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        return preview -> post(() -> {
            removeAllViews();
            addView(new TextureView(getContext()), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        });
    }
}
