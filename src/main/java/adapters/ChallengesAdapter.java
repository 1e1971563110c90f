/*
 * Lays out two sections with fixed headers: position 0 is the pending header, then the
 * shownPending rows, then the history header, then the shownHistory rows. Only the two shown lists
 * are read here to build rows; pendingItems and historyItems are not read by this adapter. Both
 * headers always appear, even when their section is empty.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.assets.ui.LocalizedStrings;
import app.model.GameRecord;
import com.bizfit.geppsac.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The challenges list: a "pending" header with the shown pending challenges, then a "my
 * challenges" header with the shown past ones. A tap on a challenge asks the listener to load it.
 */
public final class ChallengesAdapter extends RecyclerView.Adapter<ChallengesAdapter.Holder> {
    /** Told which challenge was tapped. */
    public interface Listener {
        void loadChallengeInfo(long challengeId);
    }

    static final int TYPE_HEADER = 0;
    static final int TYPE_CHALLENGE = 1;

    public final Context context;
    public final Listener listener;
    public final List<GameRecord> pendingItems = new ArrayList<>();
    public final List<GameRecord> historyItems = new ArrayList<>();
    public final List<GameRecord> shownPending = new ArrayList<>();
    public final List<GameRecord> shownHistory = new ArrayList<>();

    public ChallengesAdapter(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Two header rows plus every shown challenge; for example, 3 pending and 2 past challenges
        // give 7 rows.
        return 2 + shownPending.size() + shownHistory.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The second header sits right after the pending rows, so with 3 pending challenges it is
        // at position 4.
        return position == 0 || position == shownPending.size() + 1 ? TYPE_HEADER : TYPE_CHALLENGE;
    }

    /** The challenge at a list position, or null for a header. */
    public GameRecord getItem(int position) {
        if (position > 0 && position <= shownPending.size()) return shownPending.get(position - 1);
        // The offset skips the first header, the pending rows and the second header. With 3
        // pending, position 5 maps to history index 0.
        int history = position - shownPending.size() - 2;
        return history >= 0 && history < shownHistory.size() ? shownHistory.get(history) : null;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_challenge, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final GameRecord challenge = getItem(position);
        if (challenge == null) {
            // A null item means a header: position 0 gets the pending title, and the only other
            // null, the second header, gets the my-challenges title.
            holder.title.setText(LocalizedStrings.getLocalizedString(position == 0 ? R.string.TR_RETOS_PENDIENTES : R.string.TR_MIS_RETOS));
            holder.subtitle.setVisibility(View.GONE);
            // Clears any listener a recycled challenge row left behind, so header taps do nothing.
            holder.itemView.setOnClickListener(null);
            return;
        }
        holder.title.setText(challenge.getOpponentName());
        holder.subtitle.setVisibility(View.VISIBLE);
        holder.subtitle.setText(challenge.getCategoryName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.loadChallengeInfo(challenge.getId());
            }
        });
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView subtitle;

        public Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_item_challenge_title);
            subtitle = itemView.findViewById(R.id.tv_item_challenge_subtitle);
        }
    }
}
