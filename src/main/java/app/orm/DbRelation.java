package app.orm;

import java.util.ArrayList;

/**
 * A relation between two tables. ownerTable holds the foreign-key columns (localColumns) that
 * point at the key columns (remoteColumns) of relatedTable. kind 1: to-one (the key is on the
 * table that declares it); 2: a list of children; 4: one owned child. onDelete is the
 * dependency code (5 in every table).
 */
public final class DbRelation {
	public String name;

	public String reverseName;

	public EntityTable ownerTable;

	public EntityTable relatedTable;

	public int kind;

	public int onDelete;

	public ArrayList<Column> localColumns = new ArrayList<Column>();

	public ArrayList<Column> remoteColumns = new ArrayList<Column>();

	private DbRelation reversed;

	public void addLocalColumn(Column column) {
		localColumns.add(column);
	}

	public void addRemoteColumn(Column column) {
		remoteColumns.add(column);
	}

	/** The same link seen from the other side: the key an included record files its owner under. */
	public DbRelation reverse() {
		if (reversed == null) {
			reversed = new DbRelation();
			reversed.name = reverseName;
			reversed.reverseName = name;
			reversed.ownerTable = ownerTable;
			reversed.relatedTable = relatedTable;
			reversed.kind = kind == 2 || kind == 4 ? 1 : 2;
			reversed.onDelete = onDelete;
			reversed.localColumns = localColumns;
			reversed.remoteColumns = remoteColumns;
			reversed.reversed = this;
		}
		return reversed;
	}
}
