/*
 * Obtains a single device location through the Google Play services fused location API, and
 * handles runtime permissions from API 23. newGetLocation either asks the activity for the missing
 * permissions with request code 1 or builds and connects a GoogleApiClient. Once it is connected,
 * onConnected starts high-accuracy updates and a 3-second timeout. The first non-null fix is saved
 * to the user profile and passed to the listener, and updates are then removed. Denied
 * permissions, a failed or suspended connection and the timeout each call onDenyGetLocation.
 */
package market.ri.com.restoinmarket.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import market.ri.com.restoinmarket.helper.listeners.GetLocationListener;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class LocationHelper implements
        ActivityCompat.OnRequestPermissionsResultCallback,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    /**
     * Static, so it is shared by every helper. onConnected clears it, a fix sets it, and the
     * 3-second check in onConnected reads it.
     */
    private static boolean success = false;
    private static boolean requested = false;

    /**
     * Set in newGetLocation. The connection callbacks, the timeout and the permission result all
     * call it without a null check.
     */
    private GetLocationListener mListener;
    private LocationManager locationManager;

    private Activity activity;
    /**
     * Assigned only by the three-argument checkGPSEnabled, yet onRequestPermissionsResult and the
     * location listener read it, so that call must come first.
     */
    private Context mContext;
    /**
     * Non-null once onConnected has run. Both onConnected and the listener test it before removing
     * updates.
     */
    private LocationRequest locationRequest;
    private GoogleApiClient mGoogleApiClient;

    /**
     * Below API 23 this saves nothing. From API 23 the flag is true only when fine location,
     * coarse location, camera and storage write are all granted.
     */
    public void updatePermissionsStatus(Context context){
        if (needsRuntimePermissions()) {
            int hasPermLocation = ContextCompat.checkSelfPermission(context, ACCESS_FINE_LOCATION);
            int hasPermLocationApp = ContextCompat.checkSelfPermission(context, ACCESS_COARSE_LOCATION);
            int hasCamera = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
            int hasWrite = ContextCompat.checkSelfPermission(context, WRITE_EXTERNAL_STORAGE);
            if (hasPermLocation == PackageManager.PERMISSION_GRANTED && hasPermLocationApp == PackageManager.PERMISSION_GRANTED && hasCamera == PackageManager.PERMISSION_GRANTED && hasWrite == PackageManager.PERMISSION_GRANTED) {
                ManagerPermissionsHelper.saveGPSPermission(context, true);
            }
            else{
                ManagerPermissionsHelper.saveGPSPermission(context, false);
            }
        }
    }

    /**
     * Records the permission flag and reports whether location can be used. From API 23 the saved
     * flag leaves out the storage permission, and no fetch starts here. Below API 23 an enabled
     * provider also starts newGetLocation.
     */
    public boolean checkGPSEnabled(Activity act, Context context, GetLocationListener listener){
        mContext = context;
        if(locationManager == null)
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if(needsRuntimePermissions()) {
            int hasPermLocation = ContextCompat.checkSelfPermission(context, ACCESS_FINE_LOCATION);
            int hasPermLocationApp = ContextCompat.checkSelfPermission(context, ACCESS_COARSE_LOCATION);
            int hasCamera = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
            int hasWrite = ContextCompat.checkSelfPermission(context, WRITE_EXTERNAL_STORAGE);
            if (hasPermLocation == PackageManager.PERMISSION_GRANTED && hasPermLocationApp == PackageManager.PERMISSION_GRANTED && hasCamera == PackageManager.PERMISSION_GRANTED) {
                ManagerPermissionsHelper.saveGPSPermission(mContext, true);
            } else {
                ManagerPermissionsHelper.saveGPSPermission(mContext, false);
            }
            // && binds tighter than ||, so an enabled network provider alone returns true, while
            // GPS counts only with all four permissions. Example: network off, GPS on and camera
            // denied gives false.
            return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) || locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && hasPermLocation == PackageManager.PERMISSION_GRANTED && hasPermLocationApp == PackageManager.PERMISSION_GRANTED && hasCamera == PackageManager.PERMISSION_GRANTED && hasWrite == PackageManager.PERMISSION_GRANTED;
        }
        else {
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)||
                    locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                newGetLocation(act, context, listener);
                return true;
            }
        }
        return false;
    }

    public boolean checkGPSEnabled(Context context){
        if(locationManager == null)
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)||
                locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * On API 23 and later this asks only for the permissions still missing. Example: with location
     * granted but camera and storage not, the array is [WRITE_EXTERNAL_STORAGE, CAMERA]. The
     * answer reaches onRequestPermissionsResult only if the activity forwards it. When nothing is
     * missing, the client is set up at once.
     */
    public void newGetLocation(Activity activity, Context context, GetLocationListener listener){
        this.mListener = listener;
        this.activity = activity;
        if(needsRuntimePermissions()) {
            // Context.checkSelfPermission exists only from API 23, which needsRuntimePermissions guarantees
            // on this branch.
            int hasPermLocation = context.checkSelfPermission(ACCESS_FINE_LOCATION);
            int hasPermLocationApp = context.checkSelfPermission(ACCESS_COARSE_LOCATION);
            int hasWrite = context.checkSelfPermission(WRITE_EXTERNAL_STORAGE);
            int hasCamera = context.checkSelfPermission(Manifest.permission.CAMERA);
            List<String> permissions = new ArrayList<String>();
            if (hasPermLocation != PackageManager.PERMISSION_GRANTED) {
                permissions.add(ACCESS_FINE_LOCATION);
            }
            if (hasPermLocationApp != PackageManager.PERMISSION_GRANTED) {
                permissions.add(ACCESS_COARSE_LOCATION);
            }
            if (hasWrite != PackageManager.PERMISSION_GRANTED) {
                permissions.add(WRITE_EXTERNAL_STORAGE);
            }
            if (hasCamera != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }

            if (permissions.size() > 0) {
                activity.requestPermissions(permissions.toArray(new String[permissions.size()]), 1);
            } else if (permissions.size() == 0) {
                setUpGoogleApiClient();
            }
        }
        else{
            setUpGoogleApiClient();
        }
    }

    /**
     * Uses the activity stored by newGetLocation as its context. Once a client exists, further
     * calls do nothing, so a second fetch on the same helper neither reconnects nor requests new
     * updates.
     */
    private void setUpGoogleApiClient() {
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(activity)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Drops the listener left over from an earlier connection of this client before a fresh
        // request replaces the old one.
        if (locationRequest != null && mGoogleApiClient.isConnected())
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, locationListener);
         // Create a new global location parameters object
        locationRequest = new LocationRequest();
        /*
         * Set the update interval
         */
        locationRequest.setInterval(5000);

        // Use high accuracy
        locationRequest.setFastestInterval(4000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // Cleared before the timer is posted, so a fix from before this connection cannot suppress
        // the timeout.
        success = false;
        // The TimerTask serves only as a Runnable for the Handler. If no fix arrives within 3000
        // ms, a denial is reported. A later fix is still delivered, so the listener can get both
        // calls.
        new Handler().postDelayed(new TimerTask() {
            @Override
            public void run() {
                if (!success)
                    mListener.onDenyGetLocation();
            }
        }, 3000);
        requestLocationUpdates();
    }

    /**
     * Null locations are ignored and updates go on. The first real fix is stored as strings, marks
     * success, notifies the listener and removes this listener, so later fixes are not delivered.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
        if (location != null) {
                ManageUserProfileHelper.saveGPSValues(mContext,
                        Double.toString(location.getLatitude()), Double.toString(location.getLongitude()));
                success = true;
                mListener.onSuccessGetLocation(location);
                if (locationRequest!=null && mGoogleApiClient.isConnected()){
                    LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, locationListener);
                }
            }
        }
    };

    private void requestLocationUpdates() {
        if (mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.requestLocationUpdates(
                    mGoogleApiClient, locationRequest, locationListener);
        }
    }

    /**
     * Records that a request was made before looking at the code. Success needs a non-empty result
     * and both location permissions when they are checked again; camera and storage are not
     * required here. Anything else saves false and reports a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        ManagerPermissionsHelper.saveRequestedPermission(mContext);
        switch (requestCode){
            case 1:{
                if(grantResults.length > 0 && ContextCompat.checkSelfPermission(mContext, ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(mContext, ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    int hasPermLocation = ContextCompat.checkSelfPermission(mContext, ACCESS_FINE_LOCATION);
                    int hasPermLocationApp = ContextCompat.checkSelfPermission(mContext, ACCESS_COARSE_LOCATION);
                    if (hasPermLocation == PackageManager.PERMISSION_GRANTED &&
                            hasPermLocationApp == PackageManager.PERMISSION_GRANTED) {
                        setUpGoogleApiClient();
                    }
                }
                else{
                    ManagerPermissionsHelper.saveGPSPermission(mContext, false);
                    mListener.onDenyGetLocation();
                }
                return;
            }
        }
    }

    /**
     * True from API 23, where dangerous permissions are granted at run time.
     */
    private static boolean needsRuntimePermissions(){
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    /**
     * A suspended connection ends the fetch as a denial, the same as a failed one.
     */
    @Override
    public void onConnectionSuspended(int i) {

        mListener.onDenyGetLocation();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

        mListener.onDenyGetLocation();
    }
}
