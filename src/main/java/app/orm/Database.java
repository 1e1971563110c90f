/*
 * Runs SQL against one shared SQLite handle reached through sqlHelper and keeps a counter for
 * nested transactions. beginTransaction opens a level. endTransaction commits one level and
 * abortTransaction drops one. When the counter returns to zero, sqlHelper.finishTransaction is
 * called. execute logs SQL errors when logErrors is set, then either throws or returns a failure
 * ConfigResult, depending on throwOnError. queryWithArgs and queryForLong read through
 * sqlHelper.rawQuery, and the constructor publishes the object as the static instance before
 * creating its SchemaUpdater.
 */
package app.orm;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;

import logging.DateFormatter;
import tracking.ConfigResult;
import schema.SchemaUpdater;
import sql.SqlStatement;
import sqlite.SqlWrapper;

public abstract class Database {
	
	public ArrayList<EntityTable> tables = new ArrayList<EntityTable>();
	
	public ArrayList<EmptyRecordTable> entries = new ArrayList<EmptyRecordTable>();
	
	/**
	 * Counts the levels opened through beginTransaction. endTransaction and abortTransaction do
	 * nothing while it is zero, so extra end calls are ignored.
	 */
	public int transactionDepth = 0;

	public SqlWrapper sqlHelper;

	public SchemaUpdater updater;

	/**
	 * Set by the constructor, so it refers to the most recently created Database.
	 */
	public static Database instance;

	public int schemaVersion = 2;

	public boolean logErrors = true;

	public boolean throwOnError = true;
	
	public Long lastRowId;

	public Long lastChanges;

	// Sync flags: 1 a sync is running, 2 it is only downloading
	public int syncState;

	public Long lastSyncTime;

	public void beginTransaction() {

		sqlHelper.database.beginTransaction();

		// Counted only after the underlying begin call returns, so a begin that throws leaves the
		// depth unchanged.
		transactionDepth++;

	}

	public void endTransaction() {

		if  ( isInTransaction() )
		{
			// Each level is marked successful before it ends. On Android, a nested level ended
			// without this mark makes the outermost transaction roll back, which is how
			// abortTransaction cancels the whole unit.
			sqlHelper.database.setTransactionSuccessful();

			try {
				sqlHelper.database.endTransaction();
			} catch (IllegalStateException e) {
				DateFormatter.log("SQLDatabase-> Error al finalizar la transacci\u00f3n \u00bfHab\u00eda alguna transacci\u00f3n activa?");
			}

			// The depth drops even when ending threw, so the counter stays in step with the calls
			// made.
			transactionDepth--;

			if  ( ! isInTransaction() )
			{
				sqlHelper.finishTransaction();
			}
		}

	}
	
	public Database() {
		
		super();

		// Allocated but never stored
		new HashMap<String, Object>();
		
		instance = this;

		updater = new SchemaUpdater(this);

	}

	public boolean isInTransaction() {
		return transactionDepth > 0;
	}

	public SqlStatement compileStatement(String query) {
		
		return new SqlStatement(sqlHelper.database.compileStatement(query));

	}

	public Cursor rawQuery(String query, String args[]) {

		Cursor cursor = sqlHelper.rawQuery(query, args);
		
		return cursor;

	}

	public ConfigResult execute(String query) {

		return this.execute(query, null);

	}

	public ConfigResult execute(String query, Object[] arguments) {

		try {
			if  ( arguments == null )
			{
				// execute(query) takes this path, so execSQL runs with no bind values.
				sqlHelper.database.execSQL(query);
			}
			else
			{
				sqlHelper.database.execSQL(query, arguments);
			}
			
			return ConfigResult.success();
			
		} catch(android.database.SQLException se) {
			
			if  ( logErrors )
			{
				DateFormatter.logException(se);
				
				logQuery(query, arguments);
			}
			
			// With throwOnError set, the caller gets an unchecked exception wrapping the
			// SQLException. Otherwise it gets a failure result holding the SQLite message.
			if  ( throwOnError )
			{
				throw new RuntimeException(se);
			}
			else
			{
				return ConfigResult.failure(se.getMessage());
			}
		}
		
	}
	
	public Cursor queryWithArgs(String query, Object[] arguments) {

        // Each argument becomes one string bind value, for example {true, 7, null} becomes {"1",
        // "7", null}.
        final String[] args = new String[arguments.length];
        for (int i = 0; i < arguments.length; i++) {
            if (arguments[i] == null) {
                // Convierte los nulos a null (autoboxing)
                args[i] = null;
            } else if (arguments[i] instanceof Boolean) {
                // Convierte los Ture/false a 1/0 respectivamente
                args[i] = (Boolean) arguments[i] ? "1" : "0";
            } else {
                // Convierte todo a string
                args[i] = arguments[i].toString();
            }
        }

		return sqlHelper.rawQuery(query, args);

	}
	
	public void logQuery(String query, Object[] arguments) {
		
		if  ( arguments == null )
		{
			DateFormatter.log(String.format("Query: %s", query));
		}
		else
		{
			StringBuilder params = new StringBuilder();

			// Arguments are joined with commas and nulls are written as "null", so {3, null, "x"}
			// logs "3,null,x".
			for(int i=0; i < arguments.length; i++){
				params.append(arguments[i]);
				if(i < arguments.length - 1) params.append(",");
			}
			
			DateFormatter.log(String.format("Query: %s Arguments: %s", query, params.toString()));
		}

	}

	public Long queryForLong(String statement) {
		
		Cursor cursor = sqlHelper.rawQuery(statement, null);
		
		try {
			
			Long retorno;
			
			// Only the first column of the first row is read. An empty result and a SQL NULL both
			// give null, as for SELECT MAX(id) on an empty table.
			if  ( cursor.moveToNext() && ! cursor.isNull(0) )
			{
				retorno = cursor.getLong(0);
			}
			else
			{
				retorno = null;
			}

			return retorno;
			
		} finally {

			if  ( cursor != null )
			{
				cursor.close();
			}

		}

	}

	public void abortTransaction() {

		if  ( isInTransaction() )
		{
			try {
				// Unlike endTransaction, the level is ended without being marked successful.
				sqlHelper.database.endTransaction();
			} catch (IllegalStateException e) {
				DateFormatter.log("SQLDatabase-> Error al finalizar la transacci\u00f3n \u00bfHab\u00eda alguna transacci\u00f3n activa?");
			}

			transactionDepth--;

			if  ( ! isInTransaction() )
			{
				sqlHelper.finishTransaction();
			}
		}

	}
	
}
