/*
 * Record bound to the feed item table held by FeedItemTables.instance. CREATOR rebuilds FeedItem
 * objects from a Parcel through readFromParcel, and getName returns the name column's value, or
 * null when it is unset.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.orm.Record;

public abstract class RecordBase extends Record {
    public static final Parcelable.Creator<FeedItem> CREATOR = new Parcelable.Creator<FeedItem>() {
        @Override
        public final FeedItem createFromParcel(Parcel source) {
            FeedItem r = new FeedItem();
            r.readFromParcel(source);
            return r;
        }

        @Override
        public final FeedItem[] newArray(int sz) {
            return new FeedItem[sz];
        }
    };

    public FeedItemTable feedItemTable;

    public RecordBase() {
        super(FeedItemTables.instance);
        this.feedItemTable = (FeedItemTable)table;
    }

    public final String getName() {
        return (String)values.get(feedItemTable.nameColumn);
    }
}
