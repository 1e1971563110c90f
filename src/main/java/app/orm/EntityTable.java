/*
 * Maps one database table to Record objects. The constructor creates the lookup maps and a
 * TableQueries, then calls the subclass defineColumns, which registers columns through addColumn.
 * createTable, dropTable and deleteAll build their SQL once, cache it in TableQueries and run it
 * through the owning Database, so database must be set before they are called. Rows are turned
 * into values by readValues, and query arguments go the other way through toDbValue. Both
 * directions, and findById, use idRemap to swap negative temporary ids for replacements.
 * fetchWithRelations walks a joined result set, reuses records already seen by key and links
 * related records to each other.
 */
package app.orm;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import prefs.PreferenceStore;
import query.AvatarLoadCallback;
import query.QuerySpec;
import query.RelationSpec;
import tracking.ConfigResult;
import types.TypeNames;
import app.camera.FlagUtils;

public abstract class EntityTable {
	
	public String tableName;
	
	public Database database;
		
	/**
	 * The four Column fields below are not set in this class. Of them, loadByColumn reads only
	 * syncField, to skip rows marked 'D'.
	 */
	public Column modifiedField;
	
	public Column deletedField;

	public Column createdField;

	public Column syncField;

	public TableQueries statements;
	
	public HashMap<String, DbRelation> relationsByName = new HashMap<String, DbRelation>();
	
	public HashMap<Column, DbRelation> relationsByField = new HashMap<Column, DbRelation>();
	
	public ArrayList<Column> columns = new ArrayList<Column>();
	
	public ArrayList<Column> idColumns;
	
	public HashMap<String, Column> columnsByName;

	public HashMap<String, Column> columnsByDbName;

	public HashMap<String, Column> columnsByAlias;
	
	/**
	 * Equals the smallest int value, -2147483648, held as a long.
	 */
	public long minimumId = -2147483647 - 1;

	public Long loaded;

	/**
	 * Maps negative temporary ids of this table to their replacements. findById reads it for this
	 * table, and toDbValue reads it for the table a column points at.
	 */
	public HashMap<Long, Long> idRemap = new HashMap<Long, Long>();
	
	public abstract void defineColumns();

	public abstract void defineRelations();

	public abstract Record createEntity(Cursor cursor, String alias);

	public ArrayList<OrderField> orderBy = new ArrayList<OrderField>();

	public SyncMode queryBuilder;

	public EntityTable() {

		super();

		columnsByName = new HashMap<String, Column>();
		columnsByDbName = new HashMap<String, Column>();
		columnsByAlias = new HashMap<String, Column>();
		idColumns = new ArrayList<Column>();

		statements = new TableQueries(this);

		// Runs before any field initializers of the subclass, so defineColumns cannot rely on
		// values assigned in subclass field declarations.
		this.defineColumns();

	}

	public final void addColumn(Column field) {
		
		columns.add(field);
		
		// A second column with the same label or name replaces the first in the maps, but both
		// stay in columns.
		columnsByName.put(field.label, field);

		columnsByDbName.put(field.name, field);

        columnsByAlias.put(field.name, field);

		field.table = this;
		
		// Key columns are kept in idColumns in the order they are added. readKey and findByKey use
		// only the first.
		if  ( field.direct )
		{
			idColumns.add(field);
		}

	}

	public final void addRelation(DbRelation relation) {

		this.relationsByName.put(relation.name, relation);

		for(Column field : relation.localColumns)
		{
			// If a column belongs to several relations, the last one added wins. toDbValue uses
			// this map to find the table a non-key column refers to.
			this.relationsByField.put(field, relation);
		}

	}
	
	public final DbRelation getRelation(String relationName) {
		return this.relationsByName.get(relationName);
	}
	
	public Record read(Cursor cursor) {

		return this.createEntity(cursor, this.tableName);

	}

	// Returns whether the first key column holds a value in the current row
	public final boolean hasKeyValue(Cursor cursor, String qualifier) {

		for(Column field : idColumns)
		{
			// The qualifier selects the aliased result column that joins produce. The table name
			// is passed as the qualifier by read.
			return ! cursor.isNull(cursor.getColumnIndex(qualifier != null ? field.aliasFor(qualifier) : field.name));
		}

		return false;

	}

	public final ConfigResult createTable() {

		TableQueries queries = this.statements;

		if  ( queries.createSql == null )
		{
			StringBuilder builder = new StringBuilder();

			// The statement is built only once. Columns added after the first call are not
			// reflected, because the cached text is reused.
			builder.append(String.format("CREATE TABLE %s (", queries.table.tableName));

			int keyCount = 0;

			for(int i = 0; i < queries.table.columns.size(); i++)
			{
				if  ( queries.table.columns.get(i).direct )
				{
					keyCount++;
				}
			}

			for(int i = 0; i < queries.table.columns.size(); i++)
			{
				Column column = queries.table.columns.get(i);

				builder.append(String.format("\n\t%s %s", column.name, android.support.v4.media.a_2.c(column.order)));

				// A column-level primary key only applies when the table has a single key column
				if  ( column.direct && keyCount == 1 )
				{
					builder.append(" PRIMARY KEY");
				}

				if  ( column.autoIncrement )
				{
					builder.append(" AUTOINCREMENT");
				}

				if  ( ! column.readOnly )
				{
					builder.append(" NOT NULL");
				}

				if  ( i < queries.table.columns.size() - 1 )
				{
					builder.append(", ");
				}
			}

			if  ( keyCount > 1 )
			{
				builder.append(", PRIMARY KEY (");

				for(int i = 0; i < queries.table.idColumns.size(); i++)
				{
					if  ( i > 0 )
					{
						builder.append(", ");
					}

					builder.append(queries.table.idColumns.get(i).name);
				}

				builder.append(")");
			}

			queries.createSql = builder.append(")").toString();
		}

		return queries.table.database.execute(queries.createSql, null);

	}

	public final ConfigResult dropTable() {

		TableQueries queries = this.statements;

		if  ( queries.dropSql == null )
		{
			// IF EXISTS makes a repeated drop succeed rather than fail.
			queries.dropSql = String.format("DROP TABLE IF EXISTS %s", queries.table.tableName);
		}

		return queries.table.database.execute(queries.dropSql, null);

	}

	public final ConfigResult deleteAll() {

		TableQueries queries = this.statements;

		if  ( queries.deleteSql == null )
		{
			queries.deleteSql = String.format("DELETE FROM %s", queries.table.tableName);
		}

		return queries.table.database.execute(queries.deleteSql, null);

	}

	public final void readValues(Record entity, Cursor cursor, String qualifier) {
		
		for(Column column : columns)
		{
            int index;
            if (qualifier != null)
            {
                index = cursor.getColumnIndex(column.aliasFor(qualifier));
            }
            else
            {
                index = cursor.getColumnIndex(column.name);
            }

			// A SQL NULL is stored as a null value for the column, whatever its type.
			if  ( cursor.isNull(index) )
			{
				entity.values.put(column, null);

				continue;
			}

			// The type code picks the cursor getter. Codes 0 and 17 are read as int, 1 as long, 3
			// as float, 4 as double, 23 as a Boolean, and 14 to 16 as a Date. Code 2 wraps the
			// long in a ProjectIdField, and the listed codes from 5 on are read as strings.
			switch(FlagUtils.typeCodeOf(column.type))
			{
			case 0:
			case 17:
				entity.values.put(column, cursor.getInt(index));
				break;
			
			case 2:
				entity.values.put(column, new ProjectIdField(cursor.getLong(index), this));
				break;

			case 1:
				entity.values.put(column, cursor.getLong(index));
				break;
			
			case 3:
				entity.values.put(column, cursor.getFloat(index));
				break;
			
			case 4:
				entity.values.put(column, cursor.getDouble(index));
				break;

			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 12:
			case 13:
			case 18:
			case 19:
			case 20:
			case 21:
			case 22:
			case 24:
			case 25:
				entity.values.put(column, cursor.getString(index));
				break;
				
			case 11:
				entity.values.put(column, cursor.getString(index));
				break;

			case 23:

				// Only a stored 1 reads as true, so a stored 2 reads as false.
				entity.values.put(column, cursor.getInt(index) == 1);

				break;

			case 14:
			case 15:
			case 16:

				Long value = cursor.getLong(index);

				if  ( value != null )
				{
					// Turns the long into a Date by epoch milliseconds, which matches what
					// toDbValue writes for these codes.
					entity.values.put(column, new Date(value));
				}
				else
				{
					entity.values.put(column, null);
				}

				break;

			default:
				
				throw new RuntimeException("Tipo inesperado" + TypeNames.nameOf(column.type)) ;
			}
		}

		// Set only after every column was read. An unknown type code throws first and leaves the
		// record unmarked.
		entity.saved = true;

	}

    public final Record findById(Object id) {

        if  (id instanceof Long )
        {

            Long key = (Long) id;

            // Temporary negative ids may have been replaced by real ones
            if  ( key < 0L )
            {
                Long remap = idRemap.get(key);

                if  ( remap != null )
                {
                    key = remap;
                }
            }

            return statements.findByKey(key);
        }
        else
        {
            return statements.findByKey(id);
        }
    }

	/** The rows whose column holds the value, deleted rows left out, in the table's order. */
	public final <T extends Record> ArrayList<T> loadByColumn(Column column, Object value) {

		// For table task, column project_id and syncField sync, this gives "SELECT * FROM task
		// WHERE project_id = ? AND sync != 'D'" plus orderClause(). The value passes through
		// toDbValue, so temporary ids and Dates are converted before binding.
		String sql = String.format("SELECT * FROM %s WHERE %s = ?%s%s", tableName, column.name,
				syncField != null ? String.format(" AND %s != 'D'", syncField.name) : "", orderClause());

		Cursor cursor = database.queryWithArgs(sql, new Object[] { toDbValue(column, value) });

		ArrayList<T> list = new ArrayList<T>();

		try {
			while (cursor.moveToNext())
			{
				list.add((T) read(cursor));
			}
		} finally {
			// The cursor is closed even when read throws partway through.
			cursor.close();
		}

		return list;

	}

	public final long getLastSyncTime() {

		// Current time in seconds. If the stored LAST_SYNC_<table> value is ahead of it, the
		// stored value plus one is returned instead. With now at 1000 and 1005 stored the result
		// is 1006, and with 900 stored it is 1000.
		Long time = System.currentTimeMillis() / 1000;

		String key = "LAST_SYNC_" + tableName;

		Long last = PreferenceStore.getInstance().getLong(key);

		if  ( last != null )
		{
			if  ( time < last )
			{
				time = (long) last + 1;
			}
			else
			{
				time = (long) time;
			}
		}
		else
		{
			time = (long)time;
		}

		return time;

	}

	public final Object readKey(Cursor cursor, String qualifier) {

		Column field = idColumns.get(0);
		
		int index = cursor.getColumnIndex(field.aliasFor(qualifier));
		
		Object key;
		
		// The raw column type is compared here rather than a type code. Keys come back as Long or
		// String, and findByKey matches them by equals, so a Long key never equals a String field
		// value.
		if  ( field.type == 3 )
		{
			key = cursor.getLong(index);
		}
		else
		{
			key = cursor.getString(index);
		}
		
		return key;

	}

	public final Record findByKey(Object key, EntityTable table,  ArrayList<Record> list) {

		Column keyField = table.idColumns.get(0);
		
		// Linear scan over the list, so each lookup costs one pass over the records already
		// collected.
		for(Record entity : list)
		{
			Object entityKey = entity.getFieldValue(keyField);
			
			if  ( key.equals(entityKey) )
			{
				return entity;
			}
		}
		
		return null;
		
	}

	public final void fetchWithRelations(AvatarLoadCallback ft, ArrayList list) {
				
		QuerySpec querySpec = ft.build();

        // The caller's list both supplies records to reuse and receives new ones, so repeated
        // calls merge into it.
        Cursor cursor = this.database.queryWithArgs(querySpec.sql, querySpec.args != null ? querySpec.args.toArray() : null);

		try {

            ArrayList<RelationSpec> includesActives = new ArrayList<>();
            for(RelationSpec relationIncluded : ft.relations)
            {
                if (relationIncluded.selected)
                {
                    includesActives.add(relationIncluded);
                }
            }
            
            // Holds, for each alias, the record resolved most recently. An include finds its owner
            // here by ownerKey, so it must come after the include, or the main alias, that owns
            // it. Otherwise the owner left from an earlier row is used.
            HashMap<String, Object> currentEntities = new HashMap<String, Object>();
			
			// Lists keyed by alias, filled only when ft.multiple is set. Included records created
			// in this call are added to them, so later rows can find those records again.
			HashMap<String, Object> pendingLoads = new HashMap<String, Object>();
            
			if  ( ft.multiple )
			{
				pendingLoads.put(ft.keyField, new ArrayList<Record>());

				for(RelationSpec inc : includesActives)
				{
				    pendingLoads.put(inc.field, new ArrayList<Record>() );
				}
			}
			
			try {
				while(cursor.moveToNext())
				{
					// One row may repeat a main record seen before. The key check reuses that
					// record instead of creating a duplicate.
					Object key = this.readKey(cursor, ft.keyField);

                    Record entity = this.findByKey(key, ft.table, list);

					if  ( ft.multiple && entity == null )
					{
						ArrayList<Record> pending = (ArrayList<Record>) pendingLoads.get(ft.keyField);
					
						entity = this.findByKey(key, ft.table, pending);
					}
					
					if  ( entity == null )
					{
						entity = this.createEntity(cursor, ft.keyField);
						
						list.add(entity);
					}

					currentEntities.put(ft.keyField, entity);

					for(RelationSpec inc : includesActives)
					{
						DbRelation rel = inc.relation;
						DbRelation reverse = inc.relation.reverse();
						key = inc.table().readKey(cursor, inc.field);
						
						if  ( key == null )
						{
							continue;
						}
						
						Record includedEntity;
						
						boolean moreItems = false;
						
						if  ( ft.multiple )
						{
							// Records are also tracked in the pending lists when several rows are
							// expected and the include is not marked optional, that is when
							// required is null or true.
							if  ( inc.required == null || inc.required == true )
							{
								moreItems = true;
							}
						}
						
						// Flag 2 treats the relation as a list on the owner. Each included record
						// is appended once and gets the owner as its reverse relation.
						if  ( FlagUtils.hasFlag(rel.kind, 2 ))
						{
							Record container = (Record) currentEntities.get(inc.ownerKey);
							
							ArrayList<Record> retorno = (ArrayList<Record>) container.getRelationList(rel);
							
							if  ( retorno == null )
							{
								retorno = new ArrayList<Record>();
								
								container.setRelationList(rel, retorno);
							}
							
							includedEntity = this.findByKey(key, inc.table(), retorno);

							if  ( moreItems && includedEntity == null )
							{
								ArrayList<Record> pend = (ArrayList<Record>) pendingLoads.get(inc.field);
								
								includedEntity = this.findByKey(key, inc.table(), pend);
							}

							if  ( includedEntity == null )
							{
								includedEntity = inc.table().createEntity(cursor, inc.field);
								
								if  ( moreItems && includedEntity != null )
								{
									ArrayList<Record> pend = (ArrayList<Record>) pendingLoads.get(inc.field);
									
									pend.add(includedEntity);
								}
								
								if  ( includedEntity != null )
								{
									retorno.add(includedEntity);
									
									includedEntity.setRelationList(reverse, container);
								}
							}

							if  ( includedEntity != null )
							{
								currentEntities.put(inc.field, includedEntity);
							}
						}
						else if  ( FlagUtils.hasFlag(rel.kind, 1 ))
					    {
							Record container = (Record) currentEntities.get(inc.ownerKey);
						
							includedEntity = (Record) container.getRelation(rel);
						
							if  ( moreItems && includedEntity == null )
							{
								ArrayList<Record> pend = (ArrayList<Record>)pendingLoads.get(inc.field);
								
								includedEntity = this.findByKey(key, inc.table(), pend);
							}

							if  ( includedEntity == null )
							{
								includedEntity = inc.table().createEntity(cursor, inc.field);
							
								if  ( moreItems && includedEntity != null )
								{
									ArrayList<Record> pend = (ArrayList<Record>) pendingLoads.get(inc.field);
								
									pend.add(includedEntity);
								}
							}
						
							if  ( includedEntity != null )
							{
								container.setRelationList(rel, includedEntity);
							
								ArrayList<Record> list2 = (ArrayList<Record>) includedEntity.getRelationList(reverse);
							
								if  ( list2 == null )
								{
									list2 = new ArrayList<Record>();
									
									includedEntity.setRelationList(reverse, list2);
								}

								if  ( ! list2.contains(container) )
								{
									list2.add(container);
								}
								
								currentEntities.put(inc.field, includedEntity);
							}
						}
					}
				}
			} catch(Exception e) {
				
				// The list is emptied before rethrowing, so a failed load leaves no partial result
				// in the caller's list.
				list.clear();
				
				throw new RuntimeException(e);
			}
			
		} finally {

			if  ( cursor != null )
			{
				cursor.close();
			}
		}

	}

	public final String orderClause() {
		
		if  ( this.orderBy.size() == 0 )
		{
			// An empty string lets callers append the clause unconditionally.
			return "";
		}
		
		StringBuilder builder = new StringBuilder();
		
		// The leading space lets the clause follow a WHERE condition directly, as in loadByColumn.
		builder.append(" ORDER BY ");
		
		for(int i = 0; i < this.orderBy.size(); i++)
		{
			// Every entry is written into the clause, in order.
			if  ( i > 0 )
			{
				builder.append(", ");
			}

			builder.append(this.orderBy.get(i).toClause());
		}

		return builder.toString();

	}

	public final Object toDbValue(Column column, Object value) {

		if (value == null)
			return null;

		EntityTable remoteTable;

		switch(FlagUtils.typeCodeOf(column.type))
		{
		case 0:

		case 17:

			// Integer and Long values pass through, and any other type throws ClassCastException.
			if(value instanceof Integer) {

				return (int)value;

			} else if(value instanceof Long) {

				return (long)value;

			}

			throw new ClassCastException();

		case 2:

			if(value instanceof ProjectIdField) {

				return ((ProjectIdField) value).value();

			} else if(value instanceof Long) {

				// A key column looks up its own table's remap, while other columns use the related
				// table from relationsByField. With that table's idRemap {-5 → 42}, -5L becomes
				// 42L, and an unmapped negative id passes unchanged.
				if(column.direct) {

					remoteTable = column.table;

				} else {

					DbRelation relation = relationsByField.get(column);
					remoteTable = relation != null ? relation.relatedTable : null;

				}

				if(remoteTable != null) {

					long id = (long) value;

					HashMap<Long, Long> remapTable = remoteTable.idRemap;

					if(id < 0) {

						Long mapping = remapTable.get(id);

						if(mapping != null)
						{
							return (long) mapping;
						}

						return id;

					}

					return id;

				} else {

					return value;

				}
			}

			return value;

		case 23:

			if  ( value instanceof Boolean )
			{
				// Stored as 1 or 0, which readValues turns back into true only for 1.
				return ((boolean) value) ? 1 : 0;
			}

			return value;

		case 14:
		case 15:
		case 16:

			// Any value that is not a Date throws ClassCastException here.
			return ((Date)value).getTime();

		default:

			return value;

		}

	}
}
