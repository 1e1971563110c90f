/*
 * Holds the SQL text and lazily compiled statements for one EntityTable and binds Record values
 * into them. The order of table.columns fixes placeholder positions: inserts bind columns 1..n,
 * updates bind columns 1..n and then the key columns, and deletes bind only the key columns from
 * 1. Compiled statements are shared by every record of the table, so callers lock this object
 * while binding and executing, and deleteRecord is synchronized on it.
 */
package app.orm;

import android.database.sqlite.SQLiteStatement;

import tracking.ConfigResult;

import sql.SqlStatement;

public final class TableQueries {
	public String insertSql;

	public String updateSql;

	public String deleteSql;

	/**
	 * Built and cached by findByKey on its first call.
	 */
	public String selectSql;

	public String createSql;

	public String dropSql;

	/**
	 * Compiled on first use by Record.saveRow and reused for every record of the table.
	 */
	public SqlStatement insertStatement;

	public SqlStatement updateStatement;

	public SqlStatement deleteStatement;

	public EntityTable table;

	public TableQueries(EntityTable table) {
		this.table = table;
	}

	public final void bindFields(SqlStatement stmt, Record item) {
		((SQLiteStatement) stmt.delegate).clearBindings();
		// With bindings cleared first, a null value stays unbound and is written as NULL instead
		// of the previous record's value.
		for (var j = 0; j < table.columns.size(); j++) {
			var c = table.columns.get(j);
			bindValue(stmt, j + 1, item, c);
		}
	}

	public final void bindFieldsAndKeys(SqlStatement stmt, Record item) {
		((SQLiteStatement) stmt.delegate).clearBindings();
		for (var j = 0; j < table.columns.size(); j++) {
			var c = table.columns.get(j);
			bindValue(stmt, j + 1, item, c);
		}
		// Key columns follow all columns, e.g. with 5 columns and one key the WHERE placeholder is
		// parameter 6, as in buildUpdateSql.
		for (var k = 0; k < table.idColumns.size(); k++) {
			var c = table.idColumns.get(k);
			bindValue(stmt, table.columns.size() + k + 1, item, c);
		}
	}

	public final void bindValue(SqlStatement stmt, int index, Record item, Column column) {
		var fieldValue = item.values.get(column);
		// Null values are skipped and depend on bindings having been cleared beforehand.
		if (fieldValue == null) {
			return;
		}
		var originalValue = fieldValue;
		// The stored value goes through toDbValue first; only Integer, Long, Double, Float and
		// String results can be bound, and anything else throws. Floats are bound as doubles.
		fieldValue = table.toDbValue(column, fieldValue);

		if (fieldValue instanceof Integer) stmt.bindLong(index, ((Integer) fieldValue).intValue());
		else if (fieldValue instanceof Long) stmt.bindLong(index, (Long) fieldValue);
		else if (fieldValue instanceof Double) ((SQLiteStatement) stmt.delegate).bindDouble(index, (Double) fieldValue);
		else if (fieldValue instanceof Float)
			((SQLiteStatement) stmt.delegate).bindDouble(index, ((Float) fieldValue).floatValue());
		else if (fieldValue instanceof String) stmt.bindString(index, (String) fieldValue);
		else
			throw new RuntimeException("Valor inesperado " + fieldValue + " original " + originalValue);
	}

	public final String buildDeleteSql() {
		var builder = new StringBuilder();
		builder.append(String.format("DELETE FROM %s ", table.tableName));
		builder.append(" WHERE ");
		// One placeholder per key column in idColumns order, e.g. keys a and b give WHERE a = ?
		// AND b = ?.
		for (var i = 0; i < table.idColumns.size(); i++) {
			builder.append(String.format("%s = ?", table.idColumns.get(i).name));
			if (i < table.idColumns.size() - 1) {
				builder.append(" AND ");
			}
		}
		return builder.toString();
	}

	public final String buildInsertSql() {
		var builder = new StringBuilder();

		builder.append(String.format("INSERT INTO %s ", table.tableName));
		builder.append("(");
		// Column names and placeholders follow table.columns order, e.g. id and name give INSERT
		// INTO t (id, name) VALUES (?, ?).
		for (var i = 0; i < table.columns.size(); i++) {
			var field = table.columns.get(i);
			builder.append(field.name);
			if (i < table.columns.size() - 1) {
				builder.append(", ");
			}
		}
		builder.append(")");
		builder.append(" VALUES ");
		builder.append("(");
		for (var i = 0; i < table.columns.size(); i++) {
			builder.append("?");
			if (i < table.columns.size() - 1) {
				builder.append(", ");
			}
		}
		builder.append(")");
		return builder.toString();
	}

	public final String buildUpdateSql() {
		var builder = new StringBuilder();
		builder.append(String.format("UPDATE %s ", table.tableName));
		builder.append("SET ");
		// Every column is set, e.g. UPDATE t SET id = ?, name = ? WHERE id = ?, so the key columns
		// are also rewritten with their current values.
		for (var i = 0; i < table.columns.size(); i++) {
			builder.append(String.format("%s = ?", table.columns.get(i).name));
			if (i < table.columns.size() - 1) {
				builder.append(", ");
			}
		}
		builder.append(" WHERE ");
		for (var i = 0; i < table.idColumns.size(); i++) {
			builder.append(String.format("%s = ?", table.idColumns.get(i).name));
			if (i < table.idColumns.size() - 1) {
				builder.append(" AND ");
			}
		}
		return builder.toString();
	}

	public final Record findByKey(Object key) {
		// Built once: each key column adds = ? followed by AND, then rows whose sync field is D
		// are excluded, or the always-true 1 = 1 closes the trailing AND.
		if (selectSql == null) {
			var builder = new StringBuilder();
			builder.append(String.format("SELECT * FROM %s ", table.tableName));
			builder.append(" WHERE ");
			for (var i = 0; i < table.idColumns.size(); i++) {
				builder.append(String.format("%s = ?", table.idColumns.get(i).name));
				builder.append(" AND ");
			}
			if (table.syncField != null) {
				builder.append(String.format("%s != '%s'", table.syncField.name, "D"));
			} else {
				builder.append(" 1 = 1 ");
			}

			selectSql = builder.toString();
		}

		// only the first key column is bound
		var idColumn = table.idColumns.get(0);
		var cursor = table.database.queryWithArgs(selectSql, new Object[] { table.toDbValue(idColumn, key) });
		try {
			try {
				// Only the first matching row is read through table.read; no row gives null.
				if (cursor.moveToNext()) {
					var item = table.read(cursor);
					return item;
				}
			} catch (Exception e) {
				// Read failures are rethrown unchecked; the finally block still closes the cursor.
				throw new RuntimeException(e);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Synchronized on this object, the same lock Record.saveRow takes, so binding and executing
	 * the shared delete statement do not interleave.
	 */
	public final synchronized ConfigResult deleteRecord(Record record) {
		if (deleteStatement == null) {
			deleteStatement = table.database.compileStatement(buildDeleteSql());
		}
		var deleteStmt = deleteStatement;
		for (var k = 0; k < table.idColumns.size(); k++) {
			var c = table.idColumns.get(k);
			bindValue(deleteStmt, k + 1, record, c);
		}
		// An execution error comes back as a failure result carrying its message instead of being
		// thrown.
		try {
			deleteStatement.execute();
			return ConfigResult.success();
		} catch (Exception ex) {
			return ConfigResult.failure(ex.getMessage());
		}
	}
}
