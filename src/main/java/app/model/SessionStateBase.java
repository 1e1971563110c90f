/*
 * Base record for a session holding two strings, a title column and a content column, in the
 * inherited values map. The constructor passes SessionKeys.KEYS to Record and keeps table, cast to
 * SessionData, so the accessors can find their columns. A static CREATOR rebuilds SessionState
 * instances from a Parcel.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;
import app.orm.Record;

public abstract class SessionStateBase extends Record {

    public SessionData state;

    public SessionStateBase() {
        super(SessionKeys.KEYS);
        state = (SessionData) table;
    }

    /**
     * A stored null comes back as null, since casting null to String succeeds; a non-String value
     * throws ClassCastException.
     */
    public final String getPrimary()           { return (String) values.get(state.titleColumn); }
    public final void   setPrimary(String v)   { values.put(state.titleColumn, v); }


    public final String getSecondary()         { return (String) values.get(state.contentColumn); }
    public final void   setSecondary(String v) { values.put(state.contentColumn, v); }

    static public final Parcelable.Creator<SessionState> CREATOR = new Parcelable.Creator() {
        @Override
        public final SessionState createFromParcel(Parcel parcel) {
            // The default constructor sets state before readFromParcel runs, so the accessors work
            // on the restored object.
            SessionState recordState = new SessionState();
            recordState.readFromParcel(parcel);
            return recordState;
        }

        @Override
        public final SessionState[] newArray(int size) {
            return new SessionState[size];
        }
    };
}
