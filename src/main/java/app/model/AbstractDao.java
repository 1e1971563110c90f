package app.model;

import org.json.JSONObject;

import app.orm.Record;

/** A bet option of a challenge, a row of bet_option: the points it stakes. */
public abstract class AbstractDao extends Record {
	public final BetOptionTable columns;

	public AbstractDao() {
		super(BetOptionTable.table());
		columns = (BetOptionTable) table;
	}

	/** Fills the option from the world's bet option object (or a bare number of points). */
	public final void read(JSONObject json) {
		setFieldValue(columns.idColumn, json.optLong("id"));
		values.put(columns.points, json.optInt("points"));
	}

	public final Integer getPoints() {
		return (Integer) values.get(columns.points);
	}

	public final void setPoints(Integer points) {
		values.put(columns.points, points);
	}
}
