package app.signin;

import app.client.Api;

/**
 * Options type that buildClient casts its options argument to.
 */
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
