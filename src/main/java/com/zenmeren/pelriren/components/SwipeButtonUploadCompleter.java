/*
 * Moves a SwipeButtonUploadFile into its completed state when an upload ends. It clears
 * uploadStarted, snaps the thumb to the right end, swaps in the tick and green drawables and
 * replaces the pending text with the completed label. It then plays a completion sound, an
 * explosion burst and a grow-then-shrink pulse on the completed icon. An empty label installs
 * SendCommentTouchListener and later fades in an underlined add-comment link; any other label
 * hands off to showCommentedState.
 */
package com.zenmeren.pelriren.components;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.bizfit.geppsac.R;

import app.assets.ui.LocalizedStrings;

import app.fragment.SendCommentTouchListener;

public final class SwipeButtonUploadCompleter implements Runnable {

    public final SwipeButtonUploadFile button;
    public final String label;

    public SwipeButtonUploadCompleter (SwipeButtonUploadFile button, String label) {
        this.button = button;
        this.label = label;
    }

    @Override
    public final void run() {

        button.uploadStarted = false;

        // Thumb x is the track width minus the thumb width minus smallMargin, which puts its right
        // edge smallMargin from the right end; for example 300 - 48 - 6 = 246.
        button.thumbButton.setX(button.backgroundLayout.getWidth() - button.thumbButton.getWidth() - SwipeButtonUploadFile.smallMargin);
        button.thumbButton.setBackground(button.context.getDrawable(R.drawable.task_tick));
        button.backgroundLayout.setBackground(button.context.getDrawable(R.drawable.slide_button_background_green));

        button.pendingText.setVisibility(View.INVISIBLE);
        button.completedLabel.setVisibility(View.VISIBLE);
        button.uploadLabel.setVisibility(View.INVISIBLE);

        button.explosionIcon.setVisibility(View.VISIBLE);
        // The icons sit 11.4 dp and 13.1 dp right of the thumb's new x, truncated to whole pixels;
        // at density 2 that is 22 px and 26 px.
        button.explosionIcon.setX(button.thumbButton.getX() + (int) (11.4 * button.density));
        button.completedIcon.setVisibility(View.VISIBLE);
        button.completedIcon.setX(button.thumbButton.getX() + (int) (13.1 * button.density));

        // create returns a player that is already prepared, so start can follow at once; the
        // completion listener releases each player when its sound ends.
        MediaPlayer mp = MediaPlayer.create(button.context, R.raw.sound_tasks_slide_button_completed);
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                player.release();
            }
        });
        mp.start();

        // The explosion icon scales from 2x to 4.2x over 500 ms, and the end listener on the Y
        // animator hides it; because both animators last 500 ms, the icon disappears when the
        // burst is over.
        AnimatorSet explosionAnimation = new AnimatorSet();
        final ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(button.explosionIcon, "scaleY",
                2f, 4.2f);
        scaleYAnimator.setDuration(500);
        final ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(button.explosionIcon, "scaleX",
                2f, 4.2f);
        scaleXAnimator.setDuration(500);
        scaleYAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                button.explosionIcon.setVisibility(View.GONE);
            }
        });
        explosionAnimation.playTogether(scaleXAnimator, scaleYAnimator);
        explosionAnimation.start();


        // shrinkXAnimator drives scaleY and shrinkYAnimator drives scaleX; together they grow
        // completedIcon from 2.1x to 3x over 400 ms.
        AnimatorSet growAnimation = new AnimatorSet();
        final ObjectAnimator shrinkXAnimator = ObjectAnimator.ofFloat(button.completedIcon, "scaleY",
                2.1f, 3f);
        shrinkXAnimator.setDuration(400);
        final ObjectAnimator shrinkYAnimator = ObjectAnimator.ofFloat(button.completedIcon, "scaleX",
                2.1f, 3f);
        shrinkYAnimator.setDuration(400);
        shrinkXAnimator.addListener(new GrowEndListener());
        growAnimation.playTogether(shrinkYAnimator, shrinkXAnimator);
        growAnimation.start();

        // Handler() binds to the looper of the calling thread, so run() must be called on a thread
        // that has one. After 500 ms, the icon scales back and is set GONE when the shrink ends.
        final Handler handler = new Handler();
        // Timeline: the grow ends at 400 ms, the shrink starts at 500 ms and brings the icon from
        // 3x back to 2.1x, and the icon is hidden at about 900 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AnimatorSet shrinkAnimation = new AnimatorSet();
                ObjectAnimator scaleDownYAnimator = ObjectAnimator.ofFloat(button.completedIcon, "scaleY",
                        3f, 2.1f);
                scaleDownYAnimator.setDuration(400);
                ObjectAnimator scaleDownXAnimator = ObjectAnimator.ofFloat(button.completedIcon, "scaleX",
                        3f, 2.1f);
                scaleDownXAnimator.setDuration(400);

                scaleDownYAnimator.addListener(new DelayedShrinkEndListener());

                shrinkAnimation.playTogether(scaleDownXAnimator, scaleDownYAnimator);

                shrinkAnimation.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        button.completedIcon.setVisibility(View.GONE);
                    }
                });
                shrinkAnimation.start();
            }
        }, 500);

        // label must not be null, since equals is called on it; only the exact empty string takes
        // the add-comment path.
        if (label.equals("")) {
            button.setOnTouchListener(new SendCommentTouchListener(button));
            // At 800 ms the 500 ms explosion is over, while the completed icon's shrink, which
            // runs from 500 to 900 ms, is still playing.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // This value is used when the task is completed, and it shows the add comment option
                    button.uploadLabel.setTextColor(Color.WHITE);
                    button.uploadLabel.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                    button.uploadLabel.setPadding(SwipeButtonUploadFile.smallPadding, (int) (28.6 * button.density), SwipeButtonUploadFile.smallPadding, (int) (2.8 * button.density));
                    button.uploadLabel.setText(LocalizedStrings.getLocalizedString(R.string.TR_ADD_TASK_COMMENT));
                    // uploadLabel was made INVISIBLE at the start of run and reappears only here,
                    // with new text, colour, underline and padding.
                    button.uploadLabel.setVisibility(View.VISIBLE);
                    AlphaAnimation transparentToOpaqueAnimation = new AlphaAnimation(0f, 1f);
                    transparentToOpaqueAnimation.setDuration(500);
                    transparentToOpaqueAnimation.setFillAfter(true);
                    button.uploadLabel.startAnimation(transparentToOpaqueAnimation);

                    // completedLabel's bottom padding runs from mediumPadding to 22.8 dp and its
                    // top is 28.6 dp minus that value, so the sum stays 28.6 dp; at density 2 the
                    // bottom ends at 45 px and the top at 57 - 45 = 12 px.
                    ValueAnimator slideAnimator = ValueAnimator.ofInt(SwipeButtonUploadFile.mediumPadding, (int) (22.8 * button.density));

                    slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            button.completedLabel.setPadding(SwipeButtonUploadFile.mediumPadding, (int) (28.6 * button.density)
                                    - (Integer) animation.getAnimatedValue(), SwipeButtonUploadFile.mediumPadding, (Integer) animation.getAnimatedValue());
                        }
                    });

                    slideAnimator.setDuration(500);
                    slideAnimator.start();
                }
            }, 800);
        }
        else {
            button.showCommentedState();
        }
    }
}
