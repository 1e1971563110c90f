package widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The row of a document's action bar that holds its buttons, with the presenter that owns it.
 */
public class ActionPanel extends LinearLayout {

    /** The owner of the panel. */
    public interface Listener {
    }

    public Listener listener;

    public ActionPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
