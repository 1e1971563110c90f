/*
 * Lazily created singleton holding the selected ranking, group entry and fragment id, which the
 * detail fragment fills before starting RankingDetailGroupActivity.
 */
package app.ranking;

import app.ranking.model.GroupEntry;
import app.ranking.model.RankingInfo;

public final class RankingState {
	
	public static RankingState instance;
    public Long fragmentId;
    public GroupEntry selectedItem;
    public RankingInfo selectedRanking;

	/**
	 * Construction also replaces the shared instance, so any new RankingState becomes the one
	 * getInstance returns.
	 */
	public RankingState() {
		instance = this;
		selectedRanking = null;
	}
	
	public static RankingState getInstance() {
		if (instance == null)
			instance = new RankingState();
		return instance;
	}

}
