/*
 * Renders a slide-to-complete control built entirely in code: a rounded track holding hint,
 * completed and comment labels, a draggable knob, and explosion and tick images used for the
 * completion effect. A single touch listener on the whole control drives the drag; releasing with
 * the knob past half the width switches to the green completed look, plays a sound, runs scale
 * animations, posts delayed runnables and, when a document is attached, sends a request carrying
 * its creator id with this control as callback. Releasing earlier animates the knob back to its
 * rest position. Once the comment link is visible, any touch opens a comment dialog instead of
 * dragging. setCompleted restores the completed look without a swipe, and setCommented further
 * drops the comment link and all touch handling.
 */
package com.zenmeren.pelriren.components;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import app.assets.ui.LocalizedStrings;

import app.camera.DispatchRunnable;
import app.camera.ViewUpdateRunnable;

import app.feed.post.DocumentHolder;
import app.feed.post.DocumentItemViewHolder;

import app.fragment.HideOnAnimationEndListener;
import app.fragment.NoopAnimatorListener;
import app.fragment.SwipeAnimatorUpdateListener;
import app.fragment.SwipeCommentDialogFragment;
import app.fragment.SwipeCompleteTask;
import app.fragment.ViewUpdateTask;

import app.model.ContentItem2;

import app.quiz.QuizRequest;
import app.quiz.QuizResponseParser;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.docs.details.TaskDetailActivity;
import com.zenmeren.pelriren.menu.MenuActivity;

import network.ApiCall;
import network.ApiCallback;
import network.ServerResponse;

import app.subscriptions.Unsubscriber;

import responses.CommentResponse;

public class SwipeButton extends RelativeLayout implements ApiCallback {

    public Drawable shadowDrawable;
    public ImageView tickImage;
    public ImageView explosionImage;
    public ImageView knob;
    /**
     * Display density, multiplied by 1, used to turn the dp-like constants below into pixels.
     */
    public float density;
    public RelativeLayout backgroundLayout;
    public TextView hintText;
    public TextView completedText;
    public TextView commentText;

    public float knobStartX;
    public TextView labelText;
    public Context context;
    public boolean canSlide = true;
    public boolean dialogOpened=false;

    /**
     * Static, so all instances share these sizes; each constructor rewrites them from its own
     * context's density.
     */
    public static int marginSize;
    public static int paddingSize;
    public static int smallPadding;
    public ContentItem2 document;
    public void setCallback(DocumentItemViewHolder.ItemActionListener itemActionListener) {
        //nada que hacer
    }


    public SwipeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.backgroundLayout = new RelativeLayout(context);
        this.context = context;
        this.density = context.getResources().getDisplayMetrics().density * 1;
        // Casting truncates: at density 1.5, 7 * 1.5 = 10.5 becomes 10; at density 2, margin 14,
        // padding 28, small padding 18 and a track 126 px high.
        marginSize = (int)(7 * density);
        paddingSize = (int)(14 * density);
        smallPadding = (int)(9 * density);
        LayoutParams backgroundLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                (int)(63 * density));
        backgroundLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        backgroundLayout.setBackground(context.getDrawable(R.drawable.slide_button_background_gray));
        addView(backgroundLayout,backgroundLayoutParams);
        hintText = new TextView(context);
        LayoutParams labelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // The one-argument setTextAppearance exists from API 23; on older devices the label keeps
        // the default TextView appearance.
        if (Build.VERSION.SDK_INT >= 23) {
            hintText.setTextAppearance(R.style.TextAppearance_AppCompat_mgr_title_content_h4);
        }
        hintText.setTextColor(Color.parseColor("#595959"));
        hintText.setPadding(paddingSize,paddingSize,paddingSize,paddingSize);
        hintText.setText(LocalizedStrings.getLocalizedString(R.string.TR_COMPLETE_THE_TASK));
        backgroundLayout.addView(hintText,labelParams);
        // labelText and hintText are the same view, so the alpha set on hintText while dragging
        // and the visibility set on labelText act on one label.
        labelText = hintText;

        completedText = new TextView(context);
        LayoutParams completedParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        completedParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        if (Build.VERSION.SDK_INT >= 23) {
            completedText.setTextAppearance(R.style.TextAppearance_AppCompat_mgr_title_content_h4);
        }
        completedText.setTextColor(Color.WHITE);
        completedText.setVisibility(View.INVISIBLE);
        // Integer division: with paddingSize 28 the top padding is 28 - 9 = 19.
        completedText.setPadding(paddingSize,paddingSize-paddingSize/3,paddingSize,paddingSize);
        completedText.setText(LocalizedStrings.getLocalizedString(R.string.TR_COMPLETADO));
        backgroundLayout.addView(completedText,completedParams);

        commentText = new TextView(context);
        LayoutParams commentParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        commentParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        if (Build.VERSION.SDK_INT >= 23) {
            commentText.setTextAppearance(R.style.TextAppearance_AppCompat_mgr_label_standard);
        }
        commentText.setTextColor(Color.WHITE);
        commentText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        commentText.setVisibility(View.INVISIBLE);
        // The large top padding pushes the underlined link below the centred completed label that
        // shares its position.
        commentText.setPadding(smallPadding,(int)(28.6*density),smallPadding,(int)(2.8*density));
        commentText.setText(LocalizedStrings.getLocalizedString(R.string.TR_ADD_TASK_COMMENT));
        backgroundLayout.addView(commentText,commentParams);

        knob = new ImageView(context);

        shadowDrawable = getContext().getDrawable(R.drawable.shadow_button);

        getContext().getDrawable(R.drawable.shadow_button);
        knob.setImageDrawable(shadowDrawable);
        knob.setPadding( (int)(26*density), (int)(26*density), (int)(26*density), (int)(26*density));
        LayoutParams knobParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Aligned left with a margin, so the knob's resting x equals marginSize, the value the
        // release and error paths return it to.
        knobParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        knobParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        knobParams.setMargins(marginSize,marginSize,marginSize,marginSize);
        knob.setBackground(context.getDrawable(R.drawable.shadow_button));
        knob.setImageDrawable(shadowDrawable);
        addView(knob,knobParams);

        // The listener sits on the whole control, so event.getX() is in the same coordinates as
        // knob.getX().
        setOnTouchListener(getButtonTouchListener());

        LayoutParams animationLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        animationLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        animationLayoutParams.setMargins(marginSize,marginSize,marginSize,marginSize);
        // Both images share one params object: vertically centred, and positioned horizontally by
        // setX at completion.
        explosionImage = new ImageView(context);
        explosionImage.setBackground(context.getDrawable(R.drawable.ico_animation_explotion_slide_button));
        explosionImage.setImageDrawable(context.getDrawable(R.drawable.ico_animation_explotion_slide_button));
        explosionImage.setVisibility(View.GONE);
        addView(explosionImage, animationLayoutParams);

        tickImage = new ImageView(context);
        tickImage.setBackground(context.getDrawable(R.drawable.ico_status_content_completed_32));
        tickImage.setImageDrawable(context.getDrawable(R.drawable.ico_status_content_completed_32));
        tickImage.setVisibility(View.GONE);
        addView(tickImage, animationLayoutParams);
    }


    private OnTouchListener getButtonTouchListener(){

            return new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {


                    // Stops scrolling parents from taking over the horizontal drag once the touch
                    // starts here.
                    v.getParent().requestDisallowInterceptTouchEvent(true);



                    // With the comment link showing, every touch is consumed here and the drag
                    // logic below never runs.
                    if (commentText.getVisibility() == View.VISIBLE) {

                        // dialogOpened keeps repeated touch events from opening several dialogs;
                        // this class only ever sets it to true.
                        if (!dialogOpened) {

                            dialogOpened=true;

                            FragmentManager fragmentManager = null;
                            // Works only when the context is a MenuActivity or a
                            // TaskDetailActivity: a failed first cast falls back to the second.
                            try {
                                fragmentManager = ((MenuActivity) context).getSupportFragmentManager();
                            } catch (Exception e) {
                                fragmentManager = ((TaskDetailActivity) context).getSupportFragmentManager();
                            }

                            Context parent = context;
                            SwipeCommentDialogFragment newFragment = new SwipeCommentDialogFragment(null,SwipeButton.this, document, parent);
                            Bundle bundle = new Bundle();
                            bundle.putString("title","Send comment");
                            newFragment.setArguments(bundle);
                            newFragment.show(fragmentManager, "fragment_send_comment");
                        }

                        return true;

                    }

                    switch(event.getAction()) {
                        case MotionEvent.ACTION_DOWN:

                            // Dragging is allowed only when the press starts left of the knob's
                            // right edge; knob at 14 with width 100 accepts a press at 90 but not
                            // at 200.
                            canSlide = knob.getX()+knob.getWidth()>event.getX() ;
                            return true;

                        case MotionEvent.ACTION_UP:

                            // Re-armed on every release so the next press decides afresh.
                            canSlide = true;

                            // This code is the magic behind the "Button effect"
                            if (knob.getX() + knob.getWidth() > getWidth() * 0.5) {


                                // User swipe the button enough, so this is a Yes
                                // Completes the button swipe
                                if (document!=null) {

                                    // Sent before the UI turns green, so the completed look
                                    // appears at once while the reply is still pending.
                                    QuizRequest certifyCommentRequest = new QuizRequest(document.getCreatorId(), 5);
                                    QuizResponseParser responseParser = new QuizResponseParser(4);
                                    // A failed or refused request puts the button back to its
                                    // pending look (onRequestError).
                                    new ApiCall<>(responseParser).execute(certifyCommentRequest, SwipeButton.this);

                                }

                                // Snaps to the far end of the track: a 600 px track, 100 px knob
                                // and margin 14 give x = 486.
                                knob.setX(backgroundLayout.getWidth() - knob.getWidth() - marginSize);
                                knob.setBackground(context.getDrawable(R.drawable.task_tick));
                                backgroundLayout.setBackground(context.getDrawable(R.drawable.slide_button_background_green));
                                labelText.setVisibility(View.INVISIBLE);
                                completedText.setVisibility(View.VISIBLE);
                                explosionImage.setVisibility(View.VISIBLE);
                                // The explosion and tick are placed from the knob's new x, so this
                                // must follow the snap above.
                                explosionImage.setX(knob.getX() + (int) (11.4 * density));
                                tickImage.setVisibility(View.VISIBLE);
                                tickImage.setX(knob.getX() + (int) (13.1 * density));
                                MediaPlayer mediaPlayer = MediaPlayer.create(context, R.raw.sound_tasks_slide_button_completed);
                                // Each completion creates its own player, which releases itself
                                // when playback ends.
                                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        mp.release();
                                    }
                                });
                                mediaPlayer.start();


                                AnimatorSet scaleAnimatorSet = new AnimatorSet();
                                // The explosion grows from 2x to 4.2x over 500 ms, and the end of
                                // its vertical scale goes to HideOnAnimationEndListener.
                                ObjectAnimator scaleY = ObjectAnimator.ofFloat(explosionImage, "scaleY", 2f, 4.2f);
                                scaleY.setDuration(500);
                                ObjectAnimator scaleX = ObjectAnimator.ofFloat(explosionImage, "scaleX", 2f, 4.2f);
                                scaleX.setDuration(500);
                                scaleY.addListener(new HideOnAnimationEndListener(SwipeButton.this));
                                scaleAnimatorSet.playTogether(scaleX, scaleY);
                                scaleAnimatorSet.start();

                                AnimatorSet scaleAnimatorSet2 = new AnimatorSet();
                                // The tick grows from 2.1x to 3x over 400 ms; its animators are
                                // handed on to the shrink step below.
                                ObjectAnimator scaleYT = ObjectAnimator.ofFloat(tickImage, "scaleY", 2.1f, 3f);
                                scaleYT.setDuration(400);
                                ObjectAnimator scaleXT = ObjectAnimator.ofFloat(tickImage, "scaleX", 2.1f, 3f);
                                scaleXT.setDuration(400);
                                scaleYT.addListener(new NoopAnimatorListener());
                                scaleAnimatorSet2.playTogether(scaleXT, scaleYT);
                                scaleAnimatorSet2.start();

                                final ObjectAnimator finalScaleYT = scaleYT;
                                final ObjectAnimator finalScaleXT = scaleXT;
                                // Runs at 500 ms, after the 400 ms tick growth has finished; the
                                // revealer follows at 800 ms.
                                new Handler().postDelayed(new SwipeButtonShrinkAnimator(SwipeButton.this, finalScaleYT, finalScaleXT), 500L);
                                new Handler().postDelayed(new SwipeButtonRevealer(SwipeButton.this), 800);


                            } else {

                                // User didn't swipe the cursor enough, so this is a No
                                backgroundLayout.setBackground(context.getDrawable(R.drawable.slide_button_background_gray));
                                knob.setBackground(context.getDrawable(R.drawable.shadow_button));
                                labelText.setVisibility(View.VISIBLE);
                                completedText.setVisibility(View.GONE);
                                commentText.setVisibility(View.GONE);
                                // Animate the button back to the start position
                                ValueAnimator moveButtonAnimator = ValueAnimator.ofFloat(knob.getX(), marginSize);
                                moveButtonAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                                moveButtonAnimator.addUpdateListener(new SwipeAnimatorUpdateListener(SwipeButton.this, moveButtonAnimator));
                                // No duration is set, so the fade back to full opacity uses the
                                // ObjectAnimator default of 300 ms and outlasts the knob move.
                                ObjectAnimator buttonTextAlphaAnimator = ObjectAnimator.ofFloat(labelText, "alpha", 1);
                                moveButtonAnimator.setDuration(200);

                                // Animate the button movement and the text alpha change in a sync
                                AnimatorSet animatorSet = new AnimatorSet();
                                animatorSet.playTogether(buttonTextAlphaAnimator, moveButtonAnimator);
                                animatorSet.start();
                            }

                            return true;
                        case MotionEvent.ACTION_MOVE:
                            if (canSlide) {
                                // When the user slides the button on screen this code animates the alpha and the position of the button
                                if (knobStartX == 0)
                                    knobStartX = knob.getX();
                                // The knob centre follows the finger only while the finger is past
                                // the start point plus half a knob and the knob's right half still
                                // fits inside the control.
                                if (event.getX() > knobStartX + knob.getWidth() / 2 && event.getX() + knob.getWidth() / 2 < getWidth()) {
                                    knob.setX(event.getX() - knob.getWidth() / 2);

                                    float x = knob.getX();
                                    float width = getWidth();
                                    // Hint alpha fades as the knob moves right; with width 1000
                                    // and x 200: remaining 0.8, shifted 0.63, normalized 0.7875,
                                    // scaled 0.55125, alpha 0.85125.
                                    float remaining = (width - x) / width;
                                    double shifted = remaining - 0.17;
                                    double range = 0.7999999999999999;
                                    double normalized = shifted / range;
                                    double scaled = normalized * 0.7;
                                    float alpha = (float) (0.3 + scaled);
                                    hintText.setAlpha(alpha);
                                }

                                // When the finger passes the right edge, the knob snaps flush to
                                // it; the margin clamp below then pulls it back inside the track.
                                if (event.getX() + knob.getWidth() / 2 > getWidth() && knob.getX() + knob.getWidth() / 2 < getWidth()) {
                                    knob.setX(getWidth() - knob.getWidth());
                                }

                                if (event.getX() < knob.getWidth() / 2 && knob.getX() > 0) {
                                    knob.setX(0);
                                }
                                // These last two clamps run after the snaps and win, keeping x
                                // between marginSize and the track width minus knob and margin.
                                if (knob.getX() < marginSize) {
                                    knob.setX(marginSize);

                                }
                                if (knob.getX() > backgroundLayout.getWidth() - knob.getWidth() - marginSize) {
                                    knob.setX(backgroundLayout.getWidth() - knob.getWidth() - marginSize);

                                }
                            }
                            return true;
                        default:
                            // Actions other than down, up and move are not consumed by this
                            // listener.
                            return false;
                    }

                }

            };
    }

    /**
     * The document supplies the creator id for the completion request and is handed to the comment
     * dialog; with none set, a swipe still shows the completed look but sends no request.
     */
    public void setDocumment(ContentItem2 document) {
        this.document=document;
    }

    /**
     * Only true has an effect: the completed look is applied and the comment link removed straight
     * away.
     */
    public void setCommented(Boolean commented) {

        if (commented) {

            setCompleted(true);
            resetComment("");


        }

    }

    /**
     * new Handler() binds to the calling thread's looper, so this must be called on a thread that
     * has one, such as the UI thread.
     */
    public void setCompleted(Boolean completed) {

        if (completed){
            // Shifts the completed label up to leave room for the comment link shown beneath it;
            // resetComment restores the original padding.
            completedText.setPadding(paddingSize,(int)(6.0f*density),paddingSize,(int)(22.8*density));
            knob.setX(backgroundLayout.getWidth() - knob.getWidth() - marginSize);
            knob.setBackground(context.getDrawable(R.drawable.task_tick));
            backgroundLayout.setBackground(context.getDrawable(R.drawable.slide_button_background_green));
            labelText.setVisibility(View.INVISIBLE);
            completedText.setVisibility(View.VISIBLE);
            commentText.setVisibility(View.VISIBLE);

            // Staggered posts at 5 to 400 ms, run in time order on the calling thread's looper.
            new Handler().postDelayed(new DispatchRunnable(this,4), 5L);
            new Handler().postDelayed(new ViewUpdateTask(this,0), 10L);
            new Handler().postDelayed(new ViewUpdateRunnable(this, 3), 50L);
            new Handler().postDelayed(new SwipeCompleteTask(this), 100L);
            new Handler().postDelayed(new ViewUpdateRunnable(this, 3), 200L);
            new Handler().postDelayed(new ViewUpdateRunnable(this, 3), 300L);
            new Handler().postDelayed(new ViewUpdateRunnable(this, 3), 400L);


        }


    }

    public final void resetComment(String comment) {

        // Removing the listener makes the control ignore all touches, so neither a drag nor the
        // comment dialog can start again.
        setOnTouchListener(null);
        commentText.setText("");
        commentText.setVisibility(View.GONE);
        completedText.setPadding(paddingSize,paddingSize-paddingSize/3,paddingSize,paddingSize);
    }

    @Override
    public final void onResponse(String method, ServerResponse response) throws Exception {


            // Any response whose success flag is false goes to onRequestError and the button
            // reverts.
            CommentResponse commentResponse = (CommentResponse)response;
            if (!commentResponse.success) {
                onRequestError(null);
            }

    }

    /**
     * The task was not recorded: the document is no longer counted as completed and the button
     * goes back to its pending look, to be swiped again.
     */
    @Override
    public final void onRequestError(Unsubscriber unsubscriber) {
        // completedIds is static on DocumentHolder, so the removal is seen by every user of that
        // set.
        DocumentHolder.completedIds.remove(document.getCreatorId());
        // Snaps back without animation, and alpha is reset because dragging may have faded the
        // label.
        knob.setX(marginSize);
        knob.setBackground(context.getDrawable(R.drawable.shadow_button));
        backgroundLayout.setBackground(context.getDrawable(R.drawable.slide_button_background_gray));
        labelText.setAlpha(1);
        labelText.setVisibility(View.VISIBLE);
        completedText.setVisibility(View.GONE);
        commentText.setVisibility(View.GONE);
    }
}
