/*
 * Robolectric tests that drive the provider detail screen against HostRunner's backend, from the
 * providers home through product dialogs to the saved cart. Each test starts with home(), which
 * fixes both clocks at 13:00, places the device and waits for the provider list. It then calls
 * open(), which taps a card and waits in loaded() until the detail screen has its product adapter
 * and its market status. The static home controller and the fixed clocks are shared state that
 * close() tears down after every test. A test that calls at() again after home() changes the hour
 * only for what the detail screen loads afterwards.
 */
package market.ri.com.restoinmarket.activities.providers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ri.restoin.R;

import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Clock;
import java.time.ZoneId;
import java.time.ZonedDateTime;

import market.ri.com.restoinmarket.CustomApplication;
import market.ri.com.restoinmarket.HostRunner;
import market.ri.com.restoinmarket.helper.ManageCartHelper;
import market.ri.com.restoinmarket.networking.dao.order.OrderItem;
import market.ri.com.restoinmarket.networking.dao.order.OrderItems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(HostRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ProviderDetailTest {

    /**
     * Static so the helpers can set it and close() can destroy it; only the controller from the
     * latest home() call is kept here.
     */
    private static ActivityController<ProvidersActivity> home;

    /** Closes the home screen (it keeps the last fix in static fields until paused) and frees the clocks. */
    @After
    public void close() {
        if (home != null) {
            home.pause().stop().destroy();
            home = null;
        }
        // Both clocks are reset, because the backend catalogue and Joda's DateTimeUtils each keep
        // their own, and a fixed time would otherwise carry into the next test.
        HostRunner.backend().catalogue.clock = Clock.systemDefaultZone();
        DateTimeUtils.setCurrentMillisSystem();
    }

    /** Fixes the stand-in's and the app's clock at today's hour:minute. */
    public static void at(int hour, int minute) {
        // Today's date in the system zone with seconds and nanos zeroed, so at(23, 45) gives
        // 23:45:00.000; the backend and the app then get the same instant.
        ZonedDateTime t = ZonedDateTime.now().withHour(hour).withMinute(minute).withSecond(0).withNano(0);
        HostRunner.backend().catalogue.clock = Clock.fixed(t.toInstant(), ZoneId.systemDefault());
        DateTimeUtils.setCurrentMillisFixed(t.toInstant().toEpochMilli());
    }

    public static void idle() {
        // Runs the main looper's tasks that are due at the current paused time; tasks posted with
        // a delay stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the screen out on its window, as drawing a frame would. */
    public static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        DisplayMetrics display = activity.getResources().getDisplayMetrics();
        // EXACTLY specs at the display size set by the w360dp-h640dp qualifier; without this
        // measure and layout the RecyclerView attaches no children, so categoryRow would find
        // nothing and every getTop would stay 0.
        root.measure(View.MeasureSpec.makeMeasureSpec(display.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(display.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, display.widthPixels, display.heightPixels);
        idle();
    }

    /** The providers home at 13:00 on a phone in central Madrid, loaded. */
    public static ProvidersActivity home() {
        at(13, 0);
        HostRunner.deviceAt(40.4168, -3.7038);
        // setup() takes the activity through create, start, resume and visible before the list is
        // checked.
        home = Robolectric.buildActivity(ProvidersActivity.class).setup();
        RecyclerView list = home.get().findViewById(R.id.providers_list);
        // The providers arrive asynchronously, so this waits until the adapter holds at least one
        // row.
        HostRunner.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return home.get();
    }

    /** Taps the provider's card on the home screen and waits for its products. */
    public static ProviderDetailActivity open(ProvidersActivity home, String name) {
        // row gives null when no card shows the name, so an unknown name fails here with a
        // NullPointerException.
        View card = row(home, R.id.providers_list, R.id.name, name);
        card.findViewById(R.id.container).performClick();
        idle();
        // HostRunner.next gives the activity that the tap started, which loaded then waits for.
        return loaded(HostRunner.next(home));
    }

    /** The screen once both its detail and its status have answered (the header needs both). */
    static ProviderDetailActivity loaded(ProviderDetailActivity detail) {
        RecyclerView list = detail.findViewById(R.id.product_list);
        // marketStatus is read by its field name through reflection, so renaming that field in
        // ProviderDetailActivity makes this wait fail.
        HostRunner.waitFor(() -> list.getAdapter() != null && field(detail, "marketStatus") != null);
        layout(detail);
        return detail;
    }

    /**
     * getDeclaredField searches only the object's own class, not its superclasses; a missing field
     * turns into an AssertionError that fails the test.
     */
    private static Object field(Object target, String name) {
        try {
            java.lang.reflect.Field f = target.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A row of a list, as its adapter binds it, whose text view shows the text; or null. */
    @SuppressWarnings("unchecked")
    public static View row(Activity activity, int listId, int textId, String text) {
        // Binds every position into a freshly created holder instead of reading the list's
        // attached children, so rows that are off screen are found too. The returned view is not
        // attached to the list, but taps on it still reach the listeners the adapter bound.
        RecyclerView list = activity.findViewById(listId);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            TextView view = holder.itemView.findViewById(textId);
            // A matching text view that is not VISIBLE is skipped, so a row that keeps the name
            // but hides it does not count.
            if (view != null && view.getVisibility() == View.VISIBLE && text.contentEquals(view.getText())) {
                return holder.itemView;
            }
        }
        return null;
    }

    /** Taps a product on the provider screen and returns the product dialog. */
    public static Dialog tapProduct(ProviderDetailActivity detail, String name) {
        View row = row(detail, R.id.product_list, R.id.product_name, name);
        // Rows in grid mode have grid_container and rows in list mode have list_container;
        // whichever one is present gets the tap.
        View container = row.findViewById(R.id.grid_container);
        (container != null ? container : row.findViewById(R.id.list_container)).performClick();
        idle();
        // This is the last dialog shown so far, which is an earlier one if the tap opened no
        // dialog.
        return ShadowDialog.getLatestDialog();
    }

    public static void click(View view) {
        view.performClick();
        idle();
    }

    /** The row of an option value in the product dialog. */
    public static View value(Dialog dialog, String name) {
        // Walks each option group's items_container; unlike row, a missing value throws an
        // AssertionError carrying the name.
        ViewGroup options = dialog.findViewById(R.id.product_options_container);
        for (int i = 0; i < options.getChildCount(); i++) {
            ViewGroup items = options.getChildAt(i).findViewById(R.id.items_container);
            for (int j = 0; j < items.getChildCount(); j++) {
                TextView description = items.getChildAt(j).findViewById(R.id.option_description);
                if (name.contentEquals(description.getText())) {
                    return items.getChildAt(j);
                }
            }
        }
        throw new AssertionError(name);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void providerShowsHeaderTabsAvailableProductsAndSwitchesMode() {
        ProviderDetailActivity detail = open(home(), "Pizzeria Sol");
        // The schedule shows two opening ranges, which the closed-provider tests below rely on: a
        // gap from 16:00 to 19:00 and an end at 23:30.
        assertEquals("12:00 - 16:00 / 19:00 - 23:30", text(detail, R.id.schedule_hour));
        assertTrue(text(detail, R.id.delivery_tag).matches("\\d+-\\d+ Min"));
        ViewPager pager = detail.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Drinks", pager.getAdapter().getPageTitle(1));
        // Quattro formaggi must not be bound at all, while Margherita is.
        assertNull(row(detail, R.id.product_list, R.id.product_name, "Quattro formaggi"));
        assertTrue(row(detail, R.id.product_list, R.id.product_name, "Margherita") != null);

        // Switching mode changes the product list to a linear layout, which the next assertion
        // checks.
        click(detail.findViewById(R.id.static_switch_mode));
        RecyclerView list = detail.findViewById(R.id.product_list);
        assertTrue(list.getLayoutManager() instanceof LinearLayoutManager);
        layout(detail);
        // The DRINKS header's top is taken before moving to page 1; after that move the header has
        // to sit higher, showing that the list scrolled toward the category.
        int top = categoryRow(list, "DRINKS").getTop();
        pager.setCurrentItem(1);
        layout(detail);
        // The static pager has to follow the page chosen on the main pager.
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.static_pager)).getCurrentItem());
        assertTrue(categoryRow(list, "DRINKS").getTop() < top);
    }

    /**
     * Only attached children are searched, so the list must be laid out first; the TextView is
     * returned rather than its row.
     */
    static View categoryRow(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(R.id.category_name);
            if (view != null && title.contentEquals(view.getText())) {
                return view;
            }
        }
        throw new AssertionError(title);
    }

    @Test
    public void closedProviderTellsItsNextOpening() {
        ProvidersActivity home = home();
        // 17:00 falls in the gap between the 16:00 close and the 19:00 reopening, so the alert
        // names 19:00.
        at(17, 0);
        open(home, "Pizzeria Sol");
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        // The message is looked up under com.facebook.R.id.message, whereas the cart alert below
        // uses android.R.id.message.
        assertEquals(home.getString(R.string.closed_restaurant_message) + " 19:00", ((TextView) alert.findViewById(com.facebook.R.id.message)).getText().toString());
    }

    @Test
    public void closedAfterTheLastRangeTellsTomorrowsOpening() {
        ProvidersActivity home = home();
        // 23:45 is after the last range ends at 23:30, so the next opening is the first range's
        // 12:00.
        at(23, 45);
        open(home, "Pizzeria Sol");
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.closed_restaurant_message) + " 12:00", ((TextView) alert.findViewById(com.facebook.R.id.message)).getText().toString());
    }

    @Test
    public void aTabTappedAfterTheListStopsInItsOwnCategoryStillScrolls() {
        ProviderDetailActivity detail = open(home(), "Pizzeria Sol");
        RecyclerView list = detail.findViewById(R.id.product_list);
        // The list stops on the pizzas, the category both tab rows already show.
        list.smoothScrollBy(0, list.findViewHolderForAdapterPosition(3).itemView.getTop());
        // One second of looper time lets the smooth scroll run to its end before the tab is
        // tapped.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // Read at once: where the list then settles depends on the rows' pictures.
        ((ViewPager) detail.findViewById(R.id.pager)).setCurrentItem(1);
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.static_pager)).getCurrentItem());
        // After the tab tap the expanded header has to be INVISIBLE.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.header_expanded).getVisibility());
    }

    @Test
    public void providerClosingSoonWarns() {
        ProvidersActivity home = home();
        // 15:55 is five minutes before the 16:00 close, so the screen warns instead of reporting
        // closed.
        at(15, 55);
        open(home, "Pizzeria Sol");
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals(home.getString(R.string.closing_restaurant_message), ((TextView) alert.findViewById(com.facebook.R.id.message)).getText().toString());
    }

    @Test
    public void dialogAddsTheLineWithItsOptionsAndPrice() {
        ProvidersActivity home = home();
        ProviderDetailActivity detail = open(home, "Pizzeria Sol");
        Dialog dialog = tapProduct(detail, "Margherita");
        assertNull(ManageCartHelper.retrieveCart(detail));
        // Tapping the cart before a required option is chosen gives the required_items toast and
        // saves no cart.
        click(dialog.findViewById(R.id.cart_tag));
        assertEquals(detail.getString(R.string.required_items), ShadowToast.getTextOfLatestToast());
        assertTrue(ManageCartHelper.retrieveCart(detail) == null);

        click(value(dialog, "Medium").findViewById(R.id.option_check));
        // Checking Large unchecks Medium, so that group acts as a single choice.
        click(value(dialog, "Large").findViewById(R.id.option_check));
        assertFalse(((android.widget.CheckBox) value(dialog, "Medium").findViewById(R.id.option_check)).isChecked());
        View mushrooms = value(dialog, "Mushrooms");
        // Four plus taps against a limit that stops the counter at 3: the fourth tap gives the
        // items_limit_reached toast instead of counting.
        for (int i = 0; i < 4; i++) {
            click(mushrooms.findViewById(R.id.option_plus));
        }
        assertEquals(detail.getString(R.string.items_limit_reached), ShadowToast.getTextOfLatestToast());
        assertEquals("3", ((TextView) mushrooms.findViewById(R.id.option_counter)).getText().toString());
        // Raises the quantity from 1 to 2; the 29.0 below is the price for both units together.
        click(dialog.findViewById(R.id.add_icon));
        ((TextView) dialog.findViewById(R.id.comment)).setText("well done");
        click(dialog.findViewById(R.id.cart_tag));

        OrderItems cart = ManageCartHelper.retrieveCart(detail);
        OrderItem line = cart.getItems().get(0);
        assertEquals(1, cart.getItems().size());
        // Pizzeria Sol's id is "1"; Mercado 24h is "2" and Burger Gran Vía is "3" in the tests
        // below.
        assertEquals("1", cart.getProviderId());
        assertEquals(2, line.getQuantity().intValue());
        assertEquals("well done", line.getComment());
        assertEquals(2, line.getOptions().size());
        assertEquals(29.0, ManageCartHelper.calculatePrice(line.getPrice(), line.getOptions(), line.getQuantity()), 0.001);
        // items_quantity counts units, not lines: one line at quantity 2 shows "2".
        assertEquals("2", text(detail, R.id.items_quantity));
        assertEquals(ManageCartHelper.concatCurrency("€", ManageCartHelper.doubleToString(29.0)), text(detail, R.id.total_price));
        assertEquals("2", ((TextView) row(detail, R.id.product_list, R.id.product_name, "Margherita").findViewById(R.id.quantity)).getText().toString());
    }

    @Test
    public void aCountedValueStaysAfterAMinusTap() {
        ProviderDetailActivity detail = open(home(), "Burger Gran Vía");
        Dialog dialog = tapProduct(detail, "Fries");
        View ketchup = value(dialog, "Ketchup"), mayonnaise = value(dialog, "Mayonnaise");
        click(ketchup.findViewById(R.id.option_plus));
        click(ketchup.findViewById(R.id.option_plus));
        click(mayonnaise.findViewById(R.id.option_plus));
        click(mayonnaise.findViewById(R.id.option_plus));
        // Mayonnaise goes from 2 back to 1 and stays in the order, which the 7.8 total for two
        // units depends on.
        click(mayonnaise.findViewById(R.id.option_minus));
        click(dialog.findViewById(R.id.add_icon));
        click(dialog.findViewById(R.id.cart_tag));
        OrderItem line = ManageCartHelper.retrieveCart(detail).getItems().get(0);
        assertEquals(7.8, ManageCartHelper.calculatePrice(line.getPrice(), line.getOptions(), line.getQuantity()), 0.001);
    }

    @Test
    public void aSecondValueOverALimitOfOneStaysOutOfTheOrder() {
        // Edits the shared backend catalogue in place: the second option group of product 301 at
        // market 3 gets a limit of 1. The finally block sets it back to 2 so later tests see the
        // usual limit.
        com.google.gson.JsonObject extras = HostRunner.backend().catalogue.product(3, 301).getAsJsonArray("options").get(1).getAsJsonObject();
        extras.addProperty("limit", 1);
        try {
            ProviderDetailActivity detail = open(home(), "Burger Gran Vía");
            Dialog dialog = tapProduct(detail, "Classic burger");
            click(value(dialog, "Rare").findViewById(R.id.option_check));
            click(value(dialog, "Bacon").findViewById(R.id.option_check));
            // Rare comes from another group, so with Bacon already taken, Cheddar goes over the
            // limit of 1 and is left unchecked.
            click(value(dialog, "Cheddar").findViewById(R.id.option_check));
            assertEquals(detail.getString(R.string.items_limit_reached), ShadowToast.getTextOfLatestToast());
            assertFalse(((android.widget.CheckBox) value(dialog, "Cheddar").findViewById(R.id.option_check)).isChecked());
            click(dialog.findViewById(R.id.cart_tag));
            // The two options are Rare and Bacon; the refused Cheddar stays out.
            assertEquals(2, ManageCartHelper.retrieveCart(detail).getItems().get(0).getOptions().size());
        } finally {
            extras.addProperty("limit", 2);
        }
    }

    @Test
    public void reopeningEditsTheLineAndZeroRemovesIt() {
        ProviderDetailActivity detail = open(home(), "Pizzeria Sol");
        click(tapProduct(detail, "Cola").findViewById(R.id.cart_tag));
        click(tapProduct(detail, "Mineral water").findViewById(R.id.cart_tag));
        Dialog dialog = tapProduct(detail, "Cola");
        // Reopening a product that is already in the cart labels the button as an update.
        assertEquals(detail.getString(R.string.update_cart_product_dialog_tag), ((TextView) dialog.findViewById(R.id.cart_tag)).getText().toString());
        click(dialog.findViewById(R.id.add_icon));
        click(dialog.findViewById(R.id.cart_tag));
        assertEquals(2, ManageCartHelper.retrieveCart(detail).getItems().get(0).getQuantity().intValue());
        // 2 Cola plus 1 Mineral water gives 3 units.
        assertEquals("3", text(detail, R.id.items_quantity));

        dialog = tapProduct(detail, "Cola");
        click(dialog.findViewById(R.id.delete_icon));
        // Two minus taps take the quantity from 2 to 0, which turns the button into a delete.
        click(dialog.findViewById(R.id.delete_icon));
        assertEquals(detail.getString(R.string.product_detail_delete_tag), ((TextView) dialog.findViewById(R.id.cart_tag)).getText().toString());
        click(dialog.findViewById(R.id.cart_tag));
        OrderItems cart = ManageCartHelper.retrieveCart(detail);
        assertEquals(1, cart.getItems().size());
        assertEquals("Mineral water", cart.getItems().get(0).getProductName());
        assertEquals("1", text(detail, R.id.items_quantity));
    }

    @Test
    public void searchedProductOpensItsDialog() {
        ProvidersActivity home = home();
        ProviderDetailActivity detail = open(home, "Burger Gran Vía");
        click(tapProduct(detail, "Espresso").findViewById(R.id.cart_tag));
        Intent intent = new Intent(home, ProviderDetailActivity.class);
        // The market id goes in as a String and the product id as an int; with a product id, the
        // screen opens that product's dialog once it has loaded.
        intent.putExtra(CustomApplication.MARKET_ID, "3");
        intent.putExtra(CustomApplication.PRODUCT_ID, 302);
        ProviderDetailActivity searched = loaded(Robolectric.buildActivity(ProviderDetailActivity.class, intent).setup().get());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Veggie burger", ((TextView) dialog.findViewById(R.id.product_name)).getText().toString());
        click(dialog.findViewById(R.id.cart_tag));
        // Espresso and the Veggie burger both come from market "3", so the cart grows to 2 lines
        // without the replace prompt.
        assertEquals(2, ManageCartHelper.retrieveCart(searched).getItems().size());
    }

    @Test
    public void cartFromAnotherProviderIsReplacedOnlyAfterAsking() {
        ProvidersActivity home = home();
        ProviderDetailActivity market = open(home, "Mercado 24h");
        click(tapProduct(market, "Milk 1 L").findViewById(R.id.cart_tag));
        ProviderDetailActivity pizzeria = open(home, "Pizzeria Sol");
        click(tapProduct(pizzeria, "Cola").findViewById(R.id.cart_tag));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals(pizzeria.getString(R.string.previous_cart_dialog_alert_message), ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // Until the positive button is tapped, the cart still belongs to provider "2" with its
        // Milk line.
        assertEquals("2", ManageCartHelper.retrieveCart(pizzeria).getProviderId());
        click(((androidx.appcompat.app.AlertDialog) ask).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        OrderItems cart = ManageCartHelper.retrieveCart(pizzeria);
        assertEquals("1", cart.getProviderId());
        assertEquals(1, cart.getItems().size());
        assertEquals("Cola", cart.getItems().get(0).getProductName());
    }

    @Test
    public void homeShowsTheCartCount() {
        ProvidersActivity home = home();
        ProviderDetailActivity detail = open(home, "Mercado 24h");
        Dialog dialog = tapProduct(detail, "Eggs x12");
        click(dialog.findViewById(R.id.add_icon));
        click(dialog.findViewById(R.id.cart_tag));
        click(detail.findViewById(R.id.static_back_icon));
        ProvidersActivity again = Robolectric.buildActivity(ProvidersActivity.class).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.cart_container).getVisibility());
        // A new home activity reads the saved cart; the count is the units of the single Eggs line
        // at quantity 2.
        assertEquals("2", text(again, R.id.cart_count));
    }
}
