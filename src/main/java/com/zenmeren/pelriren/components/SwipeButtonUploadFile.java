/*
 * Builds a swipe control from a gray track, three stacked labels and a draggable thumb, and turns
 * a rightward drag past the middle into opening an upload dialog for the attached document. The
 * constructor creates every child view and installs the drag listener. On release, ACTION_UP
 * either snaps the thumb to the right end and shows UploadFileFragment2 once, or calls slideBack
 * to animate it home. setDocumment must be called before a swipe can succeed, since the dialog
 * arguments are read from document. setCompleted swaps in a comment touch listener, turns the
 * control green and posts six delayed runnables, and setCommented also removes touch handling.
 */
package com.zenmeren.pelriren.components;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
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

import app.feed.post.DocumentItemViewHolder;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.docs.details.TaskDetailActivity;
import com.zenmeren.pelriren.menu.MenuActivity;

import app.model.ContentItem2;

import app.chat.MultiRunnable;

import app.assets.ui.LocalizedStrings;

import app.camera.DispatchTask;
import app.camera.ActivityTaskRunnable;
import app.camera.CameraMaintenanceRunnable;

import steps.ResetStep;

import app.fragment.MaintenanceTask;
import app.fragment.SendCommentTouchListener;
import app.fragment.UploadFileFragment2;

public class SwipeButtonUploadFile extends RelativeLayout {

    /**
     * Decided on each ACTION_DOWN (true only when the touch lands left of the thumb's right edge),
     * read by ACTION_MOVE to decide whether to drag, and set back to true on ACTION_UP.
     */
    public boolean swipeEnabled = true;
    /**
     * Set on the first swipe that passes the threshold so the upload dialog is shown only once; no
     * code in this class sets it back to false.
     */
    public boolean uploadStarted = false;

    public DocumentItemViewHolder.ItemActionListener callback;

    // UI
    public RelativeLayout backgroundLayout;
    /**
     * The thumb is the only child moved by touch; completedIcon is created GONE.
     */
    public ImageView thumbButton, completedIcon;
    public ImageView explosionIcon;
    /**
     * Pixels per dp, used to turn the dp literals below into pixels, e.g. 14 dp at density 3 gives
     * 42 px.
     */
    public float density;
    public Drawable thumbDrawable;
    // Text
    public TextView pendingText, uploadLabel, completedLabel, pendingLabel;
    // Vars
    public static int mediumPadding, smallMargin, smallPadding;
    /**
     * Captured from the thumb's X on the first move event while it is still 0, then used as the
     * left limit the finger must pass before the thumb follows.
     */
    public float dragStartX;

    /**
     * Set by setCommented and by showCommentedState.
     */
    public boolean commented;

    /**
     * Used for drawable lookups and cast to the hosting activity to get a fragment manager when
     * the swipe succeeds.
     */
    public Context context;

    /**
     * Its id and upload instructions fill the dialog arguments, so it has to be set before a swipe
     * reaches the upload branch.
     */
    public ContentItem2 document;

    /**
     * The 63 dp track holds the three centered labels, while the thumb, explosion icon and
     * completed icon are added to this layout itself, after the track, so they draw above it.
     */
    public SwipeButtonUploadFile(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.backgroundLayout = new RelativeLayout(context);

        this.context = context;

        density = context.getResources().getDisplayMetrics().density * 1;

        // The padding and margin fields are static, so each new instance overwrites them for all
        // instances; at density 2.625, 9 dp becomes 23.625 and truncates to 23 px.
        float smallPaddingDp = 9 * this.density;
        smallPadding = (int)(smallPaddingDp);

        float smallMarginDp = 7 * this.density;
        smallMargin = (int)(smallMarginDp);

        float mediumPaddingDp = 14 * this.density;
        mediumPadding = (int)(mediumPaddingDp);

        float backgroundHeightDp = 63 * this.density;
        int backgroundHeight = (int)(backgroundHeightDp);
        LayoutParams backgroundLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, backgroundHeight);
        backgroundLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        this.backgroundLayout.setBackground(context.getDrawable(R.drawable.slide_button_background_gray));
        this.addView(backgroundLayout, backgroundLayoutParams);

        pendingLabel = new TextView(context);
        // pendingText and pendingLabel name the same TextView, so the drag's fading of
        // pendingLabel and the visibility changes made through pendingText hit one view.
        pendingText = pendingLabel;
        LayoutParams pendingLabelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        pendingLabelParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingLabel.setTextAppearance(R.style.TextAppearance_AppCompat_mgr_title_content_h4);
        }

        pendingLabel.setTextColor(Color.parseColor("#595959"));

        int leftPendingLabelPadding = mediumPadding;
        int topPendingLabelPadding = (int)(5.7 * this.density);
        int rightPendingLabelPadding = mediumPadding;
        // With both labels centered, the large bottom padding here and the large top padding on
        // uploadLabel place the pending text above the upload text in the same area.
        int bottomPendingLabelPadding = (int)(22.8 * this.density);
        pendingLabel.setPadding(
                leftPendingLabelPadding,
                topPendingLabelPadding,
                rightPendingLabelPadding,
                bottomPendingLabelPadding);
        pendingLabel.setText(LocalizedStrings.getLocalizedString(R.string.TR_COMPLETE_THE_TASK));

        this.backgroundLayout.addView(pendingLabel, pendingLabelParams);

        completedLabel = new TextView(context);

        LayoutParams completedLabelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        completedLabelParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            completedLabel.setTextAppearance(R.style.TextAppearance_AppCompat_mgr_title_content_h4);
        }

        completedLabel.setTextColor(Color.WHITE);
        // Kept invisible rather than gone until setCompleted shows it.
        completedLabel.setVisibility(INVISIBLE);

        // At density 3 this gives a top padding of 42 - 14 = 28 px.
        completedLabel.setPadding(
                mediumPadding,
                mediumPadding - (mediumPadding / 3),
                mediumPadding,
                mediumPadding);
        completedLabel.setText(LocalizedStrings.getLocalizedString(R.string.TR_COMPLETADO));

        this.backgroundLayout.addView(completedLabel, completedLabelParams);

        uploadLabel = new TextView(context);

        LayoutParams uploadLabelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            uploadLabel.setTextAppearance(R.style.TextAppearance_AppCompat_mgr_label_standard);
        }
        uploadLabelParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        uploadLabel.setText(LocalizedStrings.getLocalizedString(R.string.TR_UPLOAD_TASK_FILE));
        uploadLabel.setTextColor(Color.parseColor("#9F9F9F"));
        int leftUploadLabelPadding = smallPadding;
        int topUploadLabelPadding = (int)(28.6 * this.density);
        int rightUploadLabelPadding = smallPadding;
        int bottomUploadLabelPadding = (int)(2.8 * this.density);
        uploadLabel.setPadding(
                leftUploadLabelPadding,
                topUploadLabelPadding,
                rightUploadLabelPadding,
                bottomUploadLabelPadding);
        this.backgroundLayout.addView(uploadLabel, uploadLabelParams);

        thumbButton = new ImageView(context);
        thumbDrawable = getContext().getDrawable(R.drawable.shadow_button);
        thumbButton.setImageDrawable(thumbDrawable);

        // The 26 dp padding around the image sets the thumb's size, which fixes its width in every
        // drag and threshold calculation.
        int thumbButtonPaddingDp = (int)(26 * this.density);
        thumbButton.setPadding(thumbButtonPaddingDp, thumbButtonPaddingDp, thumbButtonPaddingDp, thumbButtonPaddingDp);

        LayoutParams thumbButtonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Starts at the left with a smallMargin margin, the same X that slideBack animates back
        // to.
        thumbButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        thumbButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        thumbButtonParams.setMargins(smallMargin, smallMargin, smallMargin, smallMargin);
        thumbButton.setBackground(context.getDrawable(R.drawable.shadow_button));
        thumbButton.setImageDrawable(thumbDrawable);
        this.addView(thumbButton, thumbButtonParams);

        // The listener sits on the whole layout, so event X is in this view's coordinates and can
        // be compared directly with the thumb's X.
        setOnTouchListener(getButtonTouchListener());
    
        // Create the explosion icon (initially GONE)
        LayoutParams explosionParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        explosionParams.addRule(RelativeLayout.CENTER_VERTICAL);
        explosionParams.setMargins(smallMargin, smallMargin, smallMargin, smallMargin);
        explosionIcon = new ImageView(context);
        explosionIcon.setBackground(context.getDrawable(R.drawable.ico_animation_explotion_slide_button));
        explosionIcon.setImageDrawable(context.getDrawable(R.drawable.ico_animation_explotion_slide_button));
        explosionIcon.setVisibility(GONE);
        this.addView(explosionIcon, explosionParams);

        // Create the completed icon (shares the explosion icon's layout params)
        completedIcon = new ImageView(context);
        completedIcon.setBackground(context.getDrawable(R.drawable.ico_status_content_completed_32));
        completedIcon.setImageDrawable(context.getDrawable(R.drawable.ico_status_content_completed_32));
        completedIcon.setVisibility(GONE);
        this.addView(completedIcon, explosionParams);
    }

    // --------------------------------------------------------------------------------------------------------------------
    // Utils
    // --------------------------------------------------------------------------------------------------------------------

    public final void slideBack() {

        // Restores the gray look and the pending and upload texts, then animates the thumb from
        // wherever it is back to smallMargin.
        backgroundLayout.setBackground(context.getDrawable(R.drawable.slide_button_background_gray));
        thumbButton.setBackground(context.getDrawable(R.drawable.shadow_button));

        pendingText.setVisibility(View.VISIBLE);
        completedLabel.setVisibility(View.GONE);
        uploadLabel.setVisibility(View.VISIBLE);

        ValueAnimator slideAnimator = ValueAnimator
                .ofFloat(thumbButton.getX(), (float)smallMargin);

        slideAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) slideAnimator.getAnimatedValue();
                thumbButton.setX(value);
            }
        });

        // No duration is set on this alpha animator, so it runs for the animator default while the
        // slide runs 200 ms.
        ObjectAnimator animTextAppearance = ObjectAnimator.ofFloat(pendingText, "alpha", 1f);
        slideAnimator.setDuration(200);

        AnimatorSet animatorSet = new AnimatorSet();
        // playTogether starts both at once, so the text fades back in while the thumb slides.
        animatorSet.playTogether(animTextAppearance, slideAnimator);
        animatorSet.start();
    }

    /**
     * Drives the drag: DOWN decides whether the gesture grabbed the thumb, MOVE positions and
     * clamps it and fades the pending label, UP either completes and opens the upload dialog or
     * slides back.
     */
    private OnTouchListener getButtonTouchListener() {
        return new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Stops ancestors from intercepting the rest of the gesture, so a scrolling parent
                // does not take over the horizontal drag.
                view.getParent().requestDisallowInterceptTouchEvent(true);

                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:

                        // With the thumb at X 21 and width 120 its right edge is 141; a touch at
                        // 100 enables the swipe, a touch at 300 does not.
                        if (thumbButton.getX() + thumbButton.getWidth() > event.getX()) {
                            swipeEnabled = true;
                        } else {
                            swipeEnabled = false;
                        }
                        break;

                    case MotionEvent.ACTION_MOVE:

                        if (swipeEnabled) {

                            if (dragStartX == 0) {
                                dragStartX = thumbButton.getX();
                            }

                            // The thumb is centered under the finger only while the finger is
                            // right of the start plus half a thumb and the thumb's right half
                            // would still fit inside the view.
                            if (event.getX() > dragStartX + thumbButton.getWidth() / 2 &&
                                    event.getX() + thumbButton.getWidth() / 2 < getWidth()) {
                                thumbButton.setX(event.getX() - thumbButton.getWidth() / 2);

                                // Calculate the swipe factor .0 to 1.0
                                float percentage = (getWidth() - thumbButton.getX()) / (float) getWidth();

                                // Transform the percentage to a range to update alpha (.3 to 1.0)
                                float alpha = (float) (((percentage - 0.17) / 0.7999999999999999) * (1 - 0.3) + 0.3);

                                // With width 1000 and thumb X 500, percentage is 0.5 and alpha is
                                // (0.33 / 0.8) * 0.7 + 0.3 ≈ 0.59; at X 830 it reaches 0.3, so the
                                // text fades as the thumb moves right.
                                pendingLabel.setAlpha(alpha);
                            }

                            // When the finger passes the right edge, the thumb jumps flush to the
                            // right instead of stopping short.
                            if (event.getX() + thumbButton.getWidth() / 2 > getWidth()
                                    && thumbButton.getX() + thumbButton.getWidth() / 2 < getWidth()) {
                                thumbButton.setX(getWidth() - thumbButton.getWidth());
                            }

                            // A finger near the left edge pulls the thumb to 0, and the next check
                            // then raises it to smallMargin.
                            if (event.getX() < thumbButton.getWidth() / 2) {
                                if (thumbButton.getX() > 0) {
                                    thumbButton.setX(0);
                                }
                            }

                            if (thumbButton.getX() < smallMargin) {
                                thumbButton.setX(smallMargin);
                            }

                            // Right clamp: the thumb never goes past the track width minus its own
                            // width and margin, the same X used for the completed position.
                            if (thumbButton.getX() >
                                    backgroundLayout.getWidth() - thumbButton.getWidth() - smallMargin) {

                                thumbButton.setX(backgroundLayout.getWidth() - thumbButton.getWidth() - smallMargin);
                            }
                        }
                        break;

                    case MotionEvent.ACTION_UP:

                        swipeEnabled = true;

                        // The swipe completes when the thumb's right edge passes half the view
                        // width; with width 1000 and thumb width 120, X 400 gives 520 > 500 and
                        // completes, X 300 slides back.
                        int percentage = 50;
                        if ((thumbButton.getX() + thumbButton.getWidth()) > (getWidth() * ((float) percentage / 100))) {
                            thumbButton.setX(backgroundLayout.getWidth() - thumbButton.getWidth() - smallMargin);

                            backgroundLayout.setBackground(context.getDrawable(R.drawable.slide_button_background_orange));
                            thumbButton.setBackground(context.getDrawable(R.drawable.task_orange));

                            // Snapping and recoloring happen on every release past the threshold,
                            // but the dialog opens only the first time.
                            if (!uploadStarted) {
                                uploadStarted = true;

                                // Pick up the source fragment manager
                                FragmentManager fragmentManager = null;
                                // The context is tried as MenuActivity first and, if the cast
                                // throws, as TaskDetailActivity, so the view must be hosted by one
                                // of these two activities.
                                try {
                                    fragmentManager = ((MenuActivity) context).getSupportFragmentManager();
                                } catch (Exception e) {
                                    fragmentManager = ((TaskDetailActivity) context).getSupportFragmentManager();
                                }

                                // Prepare fragment arguments
                                ContentItem2 currentDocument = document;
                                UploadFileFragment2 newFragment = new UploadFileFragment2();

                                // Keep a reference to this button in the fragment
                                UploadFileFragment2.selectedSwipeButton = SwipeButtonUploadFile.this;

                                // Pass document id, instructions and button id
                                Bundle bundle = new Bundle();
                                bundle.putLong("documentId", currentDocument.getId());
                                // The instructions are looked up in the document's values map
                                // under its uploadInstructions column key and cast to String.
                                bundle.putString("uploadInstructions", (String) currentDocument.values.get(currentDocument.columns.uploadInstructions));
                                // This is the view's own id, which is View.NO_ID if none was
                                // assigned.
                                bundle.putInt("swipeButtonUploadFile", SwipeButtonUploadFile.this.getId());
                                newFragment.setArguments(bundle);

                                // Show the fragment
                                newFragment.show(fragmentManager, "fragment_upload_file");
                            }
                        } else {
                            // Releasing short of the threshold returns the thumb and restores the
                            // pending look.
                            slideBack();
                        }
                        break;

                    default:
                        // Other actions, such as cancel, are reported as not handled and leave the
                        // thumb where it is.
                        return false;
                }

                return true;
            }
        };
    }

    public DocumentItemViewHolder.ItemActionListener getCallback() {
        return callback;
    }

    public void setCallback(DocumentItemViewHolder.ItemActionListener callback) {
        this.callback = callback;
    }

    /**
     * true applies the completed look and then the commented state; false only stores the flag and
     * leaves the visuals as they are.
     */
    public void setCommented(Boolean commented) {
        this.commented = commented;

        if (commented) {
            setCompleted(true);
            showCommentedState();
        }
    }

    public final void showCommentedState() {

        commented = true;
        // This also removes the SendCommentTouchListener that setCompleted installed, so the
        // control stops reacting to touch.
        this.setOnTouchListener(null);

        uploadLabel.setText("");
        uploadLabel.setVisibility(View.GONE);

        completedLabel.setPadding(
                mediumPadding,
                mediumPadding - (mediumPadding / 3),
                mediumPadding,
                mediumPadding);
    }

    /**
     * Passing false does nothing; the control is not reset to its pending look.
     */
    public void setCompleted(Boolean completed) {
        if (completed) {
            // Replaces the drag listener, so later touches go to SendCommentTouchListener instead
            // of moving the thumb.
            this.setOnTouchListener(new SendCommentTouchListener(this));

            completedLabel.setPadding(
                    mediumPadding,
                    (int)(6f * this.density),
                    mediumPadding,
                    (int)(22.8 * this.density));

            uploadLabel.setTextColor(Color.WHITE);
            uploadLabel.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            uploadLabel.setVisibility(View.INVISIBLE);
            uploadLabel.setPadding(
                    smallPadding,
                    (int)(28.6 * this.density),
                    smallPadding,
                    (int)(2.8 * this.density));
            uploadLabel.setText("Add a comment to your task");
            uploadLabel.setText(LocalizedStrings.getLocalizedString(R.string.TR_ADD_TASK_COMMENT));

            // Uses the same right-end X as a successful swipe; before layout all widths are 0, so
            // the thumb would be placed at -smallMargin.
            thumbButton.setX(backgroundLayout.getWidth() - thumbButton.getWidth() - smallMargin);
            thumbButton.setBackground(context.getDrawable(R.drawable.task_tick));
            backgroundLayout.setBackground(context.getDrawable(R.drawable.slide_button_background_green));

            pendingText.setVisibility(View.INVISIBLE);
            completedLabel.setVisibility(View.VISIBLE);
            uploadLabel.setVisibility(View.VISIBLE);

            // Run the completion steps with staggered delays
            new Handler().postDelayed(new MaintenanceTask(this, 0), 5);
            new Handler().postDelayed(new CameraMaintenanceRunnable(this, 4), 10);
            new Handler().postDelayed(new MultiRunnable(this, 1), 50);
            new Handler().postDelayed(new DispatchTask(this, 1), 100);
            new Handler().postDelayed(new ActivityTaskRunnable(this, 3), 200);
            new Handler().postDelayed(new ResetStep(this, 2), 400);
        }
    }

    /**
     * Despite the parameter name, the argument is the document later read by a successful swipe.
     */
    public void setDocumment(ContentItem2 context) {
        document = context;
    }
}
