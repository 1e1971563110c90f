package holders;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.home.list.SmartListAdapter;
import app.model.ContentItem2;
import com.bizfit.geppsac.R;

/**
 * A poll in a smart list: its title, question count, leading option and votes; tapping it opens
 * the poll (blocked polls show the blocker instead, as the list decides).
 */
public final class PollItemHolder extends RecyclerView.ViewHolder {
    public final Context context;
    public final SmartListAdapter adapter;
    public final TextView titleText;
    public final TextView questionText;
    public final TextView optionText;
    public final TextView votesText;
    public final View optionBackground;

    public PollItemHolder(Context context, SmartListAdapter adapter, View itemView) {
        super(itemView);
        this.context = context;
        this.adapter = adapter;
        titleText = itemView.findViewById(R.id.tv_poll_title);
        questionText = itemView.findViewById(R.id.tv_poll_questions);
        optionText = itemView.findViewById(R.id.tv_poll_option);
        votesText = itemView.findViewById(R.id.tv_poll_votes);
        optionBackground = itemView.findViewById(R.id.container_poll_option);
    }

    public final void bind(final ContentItem2 item) {
        titleText.setText(item.getTitle());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.onItemClicked(item, getAdapterPosition(), -1, null);
            }
        });
    }
}
