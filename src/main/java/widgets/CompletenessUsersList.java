package widgets;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import app.model.ContentItem2;
import app.model.UserProfile2;
import images.ImageLoader;

/**
 * The users who completed a document, in its container: the first pictures side by side and
 * "+N" for the others. Without users the container is hidden.
 */
public final class CompletenessUsersList {
    public static final int MAX_AVATARS = 5;

    public final ViewGroup container;
    public final ContentItem2 document;

    public CompletenessUsersList(View container, ContentItem2 document) {
        this.container = (ViewGroup) container;
        this.document = document;
    }

    /** Shows the users received, out of total users who completed the document. */
    public void bind(Context context, List<UserProfile2> users, int total) {
        container.removeAllViews();
        if (users == null || users.isEmpty()) {
            container.setVisibility(View.GONE);
            return;
        }
        container.setVisibility(View.VISIBLE);
        int side = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, context.getResources().getDisplayMetrics()));
        int shown = Math.min(MAX_AVATARS, users.size());
        for (int i = 0; i < shown; i++) {
            ImageView avatar = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(side, side);
            params.setMarginEnd(side / 8);
            avatar.setLayoutParams(params);
            ImageLoader.with(context).load(users.get(i).getAvatarUrl()).into(avatar);
            container.addView(avatar);
        }
        int others = Math.max(total, users.size()) - shown;
        if (others > 0) {
            TextView more = new TextView(context);
            more.setText("+" + others);
            container.addView(more);
        }
    }
}
