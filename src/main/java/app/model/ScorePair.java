/*
 * Score record whose two-argument constructor boxes the user and opponent point totals and stores
 * them under the score table's columns.
 */
package app.model;

import org.json.JSONException;

public final class ScorePair extends ScorePairBase {

	public ScorePair(final int userRealPoints, final int opponentsPoints) throws JSONException {
		this.values.put(this.scoreTable.userRealPoints, Integer.valueOf(userRealPoints));
		this.values.put(this.scoreTable.opponentsPoints, Integer.valueOf(opponentsPoints));
	}

	public ScorePair()
	{
		super();
	}
}
