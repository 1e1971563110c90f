/*
 * Scroll view for quiz answers whose scrolling can be switched off with setEnableScroll. When
 * scrolling is off, the view neither intercepts nor handles touches and returns false, so those
 * touches pass on to other views. When scrolling is on, lifting a finger while the view is at the
 * top fires the answers view's onScrolled listener, and then normal scroll handling runs.
 */
package com.zenmeren.pelriren.play.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import scroll.AnswersScrollCallback;
import answers.QuizAnswersController;

/** Propaga el evento de scroll cuando se suelta estando arriba del todo */
public class CustomAnswersScrollView extends ScrollView {
    /**
     * When set, this must be a QuizAnswersController, because onTouchEvent casts it to reach the
     * fragment's answers view.
     */
    public AnswersScrollCallback callback;
    public boolean scrollEnabled = true;

    public CustomAnswersScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        if(scrollEnabled){
            return super.onInterceptTouchEvent(ev);
        }else{
            return false;
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        if(scrollEnabled){
            //Scroll Up
            if(isAtTop() && ev.getAction() == MotionEvent.ACTION_UP){
                if (callback != null) {
                    QuizAnswersController controller = (QuizAnswersController) callback;
                    if (controller.fragment.getAnswersView().getOnScrolled() != null) {
                        controller.fragment.getAnswersView().getOnScrolled().onScrolled();
                    }
                }
            }
            return super.onTouchEvent(ev);

        }else{
            return false;
        }

    }

    /**
     * True when the content cannot scroll any further up, which also holds when the content fits
     * without scrolling.
     */
    public final boolean isAtTop() {
        return !canScrollVertically(-1);
    }

    public void setCallback(AnswersScrollCallback callback) {
        this.callback = callback;
    }

    public void setEnableScroll(boolean enableScroll) {
        this.scrollEnabled = enableScroll;
    }
}
