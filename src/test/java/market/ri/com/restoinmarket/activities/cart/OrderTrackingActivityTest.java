/*
 * Robolectric tests that drive the order tracking screen against the backend exposed by
 * HostRunner, whose order clock the tests move forward between steps. The first test signs in and
 * places an order. It advances the clock so the order is on its way, then opens tracking from the
 * splash screen and checks the status, address, ETA and driver fields. It then fires the contact
 * dialog's dial and SMS intents, advances again to delivery and rates the driver. The second test
 * places a scheduled order, opens tracking from the user menu, and expects the ETA text to be the
 * order's slot shown in the device zone.
 */
package market.ri.com.restoinmarket.activities.cart;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ri.restoin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import market.ri.com.restoinmarket.HostRunner;
import market.ri.com.restoinmarket.activities.SplashScreenActivity;
import market.ri.com.restoinmarket.activities.profile.OrderFixture;
import market.ri.com.restoinmarket.activities.profile.UserMenuActivity;
import market.ri.com.restoinmarket.helper.BasicData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(HostRunner.class)
public class OrderTrackingActivityTest {

    /**
     * Casts the view found under the id to TextView, so an id of another view type fails with a
     * ClassCastException and a missing id with a NullPointerException.
     */
    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void splashOpensTheOrderInProgressWithItsDriverToContactAndRate() throws Exception {
        OrderFixture.signIn();
        // The returned order number is reused later to query tracking through the API and to build
        // the rating path.
        int order = OrderFixture.place(2, new int[]{201, 6});
        // on its way: the driver can be contacted, and is rated once the order is delivered
        HostRunner.backend().orders.advanceMinutes(6);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Waits until the splash has queued its next activity before OrderFixture.open follows it
        // to the tracking screen.
        HostRunner.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        ActivityController<OrderTrackingActivity> screen = OrderFixture.open(splash, OrderTrackingActivity.class);
        OrderTrackingActivity tracking = screen.get();
        View root = tracking.findViewById(android.R.id.content);
        ImageView route = tracking.findViewById(R.id.route_image);
        // the map comes through Picasso, which hands it over after a delay on its own looper
        HostRunner.waitFor(() -> {
            // Each pass advances the main looper by 250 ms so posted callbacks run, and the wait
            // ends only once the image is both visible and holding a drawable.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return route.getVisibility() == View.VISIBLE && route.getDrawable() != null;
        });
        assertEquals("On its way", text(root, R.id.order_status));
        assertEquals("Your order is on its way.", text(root, R.id.tracking_status));
        // Any text with a two-digit hour and minute passes, such as "Arrives 14:35", so the check
        // does not pin the exact time.
        assertTrue(text(root, R.id.eta).matches(".*\\d\\d:\\d\\d.*"));
        assertEquals("Mercado 24h", text(root, R.id.restaurant));
        assertEquals("Calle Mayor 10, 28013 Madrid", text(root, R.id.address));
        // Accepts a total holding a digit, a dot and two decimals, such as "12.50".
        assertTrue(text(root, R.id.total).matches(".*\\d\\.\\d\\d.*"));
        assertTrue(text(root, R.id.driver_name).trim().length() > 0);
        assertTrue(((RatingBar) tracking.findViewById(R.id.driver_rating)).getRating() > 0);
        // Rating is hidden while the order is still on its way.
        assertEquals(View.GONE, tracking.findViewById(R.id.rate_driver).getVisibility());

        OrderFixture.click(tracking, R.id.contact_driver);
        AlertDialog contact = ShadowAlertDialog.getLatestAlertDialog();
        OrderFixture.click(contact.findViewById(R.id.call_driver));
        // getNextStartedActivity consumes the intent, so each click's intent is read straight
        // after that click.
        Intent dial = shadowOf(tracking).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        OrderFixture.click(contact.findViewById(R.id.send_sms));
        Intent sms = shadowOf(tracking).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("sms", sms.getData().getScheme());
        // SMS and dial must carry the same scheme-specific part, so both reach the same number.
        assertEquals(dial.getData().getSchemeSpecificPart(), sms.getData().getSchemeSpecificPart());
        OrderFixture.click(contact.findViewById(R.id.call_restaurant));
        Intent restaurant = shadowOf(tracking).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, restaurant.getAction());
        assertEquals("+34 91 555 0002", restaurant.getData().getSchemeSpecificPart());

        // Once delivered, the driver's rating goes to the driver of this order.
        HostRunner.backend().orders.advanceMinutes(10);
        // The pause and resume is what the test relies on to bring in the new status.
        screen.pause().resume();
        HostRunner.waitFor(() -> text(root, R.id.order_status).equals("Delivered"));
        assertEquals(View.VISIBLE, tracking.findViewById(R.id.rate_driver).getVisibility());
        OrderFixture.click(tracking, R.id.rate_driver);
        Dialog rate = ShadowDialog.getLatestDialog();
        ((RatingBar) rate.findViewById(R.id.ratingBar)).setRating(3);
        OrderFixture.click(rate.findViewById(R.id.rate));
        // The dialog closing is taken as the sign that the rating was submitted.
        HostRunner.waitFor(() -> !rate.isShowing());
        Integer driver = OrderFixture.api().getOrderTracking(BasicData.getInstance().getClientId(tracking), Integer.toString(order)).execute()
                .body().getData().getTrackingDeliveryMenIdDAO().getId();
        // Builds the rating path from the driver id read back for this order, and requires the
        // response body to contain the expected marker.
        assertTrue(OrderFixture.post("deliverymen/" + driver + "/orders/" + order + "/ratings", "note", "6").contains("1026"));
    }

    @Test
    public void aScheduledOrderIsExpectedAtItsSlot() throws Exception {
        UserMenuActivity menu = OrderFixture.signIn();
        int order = OrderFixture.placeAt(3, 2, new int[]{201, 6});
        OrderFixture.click(menu, R.id.menu_orders_tracking);
        OrderTrackingActivity tracking = HostRunner.waitForNext(HostRunner.next(menu));
        View root = tracking.findViewById(android.R.id.content);
        // A non-empty status means the screen has loaded tracking data before the ETA is compared.
        HostRunner.waitFor(() -> !text(root, R.id.order_status).isEmpty());
        String slot = OrderFixture.api().getOrderTracking(BasicData.getInstance().getClientId(tracking), Integer.toString(order)).execute()
                .body().getData().getDeliverytime();
        // The slot's offset is parsed by Z, as in +0000, and moved into the system zone, so a
        // 12:00 slot at +0000 viewed in a +0200 zone is expected as 14:00 in the "dd MMM yyyy
        // HH:mm" form of the default locale.
        String local = ZonedDateTime.parse(slot, DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ")).withZoneSameInstant(ZoneId.systemDefault())
                .format(DateTimeFormatter.ofPattern("dd MMM yyyy HH:mm", Locale.getDefault()));
        assertEquals(tracking.getString(R.string.order_tracking_eta, local), text(root, R.id.eta));
    }
}
