package app.ranking.model;

import network.ServerResponse;

/** RANKING_CATEGORY: a page of the ranking asked for. */
public class RankingResponse extends ServerResponse {
    public RankingCategory category;
}
