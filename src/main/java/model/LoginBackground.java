package model;

import java.util.ArrayList;

import app.orm.DbRelation;
import app.orm.Record;

/** The theme's login background: see LoginBackgroundTable. */
public final class LoginBackground extends Record {
	public final LoginBackgroundTable columns;

	public LoginBackground() {
		super(LoginBackgroundTable.INSTANCE);
		columns = LoginBackgroundTable.INSTANCE;
		if (columns.videos == null) {
			columns.defineRelations();
		}
	}

	public Long getId() {
		return (Long) getFieldValue(columns.idColumn);
	}

	/** The list loaded for the relation, or null while none is. */
	public ArrayList getCachedList(DbRelation relation) {
		return getRelationList(relation);
	}

	public void setCachedList(DbRelation relation, ArrayList list) {
		setRelationList(relation, list);
	}
}
