/*
 * Shows the top ranking for a game document and keeps the host screen's own ranking position in
 * step with it. onCreateView reads the document id, sets up a vertical list backed by a
 * RankingAdapter and sends the ranking request. On a successful RANKING_DOCUMENT_GAME answer,
 * onResponse posts to the handler to fill the list and compare the returned count with the stored
 * position. The host field must hold a GameDetailActivity before an answer arrives, because it is
 * cast and read without a check.
 */
package app.screen;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.content.BaseTabFragment;
import app.quiz.QuizRequest;
import app.quiz.QuizResponseParser;
import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.docs.details.GameDetailActivity;
import listener.RankingHost;
import app.model.OwnGame;
import network.ServerResponse;
import app.model3.QuestionListState;
import app.assets.ui.LocalizedStrings;
import app.util.AppHelpers;

import java.util.ArrayList;

public class TopFragment extends BaseTabFragment {

    //region Variables
    public RecyclerView recyclerView;
    public RankingAdapter adapter;
    public RankingHost host;
    /**
     * Stays 0 when the fragment has no arguments, and the request is then sent with that id.
     */
    public long documentId;
    public Handler handler17;
    //endregion

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        handler17 = new Handler();

        if (getArguments() != null) {
            documentId = getArguments().getLong("DOCUMENT_ID");
        }

        recyclerView = rootView.findViewById(R.id.recycler_top);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(requireActivity());
        recyclerView.setLayoutManager(llm);

        adapter = new RankingAdapter(requireActivity());
        recyclerView.setAdapter(adapter);

        showLoading();
        requestWithConnectionCheck(new QuizRequest(documentId, 4),
                new QuizResponseParser(3), this);
        return rootView;
    }

    //region Override
    @Override
    public final String getTitle() {
        return LocalizedStrings.getLocalizedString(R.string.TR_TOP10);
    }

    @Override
    public final void onResponse(final String token, final ServerResponse response) {
        try {
            super.onResponse(token, response);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        hideLoading();

        // Any other token, or a failed answer, leaves the list as it was.
        if (Boolean.TRUE.equals(response.success)
                && "RANKING_DOCUMENT_GAME".equals(token)) {

            handler17.post(new Runnable() {
                @Override
                public void run() {
                    QuestionListState resp = (QuestionListState) response;
                    // A new list replaces the old one, so a repeated answer does not add the same
                    // rows twice.
                    adapter.items = new ArrayList<>();
                    adapter.items.addAll(resp.questions);
                    adapter.notifyDataSetChanged();
                    RankingHost rankingHost = TopFragment.this.host;
                    int count = resp.count;
                    GameDetailActivity activity = (GameDetailActivity) rankingHost;
                    // When the count differs from the stored position, for example 5 against 7,
                    // the rank label becomes 5º, the stored position is set to 5 and the game is
                    // reported.
                    if (activity.ownGame.getRankingPosition().intValue() != count) {
                        activity.rankView.setText(String.format("%sº", count));
                        OwnGame ownGame = activity.ownGame;
                        ownGame.values.put(ownGame.fields.rankingPosition, count);
                        Bundle bundle = new Bundle();
                        new Intent().putExtras(bundle);
                        // The bundle carries the updated own game and the game result to
                        // gamePlayed, together with the document creator's id.
                        bundle.putParcelable("DOCUMENT_OWN", activity.ownGame);
                        bundle.putParcelable("DOC_GAME", activity.gameResult);
                        AppHelpers.gamePlayed(activity, bundle, activity.document.getCreatorId());
                    }
                }
            });
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_top;
    }
    //endregion
}
