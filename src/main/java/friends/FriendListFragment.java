/*
 * Each onResume shows loading and sends the friends request with this fragment as its callback.
 * onResponse accepts only a successful FRIENDS answer and, on the handler, refills the friends
 * list, refreshes the adapter and hides loading. The adapter reads that list directly, and each
 * tapped row goes to onFriendSelected, where the standalone flag picks between challenge and
 * profile.
 */
package friends;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.assets.ui.Navigator;
import app.base.BaseFragment;
import app.model.UserProfile2;
import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.play.SelectPlayCategoryActivity;
import game.SelectionHolder;
import network.ServerResponse;
import pelriren.api.QuizRequest;
import pelriren.api.SearchResponseParser;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's friends (FRIENDS). Standalone, it picks the rival of a challenge: the tapped friend
 * becomes the selection's opponent and the category picker opens (request 5555); otherwise a tap
 * opens the friend's profile.
 */
public class FriendListFragment extends BaseFragment {
    /**
     * False by default, so a tap opens the profile unless it is set.
     */
    public boolean standalone;
    public RecyclerView recyclerView;
    public final List<UserProfile2> friends = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_friend_list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        recyclerView = rootView.findViewById(R.id.recycler_friends);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Set once; later updates only refill friends and notify this adapter.
        recyclerView.setAdapter(new FriendsAdapter());
        return rootView;
    }

    /**
     * Requested on every resume, so returning to the screen reloads the list.
     */
    @Override
    public void onResume() {
        super.onResume();
        showLoading();
        requestWithConnectionCheck(new QuizRequest(Integer.MIN_VALUE, Integer.MIN_VALUE, "", -1), new SearchResponseParser(1), this);
    }

    @Override
    public void onResponse(String tag, final ServerResponse response) throws Exception {
        super.onResponse(tag, response);
        // Other tags and failed answers stop here, after the base class has seen them.
        if (!"FRIENDS".equals(tag) || !response.success) return;
        // Posting keeps the list and adapter changes on the handler's thread, whatever thread
        // delivered the response.
        handler.post(new Runnable() {
            @Override
            public void run() {
                friends.clear();
                List<UserProfile2> list = ((FriendsResponse) response).friends;
                // A missing friends array leaves the list empty rather than failing.
                if (list != null) friends.addAll(list);
                // The view may not exist yet, or any more, when the answer arrives.
                if (recyclerView != null) recyclerView.getAdapter().notifyDataSetChanged();
                hideLoading();
            }
        });
    }

    public void onFriendSelected(UserProfile2 friend) {
        if (standalone) {
            // SelectionHolder.instance is the shared ChallengeGameState, so the category picker
            // and later game screens read this rival.
            SelectionHolder.instance.opponent = friend;
            // Started from the activity, so the 5555 result reaches the activity's
            // onActivityResult rather than this fragment's.
            getActivity().startActivityForResult(new Intent(getActivity(), SelectPlayCategoryActivity.class), 5555);
        } else {
            Navigator.openProfile(getActivity(), friend.getId());
        }
    }

    final class FriendsAdapter extends RecyclerView.Adapter<FriendsAdapter.Holder> {
        @Override
        public int getItemCount() {
            return friends.size();
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_challenge, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            final UserProfile2 friend = friends.get(position);
            holder.name.setText(friend.getName());
            holder.username.setText(friend.getUsername());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onFriendSelected(friend);
                }
            });
        }

        final class Holder extends RecyclerView.ViewHolder {
            final TextView name;
            final TextView username;

            Holder(View itemView) {
                super(itemView);
                // Rows reuse the challenge item layout: the title shows the name and the subtitle
                // shows the username.
                name = itemView.findViewById(R.id.tv_item_challenge_title);
                username = itemView.findViewById(R.id.tv_item_challenge_subtitle);
            }
        }
    }
}
