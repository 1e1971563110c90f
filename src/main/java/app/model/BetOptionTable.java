package app.model;

import app.orm.Column;
import app.orm.Record;
import model.RecordTable;

/** The bet options a challenge offers (rows read as ItemTable): the points each one stakes. */
public final class BetOptionTable extends RecordTable {
	public static BetOptionTable instance;
	public Column points;

	public BetOptionTable() {
		super("bet_option");
		instance = this;
	}

	/** The table the bet options use, built on first use when no database built it. */
	public static BetOptionTable table() {
		return instance != null ? instance : new BetOptionTable();
	}

	@Override
	protected Record newRecord() {
		return new ItemTable();
	}

	@Override
	protected Column defineData(Column column) {
		points = ColumnFactory.define(column, "points", 1, 1);
		return column;
	}

	@Override
	public void defineRelations() {
	}
}
