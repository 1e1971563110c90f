/*
 * Runs one of two jobs picked by kind, on whatever thread posts it. For kind 3 it claims a slot
 * index from the holder's loadedCount and uses that index in five parallel view-id arrays to find
 * the slot's layout, image, title, icon and duration views, which DocumentHolder.bindPreview then
 * fills. For kind 2 it takes the released camera out of the repository's releasing set under the
 * repository's lock and finishes the pending deinit when the set becomes empty. Any other kind
 * does nothing.
 */
package app.camera;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bizfit.geppsac.R;

import app.feed.post.DocumentHolder;
import app.responses.DocumentResponse;

/**
 * Work chosen by kind. Kind 2: a camera (payload) of a shutting-down CameraRepository (target) is
 * released. Kind 3: a task card (DocumentHolder) received one
 * of its related documents (DocumentResponse); it fills the next free preview slot, in arrival
 * order, the same way as the task detail screen (slots 101 to 111; later ones are dropped).
 */
public final class PostRunnable implements Runnable {
    /**
     * Index i in this array and the four below names the views of one preview slot, so all five
     * arrays need the same length; LAYOUTS.length alone bounds the slot for all of them.
     */
    public static final int[] LAYOUTS = {R.id.layout_resources_resource101, R.id.layout_resources_resource102, R.id.layout_resources_resource103, R.id.layout_resources_resource104, R.id.layout_resources_resource105, R.id.layout_resources_resource106, R.id.layout_resources_resource107, R.id.layout_resources_resource108, R.id.layout_resources_resource109, R.id.layout_resources_resource110, R.id.layout_resources_resource111};
    private static final int[] IMAGES = {R.id.image_view_resources_image101, R.id.image_view_resources_image102, R.id.image_view_resources_image103, R.id.image_view_resources_image104, R.id.image_view_resources_image105, R.id.image_view_resources_image106, R.id.image_view_resources_image107, R.id.image_view_resources_image108, R.id.image_view_resources_image109, R.id.image_view_resources_image110, R.id.image_view_resources_image111};
    private static final int[] TITLES = {R.id.text_view_resources_title101, R.id.text_view_resources_title102, R.id.text_view_resources_title103, R.id.text_view_resources_title104, R.id.text_view_resources_title105, R.id.text_view_resources_title106, R.id.text_view_resources_title107, R.id.text_view_resources_title108, R.id.text_view_resources_title109, R.id.text_view_resources_title110, R.id.text_view_resources_title111};
    private static final int[] ICONS = {R.id.image_view_resources_icon_type101, R.id.image_view_resources_icon_type102, R.id.image_view_resources_icon_type103, R.id.image_view_resources_icon_type104, R.id.image_view_resources_icon_type105, R.id.image_view_resources_icon_type106, R.id.image_view_resources_icon_type107, R.id.image_view_resources_icon_type108, R.id.image_view_resources_icon_type109, R.id.image_view_resources_icon_type110, R.id.image_view_resources_icon_type111};
    private static final int[] DURATIONS = {R.id.text_view_resources_duration101, R.id.text_view_resources_duration102, R.id.text_view_resources_duration103, R.id.text_view_resources_duration104, R.id.text_view_resources_duration105, R.id.text_view_resources_duration106, R.id.text_view_resources_duration107, R.id.text_view_resources_duration108, R.id.text_view_resources_duration109, R.id.text_view_resources_duration110, R.id.text_view_resources_duration111};

    public final Object target;
    public final Object payload;
    public final int kind;

    public PostRunnable(Object target, Object payload, int kind) {
        this.target = target;
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 3:
                DocumentHolder holder = (DocumentHolder) target;
                DocumentResponse response = (DocumentResponse) payload;
                // Post-increment claims the slot: the first document gets 0 (resource101) and the
                // eleventh gets 10. A twelfth gets 11, which fails the check below, but
                // loadedCount still grows. A null document claims no slot and leaves loadedCount
                // unchanged.
                int slot = response.document == null ? LAYOUTS.length : holder.loadedCount++;
                if (response.document == null || slot >= LAYOUTS.length) {
                    return;
                }
                View v = holder.itemView;
                // The document is cast to ContentItem2, so any other document type throws
                // ClassCastException here.
                holder.bindPreview((app.model.ContentItem2) response.document, (ConstraintLayout) v.findViewById(LAYOUTS[slot]),
                        (ImageView) v.findViewById(IMAGES[slot]), (TextView) v.findViewById(TITLES[slot]),
                        (ImageView) v.findViewById(ICONS[slot]), (TextView) v.findViewById(DURATIONS[slot]));
                return;
            case 2: {
                // The last camera released completes the repository's deinit.
                impl.CameraRepository repository = (impl.CameraRepository) target;
                // The removal, the empty check and the completer handoff share one lock, so two
                // cameras finishing together cannot both see an empty set and complete the deinit
                // twice.
                synchronized (repository.lock) {
                    repository.releasingCameras.remove(payload);
                    // With no deinit pending, the camera is only removed. Nulling the completer
                    // and future afterwards means the deinit completes once and a later deinit
                    // starts fresh.
                    if (repository.releasingCameras.isEmpty() && repository.deinitCompleter != null) {
                        repository.deinitCompleter.set(null);
                        repository.deinitCompleter = null;
                        repository.deinitFuture = null;
                    }
                }
                return;
            }
            // Kinds other than 2 and 3 are ignored, and their target and payload are not cast.
            default:
                return;
        }
    }
}
