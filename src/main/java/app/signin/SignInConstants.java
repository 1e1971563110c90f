/*
 * Holds one shared client key and one builder for sign-in, and creates profile and email Scope
 * objects when the class loads.
 */
package app.signin;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

public final class SignInConstants {
    public static final Api.ClientKey PROFILE_OPTIONS = new Api.ClientKey();
    public static final ClientBuilder SIGN_IN_CLIENT = new ClientBuilder();

    static {
        new Scope("profile");
        new Scope("email");
    }
}
