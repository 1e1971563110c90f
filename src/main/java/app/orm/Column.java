/*
 * Describes one table column: its owning EntityTable, name, label, type bits, position and flags,
 * plus a per-table cache of generated alias names. Most members are plain setters; aliasFor builds
 * and remembers aliases, and getQualifiedName prefixes the column name with its table's name.
 */
package app.orm;

import java.util.HashMap;

public final class Column {
	public EntityTable table;
	public String name;
	public String label;
	public int type;
	public int order;
	public boolean direct;
	public boolean indexed;
	public boolean readOnly;
	public boolean autoIncrement;
	public Long localId;
	/**
	 * Filled lazily by aliasFor, keyed by table name; entries are never removed.
	 */
	public HashMap<String, String> aliases = new HashMap<>();

	/**
	 * Returns the cached alias or builds tableName_name, e.g. table orders and column id give
	 * orders_id, then stores it so later calls return the same string.
	 */
	public final String aliasFor(String tableName) {
		var alias = aliases.get(tableName);
		if (alias == null) {
			alias = String.format("%s_%s", tableName, name);
			aliases.put(tableName, alias);
		}
		return alias;
	}

	public final String getQualifiedName() {
		return table.tableName + "." + name;
	}

	public final void setIndexed(boolean indexed) {
		this.indexed = indexed;
	}

	public final void setLocalId(Long localId) {
		this.localId = localId;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public final void setDirect(boolean b) {
		this.direct = b;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setOrder(int order) {
		this.order = order;
	}

	@Override
	public final String toString() {
		// Returns the label, which is null until setLabel is called.
		return label;
	}
}
