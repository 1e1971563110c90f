/*
 * Record over ContentItemTable.instance, viewed as a ContentExternalTable through columns, whose
 * getters each return one String column from the values map. media is the only column with a
 * setter. CREATOR rebuilds ContentItem objects from a Parcel by constructing an empty one and
 * calling readFromParcel.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.orm.Record;

public abstract class ParcelableBaseN4 extends Record {

	public ContentExternalTable columns;

	public ParcelableBaseN4() {
		super(ContentItemTable.instance);
		this.columns = (ContentExternalTable) this.table;
	}

	/**
	 * Stores the value as given, null included; getFourthField reads it back from the same media
	 * column.
	 */
	public final void setFourthField(String value) {
		this.values.put(this.columns.media,value);
	}

	public final String getFirstField() {
		return (String) values.get(this.columns.html);
	}

	public final String getSecondField() {
		return (String) values.get(this.columns.htmlCard);
	}

	public final String getThirdField() {
		return (String) values.get(this.columns.logo);
	}

	public final String getFourthField() {
		return (String) values.get(this.columns.media);
	}

	public final String getFifthField() {
		return (String) values.get(this.columns.site);
	}

	public final String getSixthField() {
		return (String) values.get(this.columns.thumbnail);
	}

	public final String getSeventhField() {
		return (String) values.get(this.columns.title);
	}

	public final String getEighthField() {
		return (String) values.get(this.columns.url);
	}

	public static final Parcelable.Creator<ContentItem > CREATOR
			= new Parcelable.Creator<ContentItem>() {
		@Override
		public ContentItem createFromParcel(Parcel parcel) {
			ContentItem entity = new ContentItem();
			entity.readFromParcel(parcel);
			return entity;
		}
		@Override
		public ContentItem[] newArray(int size) {
			return new ContentItem[size];
		}
	};

}
