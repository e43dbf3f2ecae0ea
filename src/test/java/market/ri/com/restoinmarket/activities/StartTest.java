package market.ri.com.restoinmarket.activities;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ri.restoin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.os.Looper;

import com.google.gson.JsonObject;

import market.ri.com.restoinmarket.HostRunner;
import market.ri.com.restoinmarket.activities.providers.ProvidersActivity;
import market.ri.com.restoinmarket.activities.tour.TourActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(HostRunner.class)
public class StartTest {

    @Test
    public void launcherReachesTheClosestCityProviders() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LocationManager manager = app.getSystemService(LocationManager.class);
        Location madrid = new Location(LocationManager.GPS_PROVIDER);
        madrid.setLatitude(40.4168);
        madrid.setLongitude(-3.7038);
        madrid.setTime(System.currentTimeMillis());
        shadowOf(manager).setLocationEnabled(true);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(madrid);

        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        TourActivity tour = HostRunner.waitForNext(splash);
        for (int page = 0; page < 5; page++) {
            tour.findViewById(R.id.tour_text).performClick();
            HostRunner.waitFor(() -> true);
        }
        ProvidersActivity providers = HostRunner.next(tour);
        RecyclerView list = providers.findViewById(R.id.providers_list);
        HostRunner.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals(providers.getString(R.string.current_location), ((TextView) providers.findViewById(R.id.city_name)).getText().toString());
        assertTrue(list.getAdapter().getItemCount() >= 5);
    }

    @Test
    public void aNewerReleaseIsOfferedAndLaterGoesOn() {
        JsonObject current = HostRunner.backend().catalogue.release;
        JsonObject newer = current.deepCopy();
        newer.addProperty("version", "2.3.0");
        HostRunner.backend().catalogue.release = newer;
        try {
            SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
            Dialog update = ShadowDialog.getLatestDialog();
            assertTrue(update != null && update.isShowing());
            assertTrue(shadowOf(splash).peekNextStartedActivity() == null);
            update.findViewById(R.id.negative_button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            HostRunner.waitForNext(splash);
        } finally {
            HostRunner.backend().catalogue.release = current;
        }
    }
}
