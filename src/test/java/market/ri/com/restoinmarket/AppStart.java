/*
 * Walks the app's first start under HostRunner and saves a PNG of each screen it reaches. It
 * places the device, builds the launcher splash, waits for it to show and hand over to the tour,
 * clicks through the tour's pages, then waits for the providers list to fill. Each screen is
 * opened from the intent the previous one started, so the steps only work in this order. Before
 * each save, either HostRunner.waitFor runs the main looper until a condition holds or the
 * looper's clock is advanced, so pending answers and delayed posts have run by the time the screen
 * is drawn.
 */
package market.ri.com.restoinmarket;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ri.restoin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import market.ri.com.restoinmarket.activities.SplashScreenActivity;
import market.ri.com.restoinmarket.activities.providers.ProvidersActivity;
import market.ri.com.restoinmarket.activities.tour.TourActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start (not a test): the backend stand-in, then the app from its launcher activity,
 * as a person goes through it at first start on a phone in Madrid, saving each screen it reaches to
 * target/screenshots. Run with: mvn -B test -Dtest=AppStart
 */
@RunWith(HostRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws IOException {
        // Permissions and the GPS fix are set before any activity is built, so every screen sees
        // location on from its first lifecycle call.
        HostRunner.deviceAt(40.4168, -3.7038);

        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // the splash shows once the config has answered
        HostRunner.waitFor(() -> splash.findViewById(R.id.animation_view) != null);
        // Moves the main looper's clock on by one second, so work the splash posted with delays up
        // to that long runs before it is drawn.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        save(splash, "1-splash");
        // Blocks until the splash starts another activity, then builds it; the assignment fails
        // with a cast error if that activity is not the tour.
        TourActivity tour = HostRunner.waitForNext(splash);
        // Each page is saved before its click, so pages 1 to 5 are captured; next is called below
        // without waiting, so the fifth click must already have started the providers screen.
        for (int page = 1; page <= 5; page++) {
            save(tour, "2-tour-" + page);
            tour.findViewById(R.id.tour_text).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        ProvidersActivity providers = HostRunner.next(tour);
        RecyclerView list = providers.findViewById(R.id.providers_list);
        // The adapter is set and filled only after the providers request answers, so both a
        // non-null adapter and at least one item are waited for.
        HostRunner.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        save(providers, "3-providers");
    }

    /** Draws the activity's window into target/screenshots/NAME.png. */
    public static void save(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // 720 by 1280 pixels at the xhdpi density (2x) is the 360 by 640 dp screen the class is
        // configured with, so the saved image matches the layout the activity was built for.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screenshots");
        // The result is ignored: mkdirs returns false when the directory already exists, and if it
        // could not be made the stream below throws.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + new File(dir, name + ".png").getAbsolutePath());
    }
}
