/*
 * Checks that releasing a touch on the answers scroll view reports a scroll to the answers view's
 * callback, and that it stops doing so once scrolling is disabled. The callback is reached through
 * a QuizAnswersController whose host returns an answers view holding the counting callback.
 */
package com.zenmeren.pelriren.play.custom;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import answers.QuizAnswersController;
import scroll.AnswersScrollCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomAnswersScrollViewTest {
    /**
     * Counts the callback's calls; each test run starts from 0.
     */
    private int scrolled;

    @Test
    public void releasingAtTheTopTellsTheAnswersView() {
        final AnswersScrollCallback onScrolled = new AnswersScrollCallback() {
            public void onScrolled() {
                scrolled++;
            }
        };
        CustomAnswersScrollView view = new CustomAnswersScrollView(RuntimeEnvironment.getApplication(), null);
        // The view reaches the callback only through the controller's host and that host's answers
        // view, so each of these layers returns the counting callback.
        view.setCallback(new QuizAnswersController(new QuizAnswersController.Host() {
            public QuizAnswersController.AnswersView getAnswersView() {
                return new QuizAnswersController.AnswersView() {
                    public AnswersScrollCallback getOnScrolled() {
                        return onScrolled;
                    }
                };
            }
        }));
        long now = SystemClock.uptimeMillis();
        // An ACTION_UP at (0, 0) counts as a release at the top of an unscrolled view.
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(1, scrolled);
        // With scrolling disabled, the same release must not reach the callback, so the count
        // stays at 1.
        view.setEnableScroll(false);
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(1, scrolled);
    }
}
