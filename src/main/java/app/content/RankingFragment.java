/*
 * Lists the world's rankings by name and opens a ranking's detail over the list when one is
 * tapped. onCreateView builds the list and starts loadRanking, whose answer comes back to
 * onResponse under the tag RANKING_GENERAL. On the main thread, onResponse refills both the
 * rankings list and the adapter's names in the same order, so a tapped position finds its
 * RankingItem. openRanking stores the chosen ranking in the shared RankingState before showing the
 * detail fragment.
 */
package app.content;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.assets.ui.LocalizedStrings;
import app.assets.ui.SessionManager;
import app.ranking.RankingDetailFragment;
import app.ranking.RankingState;
import app.ranking.model.RankingInfo;
import com.bizfit.geppsac.R;
import leaderboard.RankingItem;
import network.ServerResponse;
import pelriren.api.ApiRequest;
import pelriren.api.ResponseParser;
import rankings.RankingsResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The world's rankings (RANKING_GENERAL). Tapping one makes it RankingState's selected ranking and
 * shows its detail (RankingDetailFragment) over the list; pulling down reloads the list.
 */
public class RankingFragment extends BaseTabFragment {
    /**
     * The kind passed to ResponseParser for this screen's request.
     */
    public static final int RANKING_GENERAL = 4;

    public SwipeRefreshLayout refreshLayout;
    public ListView rankingsList;
    public View detailContainer;
    /**
     * Kept parallel to the adapter's names: index i here is row i of the list.
     */
    public final List<RankingItem> rankings = new ArrayList<>();
    /**
     * Holds only the names; the items themselves stay in rankings.
     */
    public ArrayAdapter<String> adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ranking;
    }

    @Override
    public String getTitle() {
        return LocalizedStrings.getLocalizedString(R.string.TR_RANKING);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        refreshLayout = rootView.findViewById(R.id.swipe_ranking);
        refreshLayout.setOnRefreshListener(new RankingRefreshListener(this));
        rankingsList = rootView.findViewById(R.id.list_rankings);
        detailContainer = rootView.findViewById(R.id.container_ranking_detail);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        rankingsList.setAdapter(adapter);
        rankingsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Depends on rankings and the adapter holding the same order, as onResponse keeps
                // them.
                openRanking(rankings.get(position));
            }
        });
        // The first load shows the loading overlay; a pull-down reload passes false to the refresh
        // listener.
        loadRanking(true);
        return rootView;
    }

    /** Asks for the rankings; withLoading shows the loading overlay meanwhile. */
    public void loadRanking(boolean withLoading) {
        if (withLoading) showLoading();
        // Uses the session's world token; this fragment, as the callback, gets the answer in
        // onResponse.
        requestWithConnectionCheck(new ApiRequest(SessionManager.getInstance().getWorldToken()), new ResponseParser(RANKING_GENERAL), this);
    }

    public void openRanking(RankingItem item) {
        // The shared selection is set before the detail fragment is created, so the detail can
        // read it.
        RankingState.getInstance().selectedRanking = new RankingInfo(item.getId(), item.getName(), item.getColor());
        RankingDetailFragment detail = new RankingDetailFragment();
        Bundle arguments = new Bundle();
        arguments.putLong("BUNDLE_FRAGMENT_ID", -1);
        detail.setArguments(arguments);
        detailContainer.setVisibility(View.VISIBLE);
        // Added to the back stack, so Back removes the detail and shows the list again.
        getChildFragmentManager().beginTransaction().replace(R.id.container_ranking_detail, detail)
                .addToBackStack(null).commit();
    }

    @Override
    public void onResponse(String tag, final ServerResponse response) throws Exception {
        super.onResponse(tag, response);
        // The base class handles every response first; only the rankings answer goes on from here.
        if (!"RANKING_GENERAL".equals(tag)) return;
        // Views are changed on the main thread through the fragment's handler.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The refresh indicator and the overlay are cleared even when the answer fails, so
                // the screen never stays loading.
                refreshLayout.setRefreshing(false);
                hideLoading();
                // A failed answer or one without rankings leaves the list shown before.
                if (!response.success || ((RankingsResponse) response).rankings == null) return;
                // Both lists are cleared and refilled together, so a position maps to the same
                // ranking in each.
                rankings.clear();
                rankings.addAll(((RankingsResponse) response).rankings);
                adapter.clear();
                for (RankingItem item : rankings) adapter.add(item.getName());
                adapter.notifyDataSetChanged();
            }
        });
    }
}
