/*
 * Runnable that either shows a SwipeButton as completed (action 0) or, for any other action,
 * switches the activity's tab bar to scrollable when any tab title wraps. The target is cast per
 * action, so it must be a SwipeButton for 0 and a TabChecker otherwise.
 */
package app.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.components.SwipeButton;
import com.zenmeren.pelriren.menu.MenuActivity.TabChecker;


public final class ViewUpdateTask implements Runnable
{
    // Selects how the target object is handled.
    public final int action;
    public final Object target;
    
    public ViewUpdateTask(final Object target, final int action) {
        this.action = action;
        this.target = target;
    }
    
    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                final SwipeButton swipeButton = (SwipeButton)this.target;
                // The knob ends at background width minus knob width minus marginSize, the same
                // right-end position SwipeCompleteTask uses.
                swipeButton.knob.setX(swipeButton.backgroundLayout.getWidth() - swipeButton.knob.getWidth() - SwipeButton.marginSize);
                swipeButton.knob.setBackground(swipeButton.context.getDrawable(R.drawable.task_tick));
                swipeButton.backgroundLayout.setBackground(swipeButton.context.getDrawable(R.drawable.slide_button_background_green));
                // INVISIBLE, not GONE, so the label keeps its space and the layout does not shift.
                swipeButton.labelText.setVisibility(View.INVISIBLE);
                swipeButton.completedText.setVisibility(View.VISIBLE);
                swipeButton.commentText.setVisibility(View.VISIBLE);
                return;
            }
            default: {
                // Walks the tab strip (child 0 of the tab layout) and reads each tab's title text.
                // The first title longer than one line sets mode 0, TabLayout.MODE_SCROLLABLE, and
                // ends the loop. An exception for one tab, such as a view of an unexpected shape,
                // is printed and the next tab is tried.
                for (int i = 0; i < ((TabChecker)this.target).activity.tabLayout.getTabCount(); ++i) {
                    try {
                        if (((TextView)((RelativeLayout)((LinearLayout)((LinearLayout)((TabChecker)this.target).activity.tabLayout.getChildAt(0)).getChildAt(i)).getChildAt(2)).getChildAt(0)).getLineCount() > 1) {
                            ((TabChecker)this.target).activity.tabLayout.setTabMode(0);
                            break;
                        }
                    }
                    catch (Exception innerEx) {
                        innerEx.printStackTrace();
                    }
                }
            }
        }
    }
}
