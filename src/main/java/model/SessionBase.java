package model;

import java.util.ArrayList;

import app.orm.EntityTable;
import app.orm.Record;

/**
 * The world session as the profile screen reads it: the profile sections it shows and the
 * features it allows (app.model.UserSession).
 */
public abstract class SessionBase extends Record {
	public SessionBase(EntityTable table) {
		super(table);
	}

	/** ProfileSections records; the first is the world's. */
	public abstract ArrayList getProfileSections();

	/** ProfileFeatures records; the first is the world's. */
	public abstract ArrayList getProfileFeatures();
}
