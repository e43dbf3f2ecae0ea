/*
 * Records permission state in a private "permissions" preferences file. It uses a cached
 * preferences object and one shared editor, so getPreferences must run before
 * getPreferencesEditor. getGPSPermission refreshes state through LocationHelper before reading its
 * flag.
 */
package market.ri.com.restoinmarket.helper;

import android.content.Context;
import android.content.SharedPreferences;

import market.ri.com.restoinmarket.CustomApplication;

public class ManagerPermissionsHelper {

    private static SharedPreferences preferences;
    private static SharedPreferences.Editor prefsEditor;

    private static void getPreferences(Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("permissions", Context.MODE_PRIVATE);
        }
    }

    private static void getPreferencesEditor() {
        if (prefsEditor == null) {
            prefsEditor = preferences.edit();
        }
    }

    public static void saveRequestedPermission(Context context) {
        getPreferences(context);
        getPreferencesEditor();
        // Only ever sets true; nothing in this class resets it, and reads default to false.
        prefsEditor.putBoolean("requested_permission", true);
        prefsEditor.apply();
    }

    public static boolean getRequestedPermission(Context context) {
        getPreferences(context);
        return preferences.getBoolean("requested_permission", false);
    }

    public static void saveGPSPermission(Context context, boolean value) {
        getPreferences(context);
        getPreferencesEditor();
        prefsEditor.putBoolean(CustomApplication.GPS_PERMISSION, value);
        prefsEditor.apply();
    }

    public static boolean getGPSPermission(Context context) {
        // Runs LocationHelper.updatePermissionsStatus on the same context before reading, so any
        // update that call makes is seen by the read below.
        LocationHelper loc = new LocationHelper();
        loc.updatePermissionsStatus(context);
        getPreferences(context);
        return preferences.getBoolean(CustomApplication.GPS_PERMISSION, false);
    }
}
