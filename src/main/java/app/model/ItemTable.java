/*
 * A final AbstractDao subclass that adds only an empty public constructor.
 */
package app.model;

public final class ItemTable extends AbstractDao {
	public ItemTable() {
	}



}
