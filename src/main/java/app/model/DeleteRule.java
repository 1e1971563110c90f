package app.model;

import app.orm.Column;

/** The own-test table of AppDatabase. An own test shares its document's id, so its id column is the one a document's tests are found by. */
public final class DeleteRule extends OwnTestTable {
	public static DeleteRule instance;
	public Column documentColumn;
	public Column stateColumn;

	public DeleteRule() {
		instance = this;
		documentColumn = idColumn;
		stateColumn = statusColumn;
	}

	public String extraClause() {
		return orderClause();
	}
}
