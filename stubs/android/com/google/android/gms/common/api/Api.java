// Stand-in for a Play services API token, passed to GoogleApiClient.Builder.addApi.
package com.google.android.gms.common.api;

public final class Api {

    /** Named by the Braintree SDK's BraintreeFragment (its Google Pay client), so the class must exist to load it. */
    public interface ApiOptions {
        interface HasOptions extends ApiOptions {
        }
    }
}
