/*
 * Exercises the repeat screen, which rebuilds a past order from the history as editable lines.
 * openRepeat walks from the menu to the history, taps the newest row and waits for a given number
 * of lines. text and message read a TextView under a view or inside a dialog. The tests follow
 * prices through a tap, a swipe-to-delete and checkout into the saved cart. They also check that
 * products gone from the menu are reported and left out, and that an order which fails to load
 * leads only to the empty-cart dialog.
 */
package market.ri.com.restoinmarket.activities.profile;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ri.restoin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import market.ri.com.restoinmarket.CustomApplication;
import market.ri.com.restoinmarket.HostRunner;
import market.ri.com.restoinmarket.activities.cart.CheckoutActivity;
import market.ri.com.restoinmarket.helper.ManageCartHelper;
import market.ri.com.restoinmarket.networking.dao.order.OrderItem;
import market.ri.com.restoinmarket.networking.dao.order.OrderItems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(HostRunner.class)
public class OrderRepeatActivityTest {

    /** Opens the history from the menu and taps its newest order; answers the repeat screen once its lines are shown. */
    private static OrderRepeatActivity openRepeat(UserMenuActivity menu, int lines) {
        OrderFixture.click(menu, R.id.menu_order_history);
        OrderHistoryActivity history = HostRunner.next(menu);
        // Row 0 is the newest order; tapping it starts the repeat screen for that order.
        OrderFixture.click(OrderFixture.row(history.findViewById(R.id.orders_list), 0));
        OrderRepeatActivity repeat = HostRunner.next(history);
        RecyclerView list = repeat.findViewById(R.id.orders_list);
        // Waiting for exactly lines rows means the order's answer has been bound, not just an
        // empty adapter.
        HostRunner.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == lines);
        return repeat;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String message(Dialog dialog) {
        // Searching the decor view finds the message inside the dialog's own layout.
        return text(dialog.getWindow().getDecorView(), R.id.message);
    }

    @Test
    public void repeatRebuildsTheOrderToEditSwipeAndPutInTheCart() throws Exception {
        UserMenuActivity menu = OrderFixture.signIn();
        // Provider 1: product 101 twice with options 152 and 153, then one each of 104 and 105;
        // the rows follow this order.
        OrderFixture.place(1, new int[]{101, 2, 152, 153}, new int[]{104, 1}, new int[]{105, 1});
        HostRunner.backend().orders.advanceMinutes(16);
        OrderRepeatActivity repeat = openRepeat(menu, 3);
        RecyclerView list = repeat.findViewById(R.id.orders_list);
        // Extras count once per unit, as in the cart: 2 x (8.50 + 3.00 + 1.00) + 2.00 + 1.50
        assertTrue(text(repeat.getWindow().getDecorView(), R.id.total_quantity).contains("28.50"));

        View cola = OrderFixture.row(list, 1);
        // A touch at the row's centre with no movement acts as a tap, which opens the product
        // dialog for that line.
        OrderFixture.touch(list, cola, cola.getWidth() / 2f, 0);
        Dialog product = ShadowDialog.getLatestDialog();
        // One more unit, then confirming, puts the line at 2 and adds 2.00: 28.50 + 2.00 = 30.50.
        OrderFixture.click(product.findViewById(R.id.add_icon));
        OrderFixture.click(product.findViewById(R.id.cart_tag));
        assertEquals("2", text(OrderFixture.row(list, 1), R.id.quantity));
        assertTrue(text(repeat.getWindow().getDecorView(), R.id.total_quantity).contains("30.50"));

        View water = OrderFixture.row(list, 2);
        // A drag of 0.6 of the row width, starting a quarter of the way in, swipes the row open
        // and shows its delete button.
        OrderFixture.touch(list, water, water.getWidth() / 4f, water.getWidth() * 0.6f);
        View delete = water.findViewById(R.id.txt_delete);
        int[] at = new int[2], origin = new int[2];
        delete.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        // The delete button's centre is converted from window coordinates to the list's own, since
        // the list receives the events.
        OrderFixture.touch(list, water, at[0] - origin[0] + delete.getWidth() / 2f, 0);
        HostRunner.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Deleting the 1.50 line gives 30.50 - 1.50 = 29.00.
        assertTrue(text(repeat.getWindow().getDecorView(), R.id.total_quantity).contains("29.00"));

        // The edit saved a cart, so repeating asks before replacing it.
        OrderFixture.click(repeat, R.id.checkout_tag);
        // The confirmation text must have its placeholder filled in.
        assertFalse(message(ShadowDialog.getLatestDialog()).contains("%s"));
        OrderFixture.click(ShadowDialog.getLatestDialog().findViewById(R.id.positive_button));
        // Checkout's subtotal is the repeat screen's total, without the deleted line.
        CheckoutActivity checkout = HostRunner.next(repeat);
        assertTrue(text(checkout.getWindow().getDecorView(), R.id.price_quantity).contains("29.00"));
        OrderItems cart = ManageCartHelper.retrieveCart(repeat);
        // The saved cart keeps the two remaining lines in order, each at quantity 2: 101 as
        // ordered and 104 after the edit.
        assertEquals(2, cart.getItems().size());
        assertEquals(Integer.valueOf(101), cart.getItems().get(0).getProductId());
        assertEquals(Integer.valueOf(104), cart.getItems().get(1).getProductId());
        for (OrderItem item : cart.getItems()) {
            assertEquals(Integer.valueOf(2), item.getQuantity());
        }
    }

    @Test
    public void linesNoLongerOnTheMenuAreListedAsNotAvailableAndLeftOut() throws Exception {
        UserMenuActivity menu = OrderFixture.signIn();
        // Here 101 is ordered twice with options 151 and 155, and 105 four times.
        OrderFixture.place(1, new int[]{101, 2, 151, 155}, new int[]{105, 4});
        HostRunner.backend().orders.advanceMinutes(16);
        // The product is removed from the second menu section of provider 1 in the backend's
        // catalogue, so the repeat screen no longer finds it.
        JsonArray drinks = HostRunner.backend().catalogue.provider(1).getAsJsonArray("menu").get(1).getAsJsonObject().getAsJsonArray("products");
        JsonElement water = drinks.remove(1);
        try {
            // Only the line still on the menu is listed, and a dialog names the missing product.
            OrderRepeatActivity repeat = openRepeat(menu, 1);
            assertTrue(message(ShadowDialog.getLatestDialog()).contains("Mineral water"));
            assertEquals("Margherita", text(OrderFixture.row(repeat.findViewById(R.id.orders_list), 0), R.id.product_name));
            // The total counts only the Margherita line with its options; the four removed units
            // add nothing.
            assertTrue(text(repeat.getWindow().getDecorView(), R.id.total_quantity).contains("20.00"));
        } finally {
            // The product is put back whether or not the checks pass.
            drinks.add(water);
        }
    }

    @Test
    public void anOrderThatCannotBeLoadedShowsTheEmptyCartOnce() throws Exception {
        UserMenuActivity menu = OrderFixture.signIn();
        // The screen is started directly with order id 1 rather than from the history; the wait
        // below shows that its load fails with the generic error toast.
        Intent intent = new Intent(menu, OrderRepeatActivity.class).putExtra(CustomApplication.ORDER_ID, "1");
        OrderRepeatActivity repeat = Robolectric.buildActivity(OrderRepeatActivity.class, intent).setup().get();
        HostRunner.waitFor(() -> repeat.getString(R.string.generic_error).equals(ShadowToast.getTextOfLatestToast()));
        // With no lines loaded, checkout shows the empty-cart dialog.
        OrderFixture.click(repeat, R.id.checkout_tag);
        Dialog empty = ShadowDialog.getLatestDialog();
        assertEquals(repeat.getString(R.string.empty_cart), message(empty));
        OrderFixture.click(empty.findViewById(R.id.positive_button));
        // After confirming, no dialog is left showing and no screen has been started.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(repeat).getNextStartedActivity());
    }
}
