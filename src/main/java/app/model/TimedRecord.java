/*
 * Gives typed read access to a timed entry's values in the table held by
 * TimedEntryTables.instance; CREATOR rebuilds TimedEntry objects from a Parcel through
 * readFromParcel.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import app.orm.ProjectIdField;
import app.orm.Record;

public abstract class TimedRecord extends Record {
    public static final Parcelable.Creator<TimedEntry> CREATOR = new Parcelable.Creator<TimedEntry>() {
        @Override
        public final TimedEntry createFromParcel(Parcel source) {
            TimedEntry r = new TimedEntry();
            r.readFromParcel(source);
            return r;
        }

        @Override
        public final TimedEntry[] newArray(int sz) {
            return new TimedEntry[sz];
        }
    };

    public TimedEntryTable timedEntryTable;

    public TimedRecord() {
        super(TimedEntryTables.instance);
        this.timedEntryTable = (TimedEntryTable)table;
    }

    /**
     * The timestamp is stored wrapped in a ProjectIdField, like an id, and is unwrapped here;
     * returns null when unset.
     */
    public final Long getTimestamp() {
        ProjectIdField f = (ProjectIdField)values.get(timedEntryTable.timestampColumn);
        return f == null ? null : f.getId();
    }

    /**
     * Plain casts of the stored values; null when the column is unset.
     */
    public final Date getCreatedDate() {
        return (Date)values.get(timedEntryTable.createdDateColumn);
    }

    public final String getLabel() {
        return (String)values.get(timedEntryTable.labelColumn);
    }
}
