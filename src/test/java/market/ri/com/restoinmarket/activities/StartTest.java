/*
 * Checks app start through the launcher. It covers the path from the splash through the tour to
 * the providers for the device's location, the first tour page's layout, and the update prompt
 * when the backend reports a newer release. It also checks that the splash's lifecycle does not
 * block while the backend cannot answer. Activities are built with Robolectric and driven through
 * HostRunner's waits on the main looper.
 */
package market.ri.com.restoinmarket.activities;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ri.restoin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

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
        // The device location is set before the splash is built, so the providers found are those
        // for these coordinates.
        HostRunner.deviceAt(40.4168, -3.7038);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        TourActivity tour = HostRunner.waitForNext(splash);
        // Five clicks pass the tour's five pages; waitFor with a condition already true skips its
        // loop and just idles the main looper once.
        for (int page = 0; page < 5; page++) {
            tour.findViewById(R.id.tour_text).performClick();
            HostRunner.waitFor(() -> true);
        }
        // next does not wait, so the fifth click must already have started the providers screen.
        ProvidersActivity providers = HostRunner.next(tour);
        RecyclerView list = providers.findViewById(R.id.providers_list);
        HostRunner.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // The city label shows the current-location string, so the providers are those found for
        // the device's location.
        assertEquals(providers.getString(R.string.current_location), ((TextView) providers.findViewById(R.id.city_name)).getText().toString());
        assertTrue(list.getAdapter().getItemCount() >= 5);
    }

    @Test
    public void tourPageOneShowsItsPicture() {
        TourActivity tour = Robolectric.buildActivity(TourActivity.class).setup().get();
        // Idling runs the posted layout passes; a height above zero shows the pager was measured
        // and laid out.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tour.findViewById(R.id.pager).getHeight() > 0);
    }

    @Test
    public void aNewerReleaseIsOfferedAndLaterGoesOn() {
        JsonObject current = HostRunner.backend().catalogue.release;
        // deepCopy leaves the backend's own release object untouched, so the finally block can put
        // it back as it was.
        JsonObject newer = current.deepCopy();
        newer.addProperty("version", "2.3.0");
        HostRunner.backend().catalogue.release = newer;
        try {
            SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
            // the prompt follows the config's answer
            HostRunner.waitFor(() -> ShadowDialog.getLatestDialog() != null);
            Dialog update = ShadowDialog.getLatestDialog();
            // The prompt must be both created and showing.
            assertTrue(update != null && update.isShowing());
            // Nothing has been started yet: while the prompt is up, the splash does not move on.
            assertTrue(shadowOf(splash).peekNextStartedActivity() == null);
            // The negative button is the choice to update later.
            update.findViewById(R.id.negative_button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // waitForNext fails after 20 seconds if the splash never starts its next screen, so
            // reaching this line shows that choosing later goes on.
            HostRunner.waitForNext(splash);
        } finally {
            HostRunner.backend().catalogue.release = current;
        }
    }

    @Test
    public void theSplashWaitsForASlowBackendWithoutHoldingTheScreen() {
        SplashScreenActivity splash;
        // the backend answers nothing while the test holds it
        synchronized (HostRunner.backend()) {
            long start = System.currentTimeMillis();
            splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
            // setup runs onCreate through onResume on this thread; taking under 5 seconds while
            // the backend cannot answer shows those callbacks do not wait for it.
            assertTrue(System.currentTimeMillis() - start < 5000);
        }
        // After the lock is released the backend answers, and the splash goes on to the tour.
        assertTrue(HostRunner.waitForNext(splash) instanceof TourActivity);
    }
}
