package holders;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.feed.post.DocumentItemViewHolder;
import app.home.list.SmartListAdapter;
import com.bizfit.geppsac.R;

/**
 * A poll in a smart list: a document row (its title, marks and lock, bound as the other rows are)
 * with the poll's question count, leading option and votes; tapping it opens the poll (blocked
 * polls show the blocker instead, as the list decides).
 */
public final class PollItemHolder extends DocumentItemViewHolder {
    public final TextView questionText;
    public final TextView optionText;
    public final TextView votesText;
    public final View optionBackground;

    public PollItemHolder(Context context, SmartListAdapter adapter, View itemView) {
        super(context, adapter, itemView);
        questionText = itemView.findViewById(R.id.tv_poll_questions);
        optionText = itemView.findViewById(R.id.tv_poll_option);
        votesText = itemView.findViewById(R.id.tv_poll_votes);
        optionBackground = itemView.findViewById(R.id.container_poll_option);
    }
}
