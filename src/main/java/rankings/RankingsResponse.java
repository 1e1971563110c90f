package rankings;

import leaderboard.RankingItem;

import java.util.ArrayList;

import network.ServerResponse;

/** The RANKING_GENERAL answer: the world's rankings. */
public class RankingsResponse extends ServerResponse {
    public ArrayList<RankingItem> rankings;
}
