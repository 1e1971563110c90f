package pathview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.model.ContentItem2;
import model.PathNode;
import units.Dimens;

import java.util.List;

/**
 * Draws a path's progress in a card: one dot per node, filled for completed nodes and hollow for
 * the rest, joined by short lines.
 */
public final class PathDrawer {
    public static final int DOT_DP = 12;
    public static final int LINE_DP = 8;

    public final ViewGroup container;
    public final ContentItem2 item;

    public PathDrawer(ViewGroup container, ContentItem2 item) {
        this.container = container;
        this.item = item;
    }

    /** settings is the path's visual settings; the dots use the default look. */
    public final void draw(Context context, List<PathNode> nodes, Object settings) {
        container.removeAllViews();
        int dot = Dimens.toPixels(context, DOT_DP);
        int line = Dimens.toPixels(context, LINE_DP);
        for (int i = 0; i < nodes.size(); i++) {
            if (i > 0) {
                View joint = new View(context);
                joint.setBackgroundColor(Color.LTGRAY);
                container.addView(joint, new LinearLayout.LayoutParams(line, Math.max(1, dot / 6)));
            }
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setStroke(Math.max(1, dot / 6), Color.WHITE);
            shape.setColor(nodes.get(i).isCompleted() ? Color.WHITE : Color.TRANSPARENT);
            View node = new View(context);
            node.setBackground(shape);
            container.addView(node, new LinearLayout.LayoutParams(dot, dot));
        }
    }
}
