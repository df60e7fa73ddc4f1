// Stand-in for Google Play services' API client (sign-in services are not rebuilt): the stand-in
// signs in without a connection, so there is nothing to connect.
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {

    /**
     * Does nothing in this stub; Play services starts an asynchronous connection.
     */
    public void connect() {
    }

    public void disconnect() {
    }

    public static final class Builder {

        public Builder(Context context) {
        }

        public <O> Builder addApi(Api<O> api, O options) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
