/*
 * Checks the ongoing-orders screen opened from the account menu, with orders placed through the
 * API and aged on the backend's order clock. With one ongoing order the screen starts that order's
 * tracking and finishes itself. With more, it lists them newest first, and each row says whether
 * its order is on route. The tests also check three things: the list reloads when the screen
 * returns to the front, rows shifted by a new order show each order's own status, and a page that
 * failed to load is asked for again.
 */
package market.ri.com.restoinmarket.activities.profile;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ri.restoin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import market.ri.com.restoinmarket.CustomApplication;
import market.ri.com.restoinmarket.HostRunner;
import market.ri.com.restoinmarket.activities.cart.OrderTrackingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(HostRunner.class)
public class OrdersTrackingActivityTest {

    @Test
    public void ongoingOrdersOpenTheOnlyOneAtOnceAndOtherwiseListTheCurrentOnes() throws Exception {
        UserMenuActivity menu = OrderFixture.signIn();
        int first = OrderFixture.place(2, new int[]{201, 6});
        OrderFixture.click(menu, R.id.menu_orders_tracking);
        OrdersTrackingActivity single = HostRunner.next(menu);
        OrderTrackingActivity tracking = HostRunner.waitForNext(single);
        // The forwarded tracking screen carries the single order's id as a string extra, and the
        // list screen is finishing.
        assertEquals(Integer.toString(first), tracking.getIntent().getStringExtra(CustomApplication.ORDER_ID));
        assertTrue(single.isFinishing());

        // Six minutes on, the first order is on route, while an order placed after it is not.
        HostRunner.backend().orders.advanceMinutes(6);
        OrderFixture.place(2, new int[]{202, 5});
        OrderFixture.click(menu, R.id.menu_orders_tracking);
        ActivityController<OrdersTrackingActivity> screen = OrderFixture.open(menu, OrdersTrackingActivity.class);
        OrdersTrackingActivity orders = screen.get();
        RecyclerView list = orders.findViewById(R.id.orders_list);
        // Two ongoing orders are listed instead of forwarded.
        HostRunner.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Row 1 is the older order, on route; row 0 is the newest, not yet on route.
        assertEquals(orders.getString(R.string.on_route_tag),
                ((TextView) OrderFixture.row(list, 1).findViewById(R.id.order_status)).getText().toString());
        assertEquals(orders.getString(R.string.not_on_route_tag),
                ((TextView) OrderFixture.row(list, 0).findViewById(R.id.order_status)).getText().toString());

        // Back from an order's tracking, the screen shows the orders as they are now.
        OrderFixture.click(OrderFixture.row(list, 0).findViewById(R.id.order_container));
        // Tapping the row's container starts tracking for that order.
        assertEquals(OrderTrackingActivity.class.getName(), shadowOf(orders).getNextStartedActivity().getComponent().getClassName());
        OrderFixture.place(2, new int[]{203, 11});
        // An order placed while tracking was open, followed by a return through restart, must
        // reload the list to three rows.
        screen.pause().stop().restart().start().resume();
        HostRunner.waitFor(() -> list.getAdapter().getItemCount() == 3);
    }

    @Test
    public void aRowShownAgainForAnOrderNotOnItsWaySaysSo() throws Exception {
        UserMenuActivity menu = OrderFixture.signIn();
        OrderFixture.place(2, new int[]{201, 6});
        // After six minutes the first order is on route and the second, placed next, is not.
        HostRunner.backend().orders.advanceMinutes(6);
        OrderFixture.place(2, new int[]{202, 5});
        OrderFixture.click(menu, R.id.menu_orders_tracking);
        ActivityController<OrdersTrackingActivity> screen = OrderFixture.open(menu, OrdersTrackingActivity.class);
        RecyclerView list = screen.get().findViewById(R.id.orders_list);
        HostRunner.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Binding row 1 first means that position has been drawn with the on-route order before
        // the list shifts.
        OrderFixture.row(list, 1);
        // a third order comes first, so the rows move down one place
        OrderFixture.place(2, new int[]{203, 11});
        // Pause and resume alone, without a stop, reload the list.
        screen.pause().resume();
        HostRunner.waitFor(() -> list.getAdapter().getItemCount() == 3);
        String[] shown = new String[3];
        for (int i = 0; i < 3; i++) {
            shown[i] = ((TextView) OrderFixture.row(list, i).findViewById(R.id.order_status)).getText().toString();
        }
        String not = menu.getString(R.string.not_on_route_tag), on = menu.getString(R.string.on_route_tag);
        // Newest first: the two recent orders are not on route, and the six-minute-old one at the
        // bottom is.
        assertEquals(Arrays.asList(not, not, on), Arrays.asList(shown));
    }

    @Test
    public void aPageThatFailsToLoadIsAskedForAgainOnTheNextScroll() throws Exception {
        UserMenuActivity menu = OrderFixture.signIn();
        // The oldest order, at provider 1, is placed before the ten orders at provider 2.
        OrderFixture.place(1, new int[]{101, 2, 151, 155}, new int[]{105, 4});
        for (int i = 0; i < 10; i++) {
            OrderFixture.place(2, new int[]{201, 6});
        }
        // The oldest order, alone on the second page, cannot be answered for a while.
        JsonObject provider = HostRunner.backend().catalogue.provider(1);
        // Removing provider 1's logo from the catalogue makes that order's answer fail; it is put
        // back whether or not the checks pass.
        JsonElement logo = provider.remove("logo");
        // Declared outside the try so the same screen is still in reach after the logo is
        // restored.
        OrdersTrackingActivity orders;
        try {
            OrderFixture.click(menu, R.id.menu_orders_tracking);
            orders = HostRunner.next(menu);
            RecyclerView first = orders.findViewById(R.id.orders_list);
            // The first page holds the ten newest orders, all from provider 2.
            HostRunner.waitFor(() -> first.getAdapter() != null && first.getAdapter().getItemCount() == 10);
            // Reaching the last row asks for the second page, and that request fails with the
            // generic error toast.
            first.scrollToPosition(9);
            HostRunner.waitFor(() -> orders.getString(R.string.generic_error).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            provider.add("logo", logo);
        }
        RecyclerView list = orders.findViewById(R.id.orders_list);
        // A later scroll, here back to the top, asks for the failed page again, which now brings
        // the eleventh order.
        list.scrollToPosition(0);
        HostRunner.waitFor(() -> list.getAdapter().getItemCount() == 11);
    }
}
