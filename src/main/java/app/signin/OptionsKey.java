/*
 * API options type that ClientBuilder expects as its buildClient options.
 */
package app.signin;

import com.google.android.gms.common.api.Api;

public final class OptionsKey implements Api.ApiOptions {
    @Override
    public final boolean equals(Object object) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
