package listener;

/** The screen a ranking tab (app.screen.TopFragment) shows the ranking of (GameDetailActivity). */
public interface RankingHost {
}
