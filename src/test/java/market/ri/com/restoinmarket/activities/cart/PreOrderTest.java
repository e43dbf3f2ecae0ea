/*
 * Robolectric tests of the cart review screen at a fixed 360x640 dp size, reusing the provider
 * screen helpers of ProviderDetailTest. Static helpers fill a cart by tapping products on a
 * provider's screen and open the review through the cart bar. They drive the review's RecyclerView
 * with synthetic touch events for taps and swipes. The tests check the lines, options and totals,
 * the minimum-order warning, swipe delete with undo, delete-all, routing of guests and clients at
 * checkout, and merging of equal lines, reading the stored cart back through ManageCartHelper. Row
 * positions are read only after layout has run on the review.
 */
package market.ri.com.restoinmarket.activities.cart;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ri.restoin.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;

import market.ri.com.restoinmarket.HostRunner;
import market.ri.com.restoinmarket.activities.profile.RegisterActivity;
import market.ri.com.restoinmarket.activities.providers.ProviderDetailActivity;
import market.ri.com.restoinmarket.activities.providers.ProviderDetailTest;
import market.ri.com.restoinmarket.helper.ManageCartHelper;
import market.ri.com.restoinmarket.helper.ManageUserProfileHelper;
import market.ri.com.restoinmarket.networking.core.RestoInApiService;
import market.ri.com.restoinmarket.networking.core.RetrofitManager;
import market.ri.com.restoinmarket.networking.dao.order.OrderItem;
import market.ri.com.restoinmarket.networking.dao.order.OrderItems;

import static market.ri.com.restoinmarket.activities.providers.ProviderDetailTest.click;
import static market.ri.com.restoinmarket.activities.providers.ProviderDetailTest.layout;
import static market.ri.com.restoinmarket.activities.providers.ProviderDetailTest.tapProduct;
import static market.ri.com.restoinmarket.activities.providers.ProviderDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(HostRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PreOrderTest {

    @After
    public void close() {
        // Cleanup is delegated to a fresh ProviderDetailTest instance so these tests are torn down
        // the same way as the provider screen tests.
        new ProviderDetailTest().close();
    }

    /** A cart filled on the provider's screen: each product added once with the given quantity. */
    static ProviderDetailActivity shop(String provider, String product, int quantity, String... more) {
        ProviderDetailActivity detail = ProviderDetailTest.open(ProviderDetailTest.home(), provider);
        add(detail, product, quantity);
        // Only the first product takes the quantity, and each product in more is added with a
        // quantity of 1.
        for (String other : more) {
            add(detail, other, 1);
        }
        return detail;
    }

    static void add(ProviderDetailActivity detail, String product, int quantity) {
        Dialog dialog = tapProduct(detail, product);
        // The product dialog starts at one unit, so quantity 3 needs two clicks on add_icon, while
        // quantity 0 or 1 makes no clicks and still adds a single unit.
        for (int i = 1; i < quantity; i++) {
            click(dialog.findViewById(R.id.add_icon));
        }
        click(dialog.findViewById(R.id.cart_tag));
    }

    /** Taps the cart bar of the provider's screen. */
    static PreOrderActivity review(ProviderDetailActivity detail) {
        click(detail.findViewById(R.id.quantity_container));
        // HostRunner.next yields the activity started by the cart bar tap, and layout gives its
        // rows real positions for line and touch.
        PreOrderActivity review = HostRunner.next(detail);
        layout(review);
        return review;
    }

    static View line(PreOrderActivity review, int position) {
        // findViewHolderForAdapterPosition gives null for a position without a laid-out holder, so
        // reading itemView then fails with a NullPointerException.
        return ((RecyclerView) review.findViewById(R.id.items)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Touches the cart list from (x, y) to (x + dx, y) in its own coordinates; dx 0 is a tap. */
    static void touch(PreOrderActivity review, float x, float y, float dx) {
        RecyclerView list = review.findViewById(R.id.items);
        // All events share one down time, with moves at +20 and +40 ms and the release at +50 ms.
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // A dx of 180 moves to x + 90 and then x + 180, while a dx of 0 sends only down and up at
        // the same point, which is a tap.
        if (dx != 0) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, x + dx / 2, y, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x + dx, y, 0));
        // Idling 500 ms lets the list finish its posted work before the caller reads it.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Swipes the line away and taps the view of its undo row (txt_delete or txt_undo). */
    static void swipeThenTap(PreOrderActivity review, int position, int undoViewId) {
        View row = line(review, position);
        // The swipe runs along the row's vertical middle from x 20, over 60 percent of its width,
        // so a 600 px row is dragged 360 px.
        float y = row.getTop() + row.getHeight() / 2f;
        touch(review, 20, y, row.getWidth() * 0.6f);
        layout(review);
        View target = row.findViewById(undoViewId);
        // Fails early if the swipe did not reveal the undo row.
        assertTrue(target.isShown());
        View undo = (View) target.getParent();
        // The tap's x adds the left of the target's parent to the target's own left and half its
        // width, hitting the target's centre, and it reuses the row's middle for y.
        touch(review, undo.getLeft() + target.getLeft() + target.getWidth() / 2f, y, 0);
        layout(review);
    }

    static String euros(double value) {
        // Expected amounts go through the same helpers as the screen's, so formatting matches
        // without being hard-coded.
        return ManageCartHelper.concatCurrency("€", ManageCartHelper.doubleToString(value));
    }

    @Test
    public void reviewListsLinesWithOptionsAndEditsOneByTap() {
        ProviderDetailActivity detail = ProviderDetailTest.open(ProviderDetailTest.home(), "Burger Gran Vía");
        Dialog dialog = tapProduct(detail, "Classic burger");
        // The line gets the Medium option, one Bacon and a comment, which the review and the edit
        // dialog must both show.
        click(ProviderDetailTest.value(dialog, "Medium").findViewById(R.id.option_check));
        click(ProviderDetailTest.value(dialog, "Bacon").findViewById(R.id.option_plus));
        ((TextView) dialog.findViewById(R.id.comment)).setText("no onion");
        click(dialog.findViewById(R.id.cart_tag));
        PreOrderActivity review = review(detail);

        View row = line(review, 0);
        assertEquals("1", ((TextView) row.findViewById(R.id.quantity)).getText().toString());
        assertEquals("Classic burger", ((TextView) row.findViewById(R.id.product_name)).getText().toString());
        ViewGroup options = row.findViewById(R.id.product_options_container);
        // The line shows three option rows, and the first of them holds the comment.
        assertEquals(3, options.getChildCount());
        assertEquals("no onion", ((TextView) options.getChildAt(0).findViewById(R.id.option_name)).getText().toString());
        assertEquals(euros(11.1), text(review, R.id.total_quantity));
        assertEquals(View.GONE, review.findViewById(R.id.min_amount_order_message).getVisibility());

        // A tap with dx 0 in the middle of the row opens the edit dialog, filled with the line's
        // choices.
        touch(review, 20, row.getTop() + row.getHeight() / 2f, 0);
        Dialog edit = ShadowDialog.getLatestDialog();
        assertTrue(edit.isShowing());
        assertTrue(((CheckBox) ProviderDetailTest.value(edit, "Medium").findViewById(R.id.option_check)).isChecked());
        assertEquals("1", ((TextView) ProviderDetailTest.value(edit, "Bacon").findViewById(R.id.option_counter)).getText().toString());
        click(edit.findViewById(R.id.add_icon));
        click(edit.findViewById(R.id.cart_tag));
        layout(review);
        // One more unit doubles the line, so 11.1 becomes 22.2, and the stored cart must hold
        // quantity 2 as well.
        assertEquals("2", ((TextView) line(review, 0).findViewById(R.id.quantity)).getText().toString());
        assertEquals(euros(22.2), text(review, R.id.total_quantity));
        assertEquals(2, ManageCartHelper.retrieveCart(review).getItems().get(0).getQuantity().intValue());
    }

    @Test
    public void belowTheCityMinimumWarnsAndStopsCheckout() {
        // A single Cola stays under the minimum, so the warning shows the minimum appended as "
        // 10.0 €".
        PreOrderActivity review = review(shop("Pizzeria Sol", "Cola", 1));
        TextView warning = review.findViewById(R.id.min_amount_order_message);
        assertEquals(View.VISIBLE, warning.getVisibility());
        assertEquals(review.getString(R.string.not_minimum_order) + " 10.0 €", warning.getText().toString());
        // The checkout button is greyed, yet a click still shows an error dialog and starts no
        // activity.
        assertEquals(ContextCompat.getColor(review, R.color.grey_color), ((ColorDrawable) review.findViewById(R.id.checkout_tag).getBackground()).getColor());
        click(review.findViewById(R.id.checkout_tag));
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertEquals(review.getString(R.string.not_minimum_order), ((TextView) error.findViewById(com.facebook.R.id.message)).getText().toString());
        assertNull(shadowOf(review).getNextStartedActivity());
    }

    @Test
    public void swipeDeletesALineUnlessUndone() {
        PreOrderActivity review = review(shop("Pizzeria Sol", "Cola", 2, "Mineral water"));
        swipeThenTap(review, 0, R.id.txt_undo);
        assertEquals(2, ManageCartHelper.retrieveCart(review).getItems().size());
        swipeThenTap(review, 0, R.id.txt_delete);
        OrderItems cart = ManageCartHelper.retrieveCart(review);
        assertEquals(1, cart.getItems().size());
        assertEquals("Mineral water", cart.getItems().get(0).getProductName());
        assertEquals(euros(1.5), text(review, R.id.total_quantity));
    }

    @Test
    public void deleteAllAsksThenEmptiesTheCart() {
        PreOrderActivity review = review(shop("Mercado 24h", "Milk 1 L", 1));
        click(review.findViewById(R.id.delete_icon));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(review.getString(R.string.delete_all_cart_items_text), ((TextView) ask.findViewById(com.facebook.R.id.message)).getText().toString());
        // Confirming removes the stored cart entirely, so retrieveCart returns null, and the
        // review finishes.
        click(ask.findViewById(R.id.positive_button));
        assertNull(ManageCartHelper.retrieveCart(review));
        assertTrue(review.isFinishing());
    }

    @Test
    public void checkoutRegistersGuestsAndTakesClientsToCheckout() throws IOException {
        PreOrderActivity review = review(shop("Mercado 24h", "Eggs x12", 4));
        // Clearing the login makes the user a guest, so checkout leads to registration.
        ManageUserProfileHelper.flushLoginData(review);
        click(review.findViewById(R.id.checkout_tag));
        Intent next = shadowOf(review).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        try {
            RestoInApiService service = RetrofitManager.getInstance(review).getRetrofit().create(RestoInApiService.class);
            // After a real login is saved, the same checkout button leads to CheckoutActivity.
            ManageUserProfileHelper.saveLoginData(service.doLogin("ana@example.com", "secret1").execute().body(), review);
            click(review.findViewById(R.id.checkout_tag));
            next = shadowOf(review).getNextStartedActivity();
            assertEquals(CheckoutActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            // The finally block clears the login so later tests start as a guest even when an
            // assertion fails.
            ManageUserProfileHelper.flushLoginData(review);
        }
    }

    @Test
    public void equalLinesMergeWithTheirQuantities() {
        ProviderDetailActivity detail = shop("Mercado 24h", "Eggs x12", 2, "Milk 1 L");
        OrderItems cart = ManageCartHelper.retrieveCart(detail);
        OrderItem eggs = cart.getItems().get(0);
        // A second eggs line with quantity 3 is saved beside the first two lines.
        cart.getItems().add(new OrderItem(eggs.getProductId(), "", eggs.getOptions(), 3, eggs.getProductName(), eggs.getPrice(), eggs.getMarketId(), eggs.getProductDAO()));
        ManageCartHelper.saveCart(detail, cart);
        PreOrderActivity review = review(detail);
        // The review merges it with the first eggs line, keeping two lines and a quantity of 2 + 3
        // = 5, which makes a total of 5 × 2.79 + 0.99 = 14.94.
        assertEquals(2, ((RecyclerView) review.findViewById(R.id.items)).getAdapter().getItemCount());
        assertEquals("5", ((TextView) line(review, 0).findViewById(R.id.quantity)).getText().toString());
        assertEquals(euros(5 * 2.79 + 0.99), text(review, R.id.total_quantity));
    }
}
