/*
 * Plays the completion sequence on a BaseDocActivity as a timeline of delayed steps on the
 * activity's handler. run() does the setup at once and schedules the other steps at 1300, 2000,
 * 2500, 3250 and 3750 ms. It takes the peek touch listener off the touch area at the start and
 * installs a fresh PeekOnTouchListener at 2500 ms. It clears the activity's animating flag at the
 * end, which PeekOnTouchListener reads before hiding the top panel. The completeView and
 * completenessIndicator it looks up are cached on the activity for later runs.
 */
package app.screen;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.animation.AnimationUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bizfit.geppsac.R;
import com.bumptech.glide.Glide;

import app.assets.ui.LocalizedStrings;

public final class CompletionAnimator implements Runnable {
    public final BaseDocActivity activity;
    /**
     * Points won. Zero leaves the title on the completed text; any other value replaces that text
     * at 2000 ms.
     */
    public final long points;

    @Override
    public final void run() {
        BaseDocActivity activity = this.activity;
        // A finishing activity gets no animation and no scheduled steps at all.
        if (!activity.isFinishing()) {
            // The catch covers only this setup. The delayed steps run later on the handler,
            // outside it.
            try {
                (activity.getTouchArea()).setOnTouchListener(null);
                Boolean b = Boolean.TRUE;
                activity.document.setVisible(b);
                activity.document.setLocked(b);
                // Applies the same change that onDocumentChanged applies to its own document:
                // visible, locked, zero pages.
                activity.document.setPageCount(0);
                // Each view is looked up only while the activity's field is null, so later
                // completions reuse it.
                if (activity.completeView == null) {
                    activity.completeView = activity.findViewById(R.id.view_anim_path_item_complete);
                }
                if (activity.completenessIndicator == null) {
                    activity.completenessIndicator = (ImageView)activity.findViewById(R.id.iv_indicator_completeness);
                }
                final TextView titleText = (TextView)activity.findViewById(R.id.tv_title_anim);
                final CharSequence s = (LocalizedStrings.getLocalizedString(R.string.TR_COMPLETADO));
                (titleText).setText(s);
                ImageView imageView = (ImageView)activity.findViewById(R.id.iv_blink);
                final ImageView blinkImage = imageView;
                final ImageView completeIcon = (ImageView)activity.findViewById(R.id.iv_icon_complete);
                (activity.completeView).setVisibility(View.VISIBLE);
                (titleText).setVisibility(View.VISIBLE);
                (activity.completenessIndicator).setVisibility(View.VISIBLE);
                // Step at 0 ms: the banner slides in from the top while the title and indicator
                // appear.
                activity.completeView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_in_top));
                activity.handler.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        (blinkImage).setVisibility(View.VISIBLE);
                        BaseDocActivity object = CompletionAnimator.this.activity;
                        final ImageView target = blinkImage;
                        (target).setVisibility(View.VISIBLE);
                        target.startAnimation(AnimationUtils.loadAnimation(object, R.anim.fade_in_250));
                    }
                }, 1300L);
                activity.handler.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        (blinkImage).setVisibility(View.GONE);
                        final long points = CompletionAnimator.this.points;
                        // Example: points 50 turns the title into "+50" at 2000 ms.
                        if (points != 0) {
                            (titleText).setText(String.format("+%s", points));
                        }
                    }
                }, 2000L);
                activity.handler.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        final BaseDocActivity activity = CompletionAnimator.this.activity;
                        PeekOnTouchListener touchListener = new PeekOnTouchListener(activity);
                        (activity.getTouchArea()).setOnTouchListener(touchListener);
                        // 0 is View.VISIBLE, so this branch runs only when the top panel is not
                        // showing.
                        if ((CompletionAnimator.this.activity.topPanel).getVisibility() != 0) {
                            BaseDocActivity current = CompletionAnimator.this.activity;
                            current.dispatchTouchEvent(current.getTouchArea());
                        }
                        (titleText).setVisibility(View.GONE);
                        // Glide refuses loads for a destroyed activity. This step may run after
                        // the screen is gone, hence the check here.
                        if (!CompletionAnimator.this.activity.isFinishing()) {
                            Glide.with(CompletionAnimator.this.activity).load(R.drawable.ic_arrow_right2).centerCrop().into(completeIcon);
                        }
                        // -1 is the int with every ARGB bit set, which is opaque white, so SRC_IN
                        // draws the arrow white.
                        completeIcon.setColorFilter(new PorterDuffColorFilter(-1, PorterDuff.Mode.SRC_IN));
                        CompletionAnimator.this.activity.completeView.startAnimation(AnimationUtils.loadAnimation(CompletionAnimator.this.activity, R.anim.slide_right));
                    }
                }, 2500L);
                activity.handler.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        final BaseDocActivity activity = CompletionAnimator.this.activity;
                        completeIcon.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_out_250));
                        (CompletionAnimator.this.activity.completeView).setVisibility(View.GONE);
                    }
                }, 3250L);
                activity.handler.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        // Last step. From here on, the peek listener's delayed hide can close the
                        // top panel and re-enable the touch area.
                        CompletionAnimator.this.activity.animating = false;
                    }
                }, 3750L);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public CompletionAnimator(BaseDocActivity activity, long points) {
        this.activity = activity;
        this.points = points;
    }
}
