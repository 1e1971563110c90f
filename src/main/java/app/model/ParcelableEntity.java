/*
 * Record bound to VisualModeTable.instance whose getters read typed values from the inherited
 * values map using this table's columns. Each getter casts, so a stored value of another type
 * throws ClassCastException, and an absent value returns null.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class ParcelableEntity extends app.orm.Record {

    /**
     * Parcel creator that rebuilds VisualMode objects by constructing each and calling
     * readFromParcel.
     */
    public static final Parcelable.Creator<VisualMode> CREATOR = new Parcelable.Creator<VisualMode>() {
        @Override
        public VisualMode createFromParcel(Parcel in) {
            VisualMode record = new VisualMode();
            record.readFromParcel(in);
            return record;
        }

        @Override
        public VisualMode[] newArray(int size) {
            return new VisualMode[size];
        }
    };

    public app.model.ParcelableTable table;

    public ParcelableEntity() {
        super(VisualModeTable.instance);
        // The table given to super is cast to ParcelableTable so the getters can reach its column
        // fields.
        table = (app.model.ParcelableTable) super.table;
    }

    public final String getLabel() {
        return (String) values.get(table.labelColumn);
    }

    public final Integer getCount() {
        return (Integer) values.get(table.countColumn);
    }

    public final String getSubtitle() {
        return (String) values.get(table.subtitleColumn);
    }

    public final String getKind() {
        return (String) values.get(table.kindColumn);
    }

    public final Boolean getFlag() {
        return (Boolean) values.get(table.flagColumn);
    }

    public final Float getScore() {
        return (Float) values.get(table.scoreColumn);
    }
}
