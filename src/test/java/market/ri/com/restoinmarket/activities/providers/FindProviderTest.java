/*
 * Robolectric tests drive the home screen of providers, its keyword search and category filter,
 * and its bottom sheet of saved addresses, against the backend that HostRunner.backend() exposes.
 * setUp clears the statics of the home screen and of two prefs helpers, and keeps the backend
 * catalogue's clock so that tearDown can put it back after storesAt has pinned it. Static helpers
 * set the device location, build and open screens, bind the grid's cards, dispatch touches, and
 * open the address sheet or answer its place picker. Tests chain them in a fixed order: sign in,
 * locate the device, open home, then act on the grid or the sheet. Several of these helpers are
 * public or package-private.
 */
package market.ri.com.restoinmarket.activities.providers;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ri.restoin.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Clock;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import market.ri.com.restoinmarket.CustomApplication;
import market.ri.com.restoinmarket.HostRunner;
import market.ri.com.restoinmarket.activities.profile.RegisterActivity;
import market.ri.com.restoinmarket.activities.profile.SignInActivity;
import market.ri.com.restoinmarket.activities.profile.UserMenuActivity;
import market.ri.com.restoinmarket.helper.ManageCartHelper;
import market.ri.com.restoinmarket.helper.ManageUserProfileHelper;
import market.ri.com.restoinmarket.helper.ManagerPermissionsHelper;
import market.ri.com.restoinmarket.networking.core.RestoInApiService;
import market.ri.com.restoinmarket.networking.core.RetrofitManager;
import market.ri.com.restoinmarket.networking.dao.order.OrderItem;
import market.ri.com.restoinmarket.networking.dao.order.OrderItems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs under HostRunner; every test reaches the backend through HostRunner.backend(), whose
 * catalogue and accounts the tests read and change.
 */
@RunWith(HostRunner.class)
public class FindProviderTest {

    /**
     * deviceAt grants all four of these together before it sets a location.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The backend catalogue's clock as found in setUp, put back in tearDown so that a day pinned
     * by storesAt does not carry into the next test.
     */
    private Clock clock;

    /** A new process: the statics of the home screen and of the prefs helpers start empty, as on a phone. */
    public static void freshProcess() throws Exception {
        // Each non-final static of these three classes is reset: booleans to false and every other
        // type to null. A non-final static primitive of another type would make Field.set throw
        // IllegalArgumentException on the null, so the three classes must hold none.
        for (Class<?> type : Arrays.asList(ProvidersActivity.class, ManageUserProfileHelper.class, ManagerPermissionsHelper.class)) {
            for (Field f : type.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(null, f.getType() == boolean.class ? (Object) false : null);
                }
            }
        }
    }

    @Before
    public void setUp() throws Exception {
        freshProcess();
        // Kept before any test can call storesAt, which replaces the catalogue clock.
        clock = HostRunner.backend().catalogue.clock;
    }

    @After
    public void tearDown() {
        HostRunner.backend().catalogue.clock = clock;
    }

    /**
     * Grants the permissions, turns on location and the GPS provider, and then feeds in one GPS
     * reading stamped with the current wall time.
     */
    private void deviceAt(double lat, double lng) {
        shadowOf(app).grantPermissions(LOCATION);
        LocationManager manager = app.getSystemService(LocationManager.class);
        shadowOf(manager).setLocationEnabled(true);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
    }

    static void idle() {
        // Runs only the main-looper tasks that are already due, without advancing the looper
        // clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the clock run on for a frame or so, for layout and animations. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Fixes the stand-in's clock at the next such weekday and time. */
    static void storesAt(DayOfWeek day, int hour, int minute) {
        // TemporalAdjusters.next always moves strictly forward, so a run on a Monday pins the
        // following Monday. Seconds and nanoseconds are kept from now: at Wednesday 15:42:17,
        // storesAt(MONDAY, 10, 0) gives the next Monday at 10:00:17.
        ZonedDateTime at = ZonedDateTime.now().with(TemporalAdjusters.next(day)).withHour(hour).withMinute(minute);
        HostRunner.backend().catalogue.clock = Clock.fixed(at.toInstant(), ZoneId.systemDefault());
    }

    static void click(Activity activity, int id) {
        // Clicks, then runs the main-looper tasks the click queued.
        activity.findViewById(id).performClick();
        idle();
    }

    /** The home screen as the tour opens it, once its grid has loaded. */
    static ProvidersActivity home(ActivityController<ProvidersActivity> controller) {
        // setup() takes the activity through create, start and resume. The grid counts as loaded
        // once names sees it visible with at least one card.
        ProvidersActivity providers = controller.setup().get();
        HostRunner.waitFor(() -> names(providers).size() > 0);
        return providers;
    }

    static ProvidersActivity home() {
        return home(Robolectric.buildActivity(ProvidersActivity.class));
    }

    /** The grid's cards, bound as on screen: name and delivery line. */
    static List<View> cards(ProvidersActivity providers) {
        // Each card comes from its own new view holder of view type 0, bound to its position.
        // Every adapter item is covered, not only the rows laid out on screen.
        RecyclerView list = providers.findViewById(R.id.providers_list);
        List<View> out = new ArrayList<>();
        // The loop rereads the adapter on each pass and stops at once when there is none, giving
        // an empty list.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(holder, i);
            out.add(holder.itemView);
        }
        return out;
    }

    public static List<String> names(ProvidersActivity providers) {
        List<String> out = new ArrayList<>();
        // A list that is not visible yields no names. Waits on a non-empty result therefore also
        // wait for the grid to be shown, not just filled.
        if (providers.findViewById(R.id.providers_list).getVisibility() == View.VISIBLE) {
            for (View card : cards(providers)) {
                out.add(text(card, R.id.name));
            }
        }
        return out;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Signs in through the sign-in screen, as opened from the register screen. */
    public static void signIn(String email, String password) {
        // CHECKOUT is false because this sign-in starts outside the checkout flow.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignInActivity.class).putExtra(CustomApplication.CHECKOUT, false);
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, intent).setup().get();
        ((EditText) signIn.findViewById(R.id.email)).setText(email);
        ((EditText) signIn.findViewById(R.id.password)).setText(password);
        click(signIn, R.id.done_icon);
        // Sign-in counts as done once the screen has started another activity. Tests that need a
        // signed-in user call this before they open home.
        HostRunner.waitFor(() -> shadowOf(signIn).peekNextStartedActivity() != null);
    }

    @Test
    public void homeListsTheClosestCityByStatusTimeAndDistance() {
        storesAt(DayOfWeek.MONDAY, 10, 0);
        JsonObject margherita = HostRunner.backend().catalogue.product(1, 101);
        // The unit price comes from the catalogue's own product 101, so the saved cart matches the
        // backend's price.
        OrderItem pizzas = new OrderItem(101, "", new ArrayList<>(), 2, "Margherita", margherita.get("price").getAsDouble(), "1", null);
        OrderItem cola = new OrderItem(104, "", new ArrayList<>(), 1, "Cola", 1.5, "1", null);
        // The cart lines have quantities 2 and 1, so the header's cart count below reads 2 + 1 =
        // "3".
        ManageCartHelper.saveCart(app, new OrderItems(Arrays.asList(pizzas, cola), "1", "Pizzeria Sol", "1", "Pizza"));
        // South-west of the centre: Sushi Kai (range 3 km) is 3.2 km away, Mercado 2.4 km (2-4 km tier), Panadería 1.7 km.
        deviceAt(40.401, -3.716);

        ProvidersActivity providers = home();
        // Open by delivery time (10 + 20 and 10 + 30 min), then those opening later today.
        assertEquals(Arrays.asList("Panadería Luna", "Mercado 24h", "Pizzeria Sol", "Burger Gran Vía"), names(providers));
        assertEquals("25-35 Min", text(cards(providers).get(0), R.id.delivery_time));
        assertEquals("35-45 Min", text(cards(providers).get(1), R.id.delivery_time));
        assertEquals("3", text(providers.getWindow().getDecorView(), R.id.cart_count));

        // With no one signed in, the user icon leads to registration. After signIn the same icon
        // leads to the user menu instead.
        click(providers, R.id.user_icon);
        assertEquals(RegisterActivity.class.getName(), shadowOf(providers).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedLocationStillLoadsTheFirstCity() {
        // Location is on but no permission has been granted, and the rationale flag is set for
        // coarse location.
        LocationManager manager = app.getSystemService(LocationManager.class);
        shadowOf(manager).setLocationEnabled(true);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION, true);
        ProvidersActivity providers = Robolectric.buildActivity(ProvidersActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(providers).getLastRequestedPermission();
        // Every permission the screen requested is answered as denied, in the order it requested
        // them.
        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        providers.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);

        // Five names means the whole first city loaded. The provider that the out-of-range tests
        // lose is among them, because no distance applies.
        HostRunner.waitFor(() -> names(providers).size() == 5);
        assertTrue(names(providers).contains("Sushi Kai"));
    }

    @Test
    public void noFixWithinThreeSecondsStillLoadsTheCity() {
        // Located once in this process; later the device has no fix.
        deviceAt(40.4168, -3.7038);
        // The first activity locates the device once and is then destroyed, so that the screen
        // built next starts with the last known locations cleared.
        ActivityController<ProvidersActivity> first = Robolectric.buildActivity(ProvidersActivity.class);
        home(first);
        first.pause().stop().destroy();
        LocationManager manager = app.getSystemService(LocationManager.class);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        shadowOf(manager).setLastKnownLocation(LocationManager.PASSIVE_PROVIDER, null);
        ProvidersActivity providers = Robolectric.buildActivity(ProvidersActivity.class).setup().get();
        // Advances the looper clock by the three seconds that the test name refers to, and only
        // then waits for the full grid.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        HostRunner.waitFor(() -> names(providers).size() == 5);
    }

    @Test
    public void anEmptyCityIdFallsBackToTheFirstCity() {
        // An empty CITY_ID must lead to the first city, whose providers include the one checked
        // below.
        Intent intent = new Intent(app, ProvidersActivity.class).putExtra(CustomApplication.PUSH, true).putExtra(CustomApplication.CITY_ID, "");
        ProvidersActivity providers = home(Robolectric.buildActivity(ProvidersActivity.class, intent));
        assertTrue(names(providers).contains("Pizzeria Sol"));
    }

    @Test
    public void aPushedCategoryNoProviderHereHasShowsThemAll() {
        // Opened as a push for city "1" with category "31". Both the search button and the list
        // must be visible before the count is checked.
        Intent intent = new Intent(app, ProvidersActivity.class).putExtra(CustomApplication.PUSH, true)
                .putExtra(CustomApplication.CITY_ID, "1").putExtra(CustomApplication.CATEGORY_ID, "31");
        ProvidersActivity providers = Robolectric.buildActivity(ProvidersActivity.class, intent).setup().get();
        HostRunner.waitFor(() -> providers.findViewById(R.id.search_fab).getVisibility() == View.VISIBLE
                && providers.findViewById(R.id.providers_list).getVisibility() == View.VISIBLE);
        assertEquals(5, names(providers).size());
    }

    @Test
    public void searchAndFilterClosedBeforeTheirFailedAnswersStayClosed() {
        deviceAt(40.4168, -3.7038);
        ProvidersActivity providers = home();
        // Without its categories Burger Gran Vía makes the stand-in fail (HTTP 500) on search and categories.
        JsonObject burger = HostRunner.backend().catalogue.provider(3);
        JsonElement categories = burger.remove("categories");
        try {
            // The stand-in answers nothing while its lock is held.
            synchronized (HostRunner.backend()) {
                click(providers, R.id.search_icon);
                ((EditText) providers.findViewById(R.id.search_query)).setText("burger");
                // The 500 ms let the query text be taken up before the search is closed with the
                // back icon.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                click(providers, R.id.back_icon);
                click(providers, R.id.search_fab_text);
                click(providers, R.id.close_icon);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
            // The held answers now arrive; the grid must still show all five providers.
            HostRunner.settle();
        } finally {
            // Runs even when a step above throws, so the catalogue object keeps its categories for
            // the rest of the run.
            burger.add("categories", categories);
        }
        assertEquals(5, names(providers).size());
    }

    @Test
    public void keywordSearchFindsProvidersAndProducts() {
        storesAt(DayOfWeek.MONDAY, 13, 30);
        deviceAt(40.4168, -3.7038);
        ProvidersActivity providers = home();
        click(providers, R.id.search_icon);
        EditText query = providers.findViewById(R.id.search_query);
        ViewGroup results = providers.findViewById(R.id.scroll_container);

        query.setText("bu");
        // Twenty rounds of 100 ms on the looper, each followed by 10 ms of real sleep for other
        // threads. A two-letter query must still give no results after all of them.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            SystemClock.sleep(10);
        }
        assertEquals(0, results.getChildCount());

        query.setText("burger");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Waits for results to appear, then expects exactly one provider with two matching
        // products under it.
        HostRunner.waitFor(() -> results.getChildCount() > 0);
        assertEquals(1, results.getChildCount());
        View provider = results.getChildAt(0);
        assertEquals("Burger Gran Vía", text(provider, R.id.product_name));
        ViewGroup products = provider.findViewById(R.id.product_container);
        assertEquals(2, products.getChildCount());

        // Tapping the provider starts its detail screen for market "3". No PRODUCT_ID is given, so
        // the default -1 comes back.
        provider.findViewById(R.id.provider_container).performClick();
        Intent detail = shadowOf(providers).getNextStartedActivity();
        assertEquals("3", detail.getStringExtra(CustomApplication.MARKET_ID));
        assertEquals(-1, detail.getIntExtra(CustomApplication.PRODUCT_ID, -1));

        // Tapping the second product opens the detail screen for the same market, and the product
        // dialog shown there names that product.
        products.getChildAt(1).findViewById(R.id.container).performClick();
        ProviderDetailActivity productDetail = HostRunner.next(providers);
        assertEquals("3", productDetail.getIntent().getStringExtra(CustomApplication.MARKET_ID));
        HostRunner.waitFor(() -> productDialogName() != null);
        assertEquals("Veggie burger", productDialogName());
    }

    @Test
    public void keywordSearchLeavesOutProvidersOutOfRange() {
        // Sushi Kai (range 3 km) is 3.2 km away; Pizzeria Sol and Burger Gran Vía deliver here.
        deviceAt(40.401, -3.716);
        // Searches from a point 3.2 km out, so a provider whose range is 3 km must drop out of the
        // results.
        ProvidersActivity providers = home();
        click(providers, R.id.search_icon);
        ((EditText) providers.findViewById(R.id.search_query)).setText("food");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ViewGroup results = providers.findViewById(R.id.scroll_container);
        HostRunner.waitFor(() -> results.getChildCount() > 0);
        List<String> found = new ArrayList<>();
        for (int i = 0; i < results.getChildCount(); i++) {
            found.add(text(results.getChildAt(i), R.id.product_name));
        }
        // Compares the whole list, so both the set of providers and their order must match.
        assertEquals(Arrays.asList("Pizzeria Sol", "Burger Gran Vía"), found);
    }

    private static String productDialogName() {
        // Dialogs that were shown but are no longer showing are skipped. The first showing dialog
        // with a product_name view gives the name; with none, the result is null.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView name = dialog.isShowing() ? dialog.findViewById(R.id.product_name) : null;
            if (name != null) {
                return name.getText().toString();
            }
        }
        return null;
    }

    @Test
    public void categoryFilterNarrowsTheGridAndClearBringsAllBack() {
        deviceAt(40.4168, -3.7038);
        ProvidersActivity providers = home();
        click(providers, R.id.search_fab_text);
        ExpandableListView categories = providers.findViewById(R.id.categories_list);
        // The categories are filled in asynchronously, so the wait is for the adapter to be set.
        HostRunner.waitFor(() -> categories.getExpandableListAdapter() != null);
        ExpandableListAdapter adapter = categories.getExpandableListAdapter();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            // Group views are built directly from the adapter, and each label carries its count in
            // parentheses.
            labels.add(text(adapter.getGroupView(i, false, null, categories), R.id.category_name));
        }
        assertEquals(Arrays.asList("Food (3)", "Groceries (2)", "Drinks (1)"), labels);

        // Clicking the group's container row expands group 2.
        adapter.getGroupView(2, false, null, categories).findViewById(R.id.category_container).performClick();
        assertTrue(categories.isGroupExpanded(2));
        View coffee = adapter.getChildView(2, 0, true, null, categories);
        // Child labels have two spaces before the count, unlike group labels, and the string is
        // compared exactly.
        assertEquals("Coffee  (1)", text(coffee, R.id.category_name));
        coffee.findViewById(R.id.category_container).performClick();
        idle();
        // Burger Gran Vía is in Burgers, and in Coffee as a further category.
        HostRunner.waitFor(() -> names(providers).equals(Collections.singletonList("Burger Gran Vía")));

        // Clearing the filter must bring back all five providers and show the filter label again.
        click(providers, R.id.search_fab);
        HostRunner.waitFor(() -> names(providers).size() == 5);
        assertEquals(View.VISIBLE, providers.findViewById(R.id.search_fab_text).getVisibility());
    }

    /** Touches the list at the view's centre, moving by dx before lifting (a swipe when dx is wide). */
    static void touch(RecyclerView list, View target, float dx) {
        int[] at = new int[2], origin = new int[2];
        target.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        // Coordinates are made relative to the list: the target's window position minus the
        // list's, plus half the target's size. A 200 px target at window x 100 in a list at window
        // x 20 gives x = 80 + 100 = 180.
        float x = at[0] - origin[0] + target.getWidth() / 2f, y = at[1] - origin[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // With dx of 0 only DOWN and UP are sent, which makes a tap. Otherwise a MOVE at +20 ms
        // carries the finger dx to the side before UP at +40 ms.
        if (dx != 0) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, x + dx, y, 0));
        // One second of looper time lets the swipe or tap animations finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static void swipe(RecyclerView list, int row) {
        // A row's first child is the content that gets swiped. Its second child is the layer of
        // edit, delete and undo actions that the tests reach after a swipe.
        View content = ((ViewGroup) list.getChildAt(row)).getChildAt(0);
        // The swipe covers 60% of the content width: 600 px for a 1000 px row.
        touch(list, content, content.getWidth() * 0.6f);
    }

    /**
     * Opens the address sheet from the city name and waits for the client's saved addresses: the
     * cached list shows at once, and the server's answer then replaces it.
     */
    static RecyclerView openSheet(ProvidersActivity providers, int rows) {
        // Waits until any earlier sheet is gone, so the lookup by tag below cannot find a sheet
        // that is still closing.
        HostRunner.waitFor(() -> providers.getSupportFragmentManager().findFragmentByTag(CitiesBottomDialog.TAG) == null);
        // The click is inside the condition, so it is repeated until the sheet is found by its
        // tag.
        HostRunner.waitFor(() -> {
            click(providers, R.id.city_container);
            return providers.getSupportFragmentManager().findFragmentByTag(CitiesBottomDialog.TAG) != null;
        });
        RecyclerView list = (RecyclerView) sheetView(providers, R.id.addresses);
        HostRunner.waitFor(() -> {
            HostRunner.settle();
            settle();
            // The adapter's count and the laid-out child count must both equal rows. After a new
            // address is saved, callers pass the new total, for example 2.
            return list.getAdapter() != null && list.getAdapter().getItemCount() == rows && list.getChildCount() == rows;
        });
        return list;
    }

    static String header(ProvidersActivity providers) {
        return text(providers.getWindow().getDecorView(), R.id.city_name);
    }

    static View sheetView(ProvidersActivity providers, int id) {
        // Finds the sheet by its tag and searches its dialog. The sheet must be showing, since the
        // cast result is used directly.
        return ((CitiesBottomDialog) providers.getSupportFragmentManager().findFragmentByTag(CitiesBottomDialog.TAG)).getDialog().findViewById(id);
    }

    /** The place picker answers with a point; the sheet geocodes it and opens its form. */
    static void pickPlace(ProvidersActivity providers, double lat, double lng) {
        // The latest activity started for a result must be the place picker. It gets RESULT_OK
        // with only a latitude and a longitude.
        ShadowActivity.IntentForResult picker = shadowOf(providers).getNextStartedActivityForResult();
        assertEquals(PlacePicker.ACTION_PICK_PLACE, picker.intent.getAction());
        shadowOf(providers).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(PlacePicker.EXTRA_LATITUDE, lat).putExtra(PlacePicker.EXTRA_LONGITUDE, lng));
        // Settles on each check until the add-address form becomes visible.
        HostRunner.waitFor(() -> {
            settle();
            return sheetView(providers, R.id.addAddressContainer).getVisibility() == View.VISIBLE;
        });
    }

    @Test
    public void choosingASavedAddressReloadsForItAndStays() {
        signIn("ana@example.com", "secret1");
        deviceAt(40.4168, -3.7038);
        ActivityController<ProvidersActivity> first = Robolectric.buildActivity(ProvidersActivity.class);
        ProvidersActivity providers = home(first);
        RecyclerView list = openSheet(providers, 1);
        // The saved address row shows its name, then a line break, then the street.
        assertTrue(text(list.getChildAt(0), R.id.address).startsWith("Home\nCalle Mayor 10"));

        // A tap with dx 0 selects the address.
        touch(list, list.getChildAt(0), 0);
        HostRunner.waitFor(() -> "Home".equals(header(providers)) && names(providers).size() > 0);
        // Selecting stores the address id and its latitude, kept as a string, through
        // ManageUserProfileHelper.
        assertEquals(Integer.valueOf(1), ManageUserProfileHelper.getSelectedAddressId(app));
        assertEquals("40.4154", ManageUserProfileHelper.getSelectedAddressLat(app));
        click(providers, R.id.user_icon);
        assertEquals(UserMenuActivity.class.getName(), shadowOf(providers).getNextStartedActivity().getComponent().getClassName());

        // Back on the home screen later, the header still names the address; "near me" goes back to the device.
        first.pause().stop().destroy();
        ProvidersActivity again = home();
        assertEquals("Home", header(again));
        openSheet(again, 1);
        // "Near me" sets the header back to the current-location text and reloads the grid.
        sheetView(again, R.id.nearme).performClick();
        idle();
        HostRunner.waitFor(() -> again.getString(R.string.current_location).equals(header(again)) && names(again).size() > 0);
    }

    @Test
    public void nearMeMeasuresFromTheDeviceAgain() {
        signIn("ana@example.com", "secret1");
        // Sushi Kai delivers to Home (1.5 km away) but not here (3.2 km).
        deviceAt(40.401, -3.716);
        ProvidersActivity providers = home();
        RecyclerView list = openSheet(providers, 1);
        touch(list, list.getChildAt(0), 0);
        // Choosing the saved address brings that provider into the grid.
        HostRunner.waitFor(() -> "Home".equals(header(providers)) && names(providers).contains("Sushi Kai"));

        openSheet(providers, 1);
        sheetView(providers, R.id.nearme).performClick();
        idle();
        // "Near me" measures from the device again, so the provider drops out and the stored
        // address id becomes -1.
        HostRunner.waitFor(() -> providers.getString(R.string.current_location).equals(header(providers)) && !names(providers).contains("Sushi Kai"));
        assertEquals(Integer.valueOf(-1), ManageUserProfileHelper.getSelectedAddressId(app));
    }

    @Test
    public void guestOpensTheSheetQuietlyAndIsAskedToLogInToAdd() {
        deviceAt(40.4168, -3.7038);
        ProvidersActivity providers = home();
        // Toasts are cleared so that only one shown by opening the sheet would be counted.
        ShadowToast.reset();
        click(providers, R.id.city_container);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, ShadowToast.shownToastCount());

        // A guest who asks to add an address gets the need_login alert.
        sheetView(providers, R.id.add_new_address).performClick();
        idle();
        assertEquals(providers.getString(R.string.need_login), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void addEditAndDeleteAnAddressFromTheSheet() {
        signIn("ana@example.com", "secret1");
        deviceAt(40.4168, -3.7038);
        ProvidersActivity providers = home();
        openSheet(providers, 1);

        // Added near Calle de Atocha 30: the geocoding is approximate, so there is no street number yet.
        sheetView(providers, R.id.add_new_address).performClick();
        idle();
        // This point is geocoded without a street number but with the zip code checked below.
        pickPlace(providers, 40.4135, -3.701);
        assertEquals("28012", ((EditText) sheetView(providers, R.id.zipcode)).getText().toString());
        ShadowToast.reset();
        // Saving without a street number shows the empty-number hint as a toast and does not save.
        sheetView(providers, R.id.add_address).performClick();
        idle();
        assertEquals(providers.getString(R.string.address_selection_details_empty_street_number_hint), ShadowToast.getTextOfLatestToast());
        ((EditText) sheetView(providers, R.id.street_number)).setText("31");
        ((EditText) sheetView(providers, R.id.name)).setText("Gym");
        sheetView(providers, R.id.add_address).performClick();
        idle();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The point is not exact, so the save asks for confirmation first. The positive button
        // goes ahead.
        assertEquals(providers.getString(R.string.location_non_exact), shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The new address becomes the selected one. The backend keeps the typed street number in
        // its comments field.
        HostRunner.waitFor(() -> ManageUserProfileHelper.getSelectedAddressId(app) != -1);
        int id = ManageUserProfileHelper.getSelectedAddressId(app);
        JsonObject added = HostRunner.backend().accounts.address(1, id);
        assertEquals("Gym", added.get("name").getAsString());
        assertEquals("31", added.get("comments").getAsString());
        HostRunner.waitFor(() -> "Gym".equals(header(providers)));

        // A swipe offers edit, delete and undo; undo puts the row back.
        RecyclerView list = openSheet(providers, 2);
        swipe(list, 1);
        // The same action layer object is used again for the edit below, after a second swipe on
        // row 1.
        ViewGroup undo = (ViewGroup) ((ViewGroup) list.getChildAt(1)).getChildAt(1);
        assertEquals(View.VISIBLE, undo.getVisibility());
        touch(list, undo.findViewById(R.id.txt_undo), 0);
        assertEquals(View.GONE, undo.getVisibility());

        // Edit: moved to Gran Vía 28, an exact point.
        swipe(list, 1);
        touch(list, undo.findViewById(R.id.txt_edit), 0);
        // The edited point is exact and geocodes with street number "28". The backend joins number
        // and extra info with " - ", giving "28 - 1B".
        pickPlace(providers, 40.42, -3.702);
        assertEquals("28", ((EditText) sheetView(providers, R.id.street_number)).getText().toString());
        ((EditText) sheetView(providers, R.id.extra_info)).setText("1B");
        sheetView(providers, R.id.add_address).performClick();
        HostRunner.waitFor(() -> HostRunner.backend().accounts.address(1, id).get("address").getAsString().startsWith("Gran Vía 28"));
        assertEquals("28 - 1B", HostRunner.backend().accounts.address(1, id).get("comments").getAsString());

        // Delete: gone on the server, and no longer the selected address.
        list = openSheet(providers, 2);
        swipe(list, 1);
        touch(list, ((ViewGroup) list.getChildAt(1)).getChildAt(1).findViewById(R.id.txt_delete), 0);
        HostRunner.waitFor(() -> HostRunner.backend().accounts.address(1, id) == null);
        // Deleting the selected address sets the selection back to -1. The account's first
        // address, id 1, stays.
        assertEquals(Integer.valueOf(-1), ManageUserProfileHelper.getSelectedAddressId(app));
        assertFalse(HostRunner.backend().accounts.address(1, 1) == null);
        HostRunner.waitFor(() -> providers.getString(R.string.deleted_address).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A new client, with no address yet, at home in Madrid with the address sheet open. */
    private ProvidersActivity newClientsSheet() throws Exception {
        // A random email gives each call a new account, so that it starts with no addresses.
        String email = "sheet-" + UUID.randomUUID() + "@example.com";
        // Registers synchronously through the API with execute(), then signs in as that account.
        RetrofitManager.getInstance(app).getRetrofit().create(RestoInApiService.class)
                .doRegister("1", "1", email, "Lena", "Kart", "secret9", "+34600000009", null, 1, 0).execute();
        signIn(email, "secret9");
        deviceAt(40.4168, -3.7038);
        ProvidersActivity providers = home();
        // The sheet opens with a plain click here, because openSheet waits for a row count and
        // this client has no rows yet.
        click(providers, R.id.city_container);
        HostRunner.settle();
        return providers;
    }

    @Test
    public void aSecondNewAddressStartsWithoutTheFirstOnesExtraInfo() throws Exception {
        ProvidersActivity providers = newClientsSheet();
        sheetView(providers, R.id.add_new_address).performClick();
        idle();
        // The first address is saved with a name and extra info; its name in the header shows that
        // it was saved.
        pickPlace(providers, 40.42, -3.702);
        ((EditText) sheetView(providers, R.id.name)).setText("Work");
        ((EditText) sheetView(providers, R.id.extra_info)).setText("3º izq");
        sheetView(providers, R.id.add_address).performClick();
        HostRunner.waitFor(() -> "Work".equals(header(providers)));

        openSheet(providers, 1);
        sheetView(providers, R.id.add_new_address).performClick();
        idle();
        pickPlace(providers, 40.4188, -3.696);
        // The form for the second new address must start with an empty extra-info field.
        assertEquals("", ((EditText) sheetView(providers, R.id.extra_info)).getText().toString());
    }

    @Test
    public void anEditLeftAtTheFormLetsTheNextAddAddAnAddress() throws Exception {
        signIn("ana@example.com", "secret1");
        deviceAt(40.4168, -3.7038);
        ProvidersActivity providers = home();
        RecyclerView list = openSheet(providers, 1);
        swipe(list, 0);
        // An edit is started on the only address, then left with backAddAddress without saving.
        touch(list, ((ViewGroup) list.getChildAt(0)).getChildAt(1).findViewById(R.id.txt_edit), 0);
        pickPlace(providers, 40.42, -3.702);
        sheetView(providers, R.id.backAddAddress).performClick();
        idle();
        sheetView(providers, R.id.add_new_address).performClick();
        idle();
        // The following add must create a new address: address 1 keeps the name "Home".
        pickPlace(providers, 40.42, -3.702);
        ((EditText) sheetView(providers, R.id.name)).setText("Office");
        ((EditText) sheetView(providers, R.id.extra_info)).setText("2A");
        sheetView(providers, R.id.add_address).performClick();
        HostRunner.waitFor(() -> "Office".equals(header(providers)));
        assertEquals("Home", HostRunner.backend().accounts.address(1, 1).get("name").getAsString());
        // Deletes the new address through the API. This leaves the account with the single address
        // that the other signed-in tests expect when they open the sheet with one row.
        RetrofitManager.getInstance(app).getRetrofit().create(RestoInApiService.class)
                .deleteAddress("1", Integer.toString(ManageUserProfileHelper.getSelectedAddressId(app))).execute();
    }

    @Test
    public void aPlaceTheGeocodingCannotNameIsRefusedOutsideTheCitiesAndSavedInside() throws Exception {
        ProvidersActivity providers = newClientsSheet();
        // Toledo, where no city delivers, then 4 km east of Madrid's centre; the picker names both, the geocoding neither.
        double[][] points = {{39.8628, -4.0273}, {40.43, -3.65}};
        for (double[] point : points) {
            sheetView(providers, R.id.add_new_address).performClick();
            idle();
            ShadowActivity.IntentForResult picker = shadowOf(providers).getNextStartedActivityForResult();
            shadowOf(providers).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra(PlacePicker.EXTRA_LATITUDE, point[0])
                    .putExtra(PlacePicker.EXTRA_LONGITUDE, point[1]).putExtra(PlacePicker.EXTRA_ADDRESS, "Plaza Mayor 1"));
            HostRunner.waitFor(() -> {
                settle();
                return sheetView(providers, R.id.addAddressContainer).getVisibility() == View.VISIBLE;
            });
            ((EditText) sheetView(providers, R.id.street_number)).setText("1");
            ((EditText) sheetView(providers, R.id.zipcode)).setText("28001");
            sheetView(providers, R.id.add_address).performClick();
            idle();
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Comparing references matches the first row array itself. For the first point, an
            // androidx AlertDialog must become the latest dialog while the platform alert is no
            // longer showing; then the form is left.
            if (point == points[0]) {
                HostRunner.waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
                assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
                sheetView(providers, R.id.backAddAddress).performClick();
                idle();
            }
        }
        // Only the second point is saved and selected, with its latitude stored as "40.43".
        HostRunner.waitFor(() -> "40.43".equals(ManageUserProfileHelper.getSelectedAddressLat(app)));
    }
}
