/*
 * Gives typed read access to a path entity's values in the path table; CREATOR rebuilds
 * DocumentPath objects from a Parcel through readFromParcel.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import app.orm.Record;

public abstract class PathRecord extends Record {
    public static final Parcelable.Creator<DocumentPath> CREATOR = new Parcelable.Creator<DocumentPath>() {
        @Override
        public final DocumentPath createFromParcel(Parcel source) {
            DocumentPath r = new DocumentPath();
            r.readFromParcel(source);
            return r;
        }

        @Override
        public final DocumentPath[] newArray(int sz) {
            return new DocumentPath[sz];
        }
    };

    public PathTable pathTable;

    /**
     * PathTables.instance must hold a PathTable, or the cast throws ClassCastException.
     */
    public PathRecord() {
        super(PathTables.instance);
        this.pathTable = (PathTable)table;
    }

    /**
     * Each getter casts the stored value for its column and returns null when the column is unset;
     * the two date getters cast to java.util.Date.
     */
    public final Integer getBlockerDaysInterval() {
        return (Integer)values.get(pathTable.blockerDaysIntervalColumn);
    }

    public final Date getBlockerStartsDate() {
        return (Date)values.get(pathTable.blockerStartsDateColumn);
    }

    public final Integer getBlockerType() {
        return (Integer)values.get(pathTable.blockerTypeColumn);
    }

    public final Date getEta() {
        return (Date)values.get(pathTable.etaColumn);
    }

    public final Integer getMode() {
        return (Integer)values.get(pathTable.modeColumn);
    }

    public final String getPathId() {
        return (String)values.get(pathTable.pathIdColumn);
    }
}
