/*
 * Holds one row's values keyed by Column, plus pending related records keyed by relation name, and
 * writes them to the database and to Android parcels. Saving runs in a fixed order:
 * saveSingleRelations saves the records this row points to and copies their keys in, saveRow
 * inserts or updates the row, propagateRelations pushes keys into related records of new rows, and
 * saveListRelations replaces child lists. saveInTransaction chains these steps, optionally inside
 * one database transaction, and save picks it or a bare saveRow by the transactional flag. The
 * primary key drives equality, hashing and the insert-or-update choice.
 */
package app.orm;

import android.database.DatabaseUtils;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import prefs.PreferenceStore;

import errors.ModelError;

import parceling.ParcelUtils;

import query.DeleteBuilder;

import tracking.ConfigResult;

import app.camera.FlagUtils;

public abstract class Record implements Parcelable {
	/**
	 * When true, save runs the full relation-and-row save inside one database transaction;
	 * otherwise only the row itself is written.
	 */
	public boolean transactional;

	/**
	 * True once the row is known to exist in the table; while false, saveRow inserts even when a
	 * primary key is already set.
	 */
	public boolean saved;

	/**
	 * Related data waiting to be saved, keyed by relation name: a single Record for foreign-key
	 * relations or an ArrayList for child lists; emptied only after a fully successful
	 * saveInTransaction.
	 */
	public HashMap<String, Object> relationValues;

	/**
	 * getFieldValue unwraps the ProjectIdField wrappers that setFieldValue stores here.
	 */
	public HashMap<Column, Object> values;
	/**
	 * Related data keyed by DbRelation, separate from relationValues, which only the save path
	 * reads.
	 */
	public HashMap<DbRelation, Object> relationLists;

	public EntityTable table;

	public Record(EntityTable table) {
		relationValues = new HashMap<>();
		values = new HashMap<>();
		relationLists = new HashMap<>();
		this.table = table;
	}

	/**
	 * Sets saved only when a key is set and table.findById finds it; it never clears the flag.
	 */
	public final void updateSavedFlag() {
		var obj = getPrimaryKey();
		if (obj != null && table.findById(obj) != null) {
			saved = true;
		}
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	/**
	 * Recreates the map if it was set to null, since the save methods treat a null map as nothing
	 * pending.
	 */
	public final void putRelation(String name, Object obj) {
		if (relationValues == null)
			relationValues = new HashMap<>();
		relationValues.put(name, obj);
	}

	// Foreign key columns (type 3) are stored wrapped in a ProjectIdField
	public final void setFieldValue(Column field, Object value) {
		// Nulls are stored unwrapped, so a ProjectIdField never holds a null id from this path.
		if (value == null) {
			values.put(field, null);
		} else if (FlagUtils.hasFlag(field.type, 3)) {
			// An existing wrapper is kept as it is, together with the table it already names.
			if (value instanceof ProjectIdField) {
				values.put(field, value);
			} else {
				// Direct columns point at this record's own table; others take the related table
				// from the relation registered for this field, which must exist or the lookup
				// returns null and the call throws. A non-Long value throws ClassCastException.
				if (field.direct == true) {
					values.put(field, new ProjectIdField((Long) value, table));
				} else {
					var projectObject = table.relationsByField.get(field);
					values.put(field, new ProjectIdField((Long) value, projectObject.relatedTable));
				}
			}
		} else {
			values.put(field, value);
		}
	}

	// Switch cases are the column type codes returned by FlagUtils.typeCode
	public final void readFromParcel(final Parcel in) {
		// Reads exactly one string per column in table.columns order, mirroring writeToParcel;
		// both must keep the same order and the same case lists or every later column reads
		// shifted data. Every value travels as a nullable string, e.g. a Date as its epoch
		// milliseconds and a Boolean as TRUE or FALSE.
		for (var i = 0; i < table.columns.size(); i++) {
			var c = table.columns.get(i);
			switch (FlagUtils.typeCode(c.type)) {
				case 0:
				case 17: {
					var s = in.readString();
					values.put(c, s == null ? null : Integer.valueOf(s));
					break;
				}
				case 1: {
					var s = in.readString();
					values.put(c, (s == null ? null : Long.valueOf(s)));
					break;
				}
				case 2: {
					var s = in.readString();
					Long id = s == null ? null : Long.valueOf(s);
					// Restored ids are wrapped against this record's own table.
					values.put(c, id != null ? new ProjectIdField(id, table) : null);
					break;
				}
				case 3: {
					var s = in.readString();
					values.put(c, s == null ? null : Float.parseFloat(s));
					break;
				}
				case 4:
				case 14: {
					var s = in.readString();
					values.put(c, s == null ? null : Double.parseDouble(s));
					break;
				}
				case 5:
				case 6:
				case 7:
				case 9:
				case 10:
				case 11:
				case 12:
				case 13:
				case 18:
				case 19:
				case 20:
				case 22: {
					values.put(c, in.readString());
					break;
				}
				case 15:
				case 16: {
					var s = in.readString();
					values.put(c, s == null ? null : new Date(Long.parseLong(s)));
					break;
				}
				case 23: {
					var boolStr = in.readString();
					Boolean b = null;
					if (boolStr != null) {
						// Any non-null string other than TRUE reads back as false.
						b = "TRUE".equals(boolStr);
					}
					values.put(c, b);
					break;
				}
				default:
					break;
			}
		}
	}

	@Override
	public final void writeToParcel(Parcel out, int flags) {
		// Writes one entry per column for the same codes readFromParcel reads; columns with any
		// other code write nothing, matching the reader's default case.
		for (var i = 0; i < table.columns.size(); i++) {
			var c = table.columns.get(i);
			var fieldValue = values.get(c);
			switch (FlagUtils.typeCode(c.type)) {
				case 0:
				case 17: {
					if (fieldValue == null) {
						out.writeString(null);
					} else {
						out.writeString(((Integer) fieldValue).toString());
					}
					break;
				}
				case 1: {
					ParcelUtils.writeNullableLong(out, (Long) fieldValue);
					break;
				}
				case 2: {
					ProjectIdField idField = (ProjectIdField) fieldValue;
					if (idField != null) {
						ParcelUtils.writeNullableLong(out, idField.getId());
					} else {
						ParcelUtils.writeNullableLong(out, null);
					}
					break;
				}
				case 3: {
					if (fieldValue == null) {
						out.writeString(null);
					} else {
						out.writeString(((Float) fieldValue).toString());
					}
					break;
				}
				case 4:
				case 14: {
					if (fieldValue == null) {
						out.writeString(null);
					} else {
						out.writeString(((Double) fieldValue).toString());
					}
					break;
				}
				case 5:
				case 6:
				case 7:
				case 9:
				case 10:
				case 11:
				case 12:
				case 13:
				case 18:
				case 19:
				case 20:
				case 22: {
					out.writeString((String) fieldValue);
					break;
				}
				case 15:
				case 16: {
					if (fieldValue == null) {
						out.writeString(null);
					} else {
						out.writeString(Long.toString(((Date) fieldValue).getTime()));
					}
					break;
				}
				case 23: {
					Boolean b = (Boolean) fieldValue;
					if (b == null) {
						out.writeString(null);
					} else if (b) {
						out.writeString("TRUE");
					} else {
						out.writeString("FALSE");
					}
					break;
				}
				default:
					break;
			}
		}
	}

	@Override
	public boolean equals(final Object otherObject) {
		// A null reference is never equal to anything.
		if (this == otherObject) return true;
		if (otherObject == null) return false;
		// Records of the same class are equal when their primary keys are equal, both null
		// included; composite keys are lists and compare element by element.
		if (getClass() != otherObject.getClass()) return false;
		var id = getPrimaryKey();
		final Record other = (Record) otherObject;
		if (id == null) {
			if (other.getPrimaryKey() != null) return false;
		} else if (!id.equals(other.getPrimaryKey())) {
			return false;
		}
		return true;
	}

	@Override
	public final int hashCode() {
		// Uses only the primary key so it agrees with equals, e.g. a null key hashes to 31 + 0 =
		// 31.
		var id = getPrimaryKey();
		return 31 + (id == null ? 0 : id.hashCode());
	}

	public final Object getFieldValue(Column field) {
		var obj = values.get(field);
		if (obj == null)
			return null;

		// Returns the raw id out of the ProjectIdField wrapper, so callers get back the Long they
		// passed to setFieldValue.
		if (FlagUtils.hasFlag(field.type, 3))
			return ((ProjectIdField) obj).getId();
		else
			return obj;
	}

	public final Long resolveSyncTime(Long syncTime) {
		// Keeps times strictly increasing per table: with a stored LAST_SYNC_ value of 1000 and
		// syncTime 1000 or less, the result is 1001; otherwise syncTime comes back unchanged.
		// syncTime must be non-null whenever a stored value exists, since the comparison unboxes
		// it.
		var oldSyncTime = PreferenceStore.getInstance().getLong("LAST_SYNC_" + table.tableName);
		if (oldSyncTime != null && oldSyncTime >= syncTime) {
			syncTime = oldSyncTime + 1;
		}
		return syncTime;
	}

	public final void updateSyncTimestamp(Long syncTime) {
		// Only tables whose mode is neither TableSyncModeRead nor TableSyncModeNone move the
		// database's lastSyncTime, and only when syncState has flag 1 but not flag 2 and the new
		// time is later; the value never moves backwards and is never set from null.
		if (!table.queryBuilder.equals(SyncMode.TableSyncModeRead) && !table.queryBuilder.equals(SyncMode.TableSyncModeNone)) {
			var database = table.database;
			if (!FlagUtils.hasFlag(database.syncState, 2) && FlagUtils.hasFlag(database.syncState, 1) && database.lastSyncTime != null && syncTime > database.lastSyncTime) {
				database.lastSyncTime = syncTime;
			}
		}
	}

	public final ConfigResult saveSingleRelations(Long syncTime) {
		// A null map means nothing pending, so the save continues.
		if (relationValues == null) {
			return ConfigResult.success();
		}
		//actualizo los registros relacionados
		for (var key : relationValues.keySet()) {
			var relatedObject = relationValues.get(key);
			var projectObject = table.getRelation(key);
			// Only relations whose kind has flag 1 are saved here; list relations are left to
			// saveListRelations.
			var isFk = FlagUtils.hasFlag(projectObject.kind, 1);
			//self relation shouldn't be saved
			if (projectObject.relatedTable == table) {
				continue;
			}
			//esta tabla es la que tiene la clave fornea a la otra tabla

			if (isFk) {
				var value = (Record) relatedObject;
				var remoteFkRecord = value;
				// Only single-column keys are handled; a composite remote key throws before the
				// related record is saved.
				if (projectObject.remoteColumns.size() > 1) {
					throw new RuntimeException("Not supported yet");
				}
				ConfigResult newResult;
				var ownKey = projectObject.localColumns.get(0);
				if (remoteFkRecord != null) {
					Object backReference = null;
					if (remoteFkRecord.relationValues != null) {
						// The related record's back-reference under this relation name is detached
						// before its save so the nested save does not walk back into this record;
						// it is restored only if that save fails.
						backReference = remoteFkRecord.relationValues.remove(projectObject.name);
					}
					// Passes false so the nested save joins the caller's transaction instead of
					// opening its own.
					newResult = remoteFkRecord.saveInTransaction(syncTime, false);
					if (!newResult.isSuccess()) {
						if (backReference != null) {
							remoteFkRecord.putRelation(projectObject.name, backReference);
						}
						newResult = ConfigResult.failure("Error inesperado al guardar las relaciones (2)");
					} else {
						// An already-set foreign key is kept; only a missing one is filled from
						// the related record's key, which its saveRow may just have generated.
						if (getFieldValue(ownKey) == null) {
							setFieldValue(ownKey, remoteFkRecord.getPrimaryKey());
						}
						newResult = ConfigResult.success();
					}
				} else {
					// A null related record clears the foreign key column.
					setFieldValue(ownKey, null);
					newResult = ConfigResult.success();
				}
				// Relations saved in earlier iterations stay written unless the caller aborts the
				// transaction.
				if (!newResult.isSuccess()) {
					return ConfigResult.failure("Error inesperado");
				}
			}
		}

		return ConfigResult.success();
	}

	public final Object getPrimaryKey() {
		// A single key column returns its unwrapped value; composite keys return a new list, which
		// is never null even when every part is null, so a null check only catches missing
		// single-column keys.
		if (table.idColumns.size() == 1) {
			return getFieldValue(table.idColumns.get(0));
		} else {
			var list = new ArrayList<Object>();
			for (var fk : table.idColumns) {
				list.add(getFieldValue(fk));
			}
			return list;
		}
	}

	/**
	 * Copies this record's value of the relation's remote column into the local column of each
	 * listed record, e.g. a parent key of -5 lands in every child's foreign key column.
	 */
	public final void propagateKey(DbRelation relation, ArrayList relationList) {
		if (relation.remoteColumns.size() > 1) {
			throw new RuntimeException("Not supported yet");
		}
		var ownKey = relation.localColumns.get(0);
		var remoteRecord = getFieldValue(relation.remoteColumns.get(0));
		for (Record item : (ArrayList<Record>) relationList) {
			item.setFieldValue(ownKey, remoteRecord);
		}
	}

	public final ConfigResult saveListRelations(final Long syncTime) {
		if (relationValues == null) {
			return ConfigResult.success();
		}
		//actualizo los registros relacionados
		for (var key : relationValues.keySet()) {
			var relatedObject = relationValues.get(key);
			var projectObject = table.getRelation(key);
			// Only list relations (kind flag 2) whose related table is this record's table are
			// handled; the delete and the child saves run against ownerTable.
			var isList = FlagUtils.hasFlag(projectObject.kind, 2);

			if (isList) {
				//esta tabla es padre de la relacin
				if (projectObject.relatedTable == table) {
					var relationList = (ArrayList) relatedObject;
					if (projectObject.remoteColumns.size() > 1) {
						throw new RuntimeException("Not supported yet");
					}
					var foreignKey = projectObject.localColumns.get(0);
					var ownPrimaryKey = projectObject.ownerTable.idColumns.get(0);
					//borro los registros relacionados que ya no estan en la lista

					var keys = new ArrayList<String>();
					for (Record item : (ArrayList<Record>) relationList) {
						var id = item.getPrimaryKey();
						if (id != null) {
							keys.add(id.toString());
						}
					}
					// Deletes this parent's stored children that are absent from the new list, so
					// the saved list replaces the stored one.
					var delete = new DeleteBuilder(projectObject.ownerTable);
					delete.whereEquals(foreignKey, getPrimaryKey());
					delete.and();
					var filter = delete.filter;
					// With no keyed children the condition stays the always-true 1, so every
					// stored child of this parent is deleted.
					var inClause = "1";
					if (keys.size() != 0) {
						var builder = new StringBuilder();
						for (var i = 0; i < keys.size(); i++) {
							// Each id is quoted as an SQL string literal, e.g. ids 4 and 7 with
							// owner table item and key column id give item.id NOT IN ('4','7').
							builder.append(DatabaseUtils.sqlEscapeString(keys.get(i)));
							if (i != keys.size() - 1) {
								builder.append(",");
							}
						}
						inClause = String.format("%s NOT IN (%s) ", ownPrimaryKey.getQualifiedName(), builder.toString());
					}
					filter.addRaw(inClause);
					var lastSyncTime = table.getLastSyncTime();
					// Holds the same TableQueries lock that saveRow takes, so this delete does not
					// interleave with that table's shared statements.
					synchronized (table.statements) {
						var query = delete.build(lastSyncTime);
						try {
							var database = table.statements.table.database;
							var args = query.args != null ? query.args.toArray() : null;
							database.execute(query.sql, args);
						} catch (Exception ex) {
							return ConfigResult.failure(ex.getMessage());
						}
					}

					ConfigResult newResult = ConfigResult.success();
					for (Record item : (ArrayList<Record>) relationList) {
						if (item.relationValues != null) {
							// The child's back-reference is removed so its own save does not walk
							// back into this parent.
							item.relationValues.remove(projectObject.name);
						}
						//the child takes this record's key as foreign key
						if (item.getFieldValue(foreignKey) == null) {
							item.setFieldValue(foreignKey, getPrimaryKey());
						}
						// The first failing child stops the loop and gets its back-reference
						// restored; children saved before it stay written unless the caller aborts
						// the transaction.
						if (!item.saveInTransaction(syncTime, false).isSuccess()) {
							item.putRelation(projectObject.name, relationList);
							newResult = ConfigResult.failure("Error inesperado al guardar las relaciones");
							break;
						}
					}
					if (!newResult.isSuccess()) {
						return ConfigResult.failure("Error inesperado");
					}
				}
			}
		}

		return ConfigResult.success();
	}

	public final ConfigResult save() {
		var syncTime = table.getLastSyncTime();

		if (transactional) {
			return saveInTransaction(syncTime, true);
		} else {
			return saveRow(syncTime);
		}
	}

	public final ConfigResult saveRow(Long syncTime) {
		//the row save
		var needInsert = getPrimaryKey() == null || !saved;
		ConfigResult result = null;
		// The time is first pushed past the table's stored LAST_SYNC_ value.
		syncTime = resolveSyncTime(syncTime);
		if (!needInsert) {
			var statements = table.statements;
			synchronized (statements) {
				// The update statement is compiled once per TableQueries and reused; binding and
				// executing stay under one lock because every record of the table shares it.
				if (statements.updateStatement == null) {
					var updateSql = statements.buildUpdateSql();
					statements.updateStatement = statements.table.database.compileStatement(updateSql);
				}
				var updateStmt = statements.updateStatement;
				// Binds all columns at positions 1..n and the key columns after them for the WHERE
				// clause, matching buildUpdateSql.
				statements.bindFieldsAndKeys(updateStmt, this);

				//provide the modification time update
				var modifiedIndex = statements.table.columns.indexOf(statements.table.modifiedField);
				if (modifiedIndex != -1)
					updateStmt.bindLong(modifiedIndex + 1, syncTime);

				//sync action code
				var syncIndex = statements.table.columns.indexOf(statements.table.syncField);
				if (syncIndex != -1)
					updateStmt.bindString(syncIndex + 1, "M");

				try {
					statements.updateStatement.execute();
					result = ConfigResult.success();
				} catch (Exception ex) {
					result = ConfigResult.failure(ex.getMessage());
				}
			}
			// In-memory values change only after a successful execute, so a failed update leaves
			// the record as it was.
			if (result.isSuccess()) {
				setFieldValue(table.syncField, "M");
				setFieldValue(table.modifiedField, syncTime);
				updateSyncTimestamp(syncTime);
			}
		} else {
			//provides an unique primary key when local records
			for (var key : table.idColumns) {
				//solo aquellas que sean primary key tomo como indexed
				if (key.indexed && getFieldValue(key) == null) {
					// Integer.MIN_VALUE marks the counter as not yet loaded; the first generated
					// key loads the lowest negative id already in the table, or starts from 0 when
					// there is none.
					if (table.minimumId == Integer.MIN_VALUE) {
						var sql = String.format("SELECT MIN(%s) FROM %s WHERE %s < 0", table.idColumns.get(0).name, table.tableName, table.idColumns.get(0).name);
						var min = table.database.queryForLong(sql);
						if (min != null) {
							table.minimumId = min;
						} else {
							table.minimumId = 0L;
						}
					}
					//check if the current id is already being used and eliminate it from the id map
					if (table.idRemap.containsKey(table.minimumId - 1)) {
						table.idRemap.remove(table.minimumId - 1);
					}
					// Decrements the shared counter before use, e.g. with minimumId at -3 this key
					// gets -4 and the next gets -5, so generated ids stay negative and distinct
					// within the table.
					setFieldValue(key, new ProjectIdField(table.minimumId -= 1, table));
				}
			}
			var statements = table.statements;
			synchronized (statements) {
				if (statements.insertStatement == null) {
					var insertSql = statements.buildInsertSql();
					statements.insertStatement = statements.table.database.compileStatement(insertSql);
				}
				var insertStmt = statements.insertStatement;
				// bindFields clears old bindings and binds columns 1..n in buildInsertSql's order;
				// null values stay unbound and are inserted as NULL.
				statements.bindFields(insertStmt, this);
				//provide sync action code
				var syncIndex = statements.table.columns.indexOf(statements.table.syncField);
				if (syncIndex != -1)
					insertStmt.bindString(syncIndex + 1, "A");
				//provide the creation time to fields
				var createdIndex = statements.table.columns.indexOf(statements.table.createdField);
				if (createdIndex != -1)
					insertStmt.bindLong(createdIndex + 1, syncTime);
				try {
					statements.insertStatement.execute();
					result = ConfigResult.success();
				} catch (Exception ex) {
					result = ConfigResult.failure(ex.getMessage());
				}
			}
			if (result.isSuccess()) {
				// Only a successful insert marks the record saved, which makes later saves take
				// the update path.
				saved = true;
				setFieldValue(table.syncField, "A");
				setFieldValue(table.createdField, syncTime);
				updateSyncTimestamp(syncTime);
			}
		}
		return result;
	}

	public final ConfigResult saveInTransaction(Long syncTime, boolean useTransaction) {
		ConfigResult result;
		boolean newRecord;
		// Single relations go first so this row's foreign keys are filled, then the row so it has
		// a key, then key propagation for new rows, then child lists that need that key; each step
		// runs only if the one before succeeded.
		try {
			if (useTransaction) {
				table.database.beginTransaction();
			}
			// Taken before saveRow, which sets saved and may assign a key and would hide that the
			// row was new.
			newRecord = getPrimaryKey() == null || !saved;
			result = saveSingleRelations(syncTime);
			if (result.isSuccess()) {
				result = saveRow(syncTime);
				if (result.isSuccess()) {
					if (newRecord) {
						propagateRelations();
					}
					result = saveListRelations(syncTime);
					if (result.isSuccess()) {
						if (relationValues != null) {
							// Pending relations are dropped only after full success, so a failed
							// save can be run again with them.
							relationValues.clear();
						}
					}
				}
			}
		} catch (Exception ex) {
			// Any exception is reported and becomes a failure result; a transaction opened by this
			// call is aborted if still active.
			ModelError.report(ex);
			if (useTransaction) {
				if (table.database.isInTransaction()) {
					table.database.abortTransaction();
				}
			}
			return ConfigResult.failure(ex.getMessage());
		}
		// Only the call that opened the transaction ends or aborts it; nested saves pass false and
		// leave that to the outermost save.
		if (useTransaction) {
			if (result.isSuccess()) {
				table.database.endTransaction();
			} else {
				if (table.database.isInTransaction()) {
					table.database.abortTransaction();
				}
			}
		}
		return result;
	}

	public final void propagateRelations() {
		// Handles list relations on this record's table and foreign-key relations to other tables;
		// null related records are skipped.
		if (relationValues == null) {
			return;
		}
		//actualizo los registros relacionados
		for (var key : relationValues.keySet()) {
			var relatedObject = relationValues.get(key);
			var projectObject = table.getRelation(key);
			var isList = FlagUtils.hasFlag(projectObject.kind, 2);

			if (isList) {
				//esta tabla es padre de la relacin
				if (projectObject.relatedTable == table) {
					var relationList = (ArrayList) relatedObject;
					propagateKey(projectObject, relationList);
				}
			} else {
				var isFk = FlagUtils.hasFlag(projectObject.kind, 1);
				if (isFk && projectObject.relatedTable != table && relatedObject != null) {
					var value = (Record) relatedObject;
					// The single related record is wrapped in a one-element list so propagateKey
					// serves both relation kinds.
					var relationList = new ArrayList<Record>();
					relationList.add(value);
					propagateKey(projectObject, relationList);
				}
			}
		}
	}

	public final Record getRelation(DbRelation relation) {
		// The cast throws ClassCastException if a list is stored under this relation.
		return (Record) relationLists.get(relation);
	}

	public final ArrayList getRelationList(DbRelation projectObject) {
		return (ArrayList) relationLists.get(projectObject);
	}

	public final void setRelationList(DbRelation field, Object records) {
		relationLists.put(field, records);
	}

}
