/*
 * Base record for profile state that exposes one column as a URL string. The constructor passes
 * AvatarCatalogHolder.KEYS to Record and keeps the inherited table, cast to ProfileData, in state;
 * getPrimary reads urlColumn from values through it, and getUrl delegates to getPrimary.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;
import app.orm.Record;

public abstract class ProfileStateBase extends Record {

    public ProfileData state;

    public ProfileStateBase() {
        super(AvatarCatalogHolder.KEYS);
        // This must follow super, which supplies table; until this line state is null and
        // getPrimary would fail.
        state = (ProfileData) table;
    }

    public final String getPrimary() { return (String) values.get(state.urlColumn); }

    /** The picture's address. */
    public final String getUrl() { return getPrimary(); }

    static public final Parcelable.Creator<OrderedItem> CREATOR = new Parcelable.Creator() {
        @Override
        public final OrderedItem createFromParcel(Parcel parcel) {
            OrderedItem recordState = new OrderedItem();
            recordState.readFromParcel(parcel);
            return recordState;
        }

        @Override
        public final OrderedItem[] newArray(int size) {
            return new OrderedItem[size];
        }
    };
}
