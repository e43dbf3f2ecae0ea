/*
 * Callback contract for location lookups, reporting a fix, a refusal, or whether the provider is
 * on or off.
 */
package market.ri.com.restoinmarket.helper.listeners;

import android.location.Location;

public interface GetLocationListener {
    void onSuccessGetLocation(Location location);

    void onDenyGetLocation();

    void onProviderEnabled(boolean value);
}
