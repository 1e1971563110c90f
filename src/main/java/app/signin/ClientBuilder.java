package app.signin;

import android.content.Context;
import android.os.Looper;

import app.client.Api;
import app.client.ApiClient;
import app.common.ClientSettings;

public final class ClientBuilder extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object o, ApiClient.ConnectionCallbacks connectionCallbacks, ApiClient.ConnectionFailedListener connectionFailedListener) {
        // The options argument must be an OptionsKey; any other type fails this cast.
        OptionsKey optionsKey = (OptionsKey) o;
        throw null;
    }
}
