/*
 * Drives the order history screen for a newly signed-in client whose orders are placed through the
 * API and then aged on the backend's order clock. The first test checks that a second page is
 * added once and that a restart does not add it again. It then checks that rating an order leads
 * to a follow-up alert and a store page, and that a rated order is not rated again. The second
 * test checks that a saved rating and comment are shown back on the row and in the rating dialog.
 */
package market.ri.com.restoinmarket.activities.profile;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import com.ri.restoin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import market.ri.com.restoinmarket.HostRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(HostRunner.class)
public class OrderHistoryActivityTest {

    /** Lifts a finger from the order's stars, which opens its rating. */
    private static Dialog touchStars(RecyclerView list, int position) {
        RatingBar stars = OrderFixture.row(list, position).findViewById(R.id.ratingBar);
        // Only an ACTION_UP is sent, at a point inside the bar; idling the main looper lets the
        // dialog it opens show before the latest dialog is read.
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Opens a new history screen from the menu and waits until the adapter holds exactly count
     * orders, so rows are read only after the answer is bound.
     */
    private static RecyclerView open(UserMenuActivity menu, int count) {
        OrderFixture.click(menu, R.id.menu_order_history);
        RecyclerView list = OrderFixture.open(menu, OrderHistoryActivity.class).get().findViewById(R.id.orders_list);
        HostRunner.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return list;
    }

    @Test
    public void historyPagesDeliveredOrdersOnceAndAnOrderIsRatedOnce() throws Exception {
        UserMenuActivity menu = OrderFixture.signIn();
        // 21 orders fill a first page of 20 and leave one order for a second page.
        for (int i = 0; i < 21; i++) {
            OrderFixture.place(2, new int[]{201, 6});
        }
        // Moves the backend's orders 16 minutes on; after that the history lists them.
        HostRunner.backend().orders.advanceMinutes(16);
        OrderFixture.click(menu, R.id.menu_order_history);
        ActivityController<OrderHistoryActivity> screen = OrderFixture.open(menu, OrderHistoryActivity.class);
        OrderHistoryActivity history = screen.get();
        RecyclerView list = history.findViewById(R.id.orders_list);
        HostRunner.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20);
        // Reaching the last row of the first page makes the screen ask for the next page, which
        // brings the single 21st order.
        list.scrollToPosition(19);
        HostRunner.waitFor(() -> list.getAdapter().getItemCount() == 21);
        // A full stop and restart must not add the pages again; settle runs the looper for a
        // second so that a late answer would show before the count is checked.
        screen.pause().stop().restart().start().resume();
        OrderFixture.settle();
        assertEquals(21, list.getAdapter().getItemCount());
        list.scrollToPosition(0);

        // Rating 4.5 stars asks for a store rating, which opens the store page.
        assertEquals(0f, ((RatingBar) OrderFixture.row(list, 0).findViewById(R.id.ratingBar)).getRating(), 0);
        // The earlier alert is kept so the wait below can tell when the follow-up alert has been
        // shown.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        OrderFixture.click(touchStars(list, 0).findViewById(R.id.rate));
        HostRunner.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        OrderFixture.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        Intent store = shadowOf(history).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("id=com.ri.restoin"));

        // The same order, rated now, is not rated again.
        RecyclerView again = open(menu, 20);
        // A fresh screen waits only for the first page of 20; its first row's stars now show the
        // saved rating.
        assertTrue(((RatingBar) OrderFixture.row(again, 0).findViewById(R.id.ratingBar)).getRating() > 0);
        OrderFixture.click(touchStars(again, 0).findViewById(R.id.rate));
        // Touching the stars of the rated order and pressing rate gives only the already-rated
        // toast.
        assertEquals(history.getString(R.string.previouslly_rated), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOrderShowsTheRatingAndCommentGivenToIt() throws Exception {
        UserMenuActivity menu = OrderFixture.signIn();
        OrderFixture.place(2, new int[]{201, 6});
        HostRunner.backend().orders.advanceMinutes(16);
        // With one order, the history holds a single row, and its stars open the editable rating
        // dialog.
        Dialog rate = touchStars(open(menu, 1), 0);
        ((RatingBar) rate.findViewById(R.id.ratingBar)).setRating(3.5f);
        ((EditText) rate.findViewById(R.id.comment)).setText("Fries were cold");
        OrderFixture.click(rate.findViewById(R.id.rate));
        // Waiting for the dialog to close lets the rating request finish before the history is
        // opened again.
        HostRunner.waitFor(() -> !rate.isShowing());

        RecyclerView again = open(menu, 1);
        assertEquals(3.5f, ((RatingBar) OrderFixture.row(again, 0).findViewById(R.id.ratingBar)).getRating(), 0);
        Dialog rated = touchStars(again, 0);
        // For a rated order the dialog shows its saved value in the ratingBarNoEdit bar, with the
        // comment in the same comment field.
        assertEquals(3.5f, ((RatingBar) rated.findViewById(R.id.ratingBarNoEdit)).getRating(), 0);
        assertEquals("Fries were cold", ((EditText) rated.findViewById(R.id.comment)).getText().toString());
    }
}
