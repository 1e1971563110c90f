/*
 * Record over the CascadeAction.instance table, viewed as a ThemeTable through columns.
 * getCategory resolves a Background relation from the stored backgroundIdColumn id. It reuses the
 * cached relation only while that relation's id still matches, and otherwise fetches by id through
 * FetchMode.instance. setParentId changes that id and clears the cache so the next getCategory
 * fetches again. The String getters each read one column from the values map, and CREATOR rebuilds
 * ThemeSettings objects from a Parcel.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.orm.ProjectIdField;
import app.orm.Record;

public abstract class ParcelableBaseB8 extends Record {

	public ThemeTable columns;

	public ParcelableBaseB8() {
		super(CascadeAction.instance);
		// Typed view of the inherited table so the getters can reach its column fields; throws
		// ClassCastException if the table is not a ThemeTable.
		this.columns = (ThemeTable) this.table;
	}

	/**
	 * The stored id field wins over the cached relation; with no stored id, the cached relation's
	 * own id is used instead. Example: cached Background has id 7 and the stored id is 9, so the
	 * cache is cleared and Background 9 is fetched and cached.
	 */
	public final Background getCategory() {
		Background value = (Background) this.getRelation(columns.backgroundRelation);
		ProjectIdField id;
		Long entityId;
		id = (ProjectIdField) this.values.get(columns.backgroundIdColumn);
		if (id == null) {
			value = (Background) this.getRelation(columns.backgroundRelation);
			entityId = (value != null) ? value.getId() : null;
		} else {
			entityId = id.getId();
		}
		if (value == null) {
			if (entityId == null) {
				return null;
			} else {
				value = (Background) FetchMode.instance.findById(entityId);
				this.setRelationList(columns.backgroundRelation, value);
				return value;
			}
		} else {
			// Checks if the id is the same
			if (value.getId().equals(entityId)) {
				return value;
			} else {
				// The id is changed, so removes the
				// fetched relation
				this.setRelationList(columns.backgroundRelation, null);
				// And returns the new entity
				if (entityId == null) {
					return null;
				} else {
					value = (Background) FetchMode.instance.findById(entityId);
					this.setRelationList(columns.backgroundRelation, value);
					return value;
				}
			}
		}
	}

	public final void setParentId(Long value) {
		ProjectIdField id;
		// Wraps the id in a ProjectIdField bound to FetchMode.instance; a null value stores null.
		id = (value == null) ? null : new ProjectIdField(value, FetchMode.instance);
		this.values.put(columns.backgroundIdColumn, id);
		// Drops the cached Background so getCategory does not keep returning the one that belongs
		// to the old id.
		this.setRelationList(columns.backgroundRelation, null);
	}

	public final String getTitle() {
		return (String) values.get(this.columns.color1Column);
	}


	public final String getSubtitle() {
		return (String) values.get(this.columns.color3Column);
	}

	public final String getKeyword() {
		return (String) values.get(this.columns.documentAnimationPointsColumn);
	}

	public final String getDescription() {
		return (String) values.get(this.columns.loginBgColorColumn);
	}

	public final String getNote() {
		return (String) values.get(this.columns.loginButtonBgColorColumn);
	}

	public final String getCode() {
		return (String) values.get(this.columns.loginButtonTextColorColumn);
	}

	public final String getColor() {
		return (String) values.get(this.columns.loginRememberTextColorColumn);
	}

	public final String getUrl() {
		return (String) values.get(this.columns.offlineAnimationDeletingColumn);
	}

	public final String getPath() {
		return (String) values.get(this.columns.offlineAnimationDownloadingColumn);
	}

	public final String getPrefix() {
		return (String) values.get(this.columns.offlineAnimationUpdatingColumn);
	}

	public final String getOwner() {
		return (String) values.get(this.columns.randomCategoryIconColumn);
	}

	public final String getSource() {
		return (String) values.get(this.columns.userIconColumn);
	}

	public final String getLabel() {
		return (String) values.get(this.columns.labelColumn);
	}

	public final void setCategoryId(Long value) {
		// Unlike setParentId, binds the ProjectIdField to this.columns and leaves cached relations
		// untouched; a null value stores null.
		this.values.put(this.columns.idColumn,
				(value == null) ? null : new ProjectIdField(value, this.columns));
	}

	/**
	 * Builds an empty ThemeSettings, then fills it with readFromParcel.
	 */
	public static final Parcelable.Creator<ThemeSettings > CREATOR
			= new Parcelable.Creator<ThemeSettings>() {
		@Override
		public ThemeSettings createFromParcel(Parcel parcel) { 
			ThemeSettings entity = new ThemeSettings();
			entity.readFromParcel(parcel);
			return entity;
		}
		@Override
		public ThemeSettings[] newArray(int size) {
			return new ThemeSettings[size];
		}
	};

}
