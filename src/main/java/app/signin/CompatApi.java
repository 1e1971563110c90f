/*
 * Marker interface extending the Google API client type, adding no members.
 */
package app.signin;

import com.google.android.gms.common.api.Api;

public interface CompatApi extends Api.Client {
}
