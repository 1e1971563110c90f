/*
 * Empty options object for a Google API, shared through one static instance.
 */
package app.signin;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.Objects;

import java.util.Arrays;

public final class NoOptions implements Api.ApiOptions {
    public static final app.signin.NoOptions INSTANCE = new app.signin.NoOptions();

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof app.signin.NoOptions)) {
            return false;
        }
        java.util.Objects.requireNonNull((app.signin.NoOptions) object);
        // Every compared pair is null, so any two NoOptions instances are equal.
        return Objects.equal(null, null) && Objects.equal(null, null) && Objects.equal(null, null) && Objects.equal(null, null) && Objects.equal(null, null);
    }

    @Override
    public final int hashCode() {
        // The hash is taken from a fixed array, so every instance gets the same constant, which
        // agrees with equals.
        return Arrays.hashCode(new Object[]{false, false, null, false, false, null, null, null, null});
    }
}
