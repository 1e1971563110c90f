/*
 * Base record for configuration state that passes ConfigKeys.KEYS to Record. Its static CREATOR
 * lets Android rebuild a ConfigState from a Parcel by constructing an empty one and letting
 * readFromParcel fill it.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;
import app.orm.Record;

public abstract class ConfigStateBase extends Record {

    public ConfigStateBase() {
        super(ConfigKeys.KEYS);
        ConfigData state = (ConfigData) table;
    }

    static public final Parcelable.Creator<ConfigState> CREATOR = new Parcelable.Creator() {
        @Override
        public final ConfigState createFromParcel(Parcel parcel) {
            ConfigState recordState = new ConfigState();
            recordState.readFromParcel(parcel);
            return recordState;
        }

        @Override
        public final ConfigState[] newArray(int size) {
            return new ConfigState[size];
        }
    };
}
