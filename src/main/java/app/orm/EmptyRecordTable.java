/*
 * Table base whose createEntity always returns null instead of building a record.
 */
package app.orm;

import android.database.Cursor;

public abstract class EmptyRecordTable extends EntityTable {

	@Override
	public final Record createEntity(Cursor cursor, String alias) {
		return null;
	}
}
