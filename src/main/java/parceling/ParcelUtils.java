package parceling;

import android.os.Parcel;

/** Parcel helpers of the records: values travel as strings, null as null. */
public final class ParcelUtils {

    public static void writeNullableLong(Parcel out, Long value) {
        out.writeString(value == null ? null : value.toString());
    }
}
