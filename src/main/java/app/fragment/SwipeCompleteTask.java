/*
 * Puts a SwipeButton into its completed look: the knob is parked at the right end with a tick, the
 * background turns green, the label is hidden and the completed and comment texts are shown.
 */
package app.fragment;

import android.view.View;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.components.SwipeButton;


public final class SwipeCompleteTask implements Runnable
{
    public final SwipeButton button;

    public SwipeCompleteTask(final SwipeButton button) {
        this.button = button;
    }

    @Override
    public final void run() {
        // The right-end position is background width minus knob width minus marginSize, e.g. 500 -
        // 100 - 8 = 392.
        this.button.knob.setX(this.button.backgroundLayout.getWidth() - this.button.knob.getWidth() - SwipeButton.marginSize);
        this.button.knob.setBackground(this.button.context.getDrawable(R.drawable.task_tick));
        this.button.backgroundLayout.setBackground(this.button.context.getDrawable(R.drawable.slide_button_background_green));
        // INVISIBLE, not GONE, so the label keeps its space.
        this.button.labelText.setVisibility(View.INVISIBLE);
        this.button.completedText.setVisibility(View.VISIBLE);
        this.button.commentText.setVisibility(View.VISIBLE);
    }
}
