/*
 * Drives the address list and the map screen end to end, opened from the account menu or as
 * checkout opens them, and checks both the visible rows and what the backend stored. Each test
 * signs in a fresh client, sometimes seeds an address through the API, and sets the device
 * position first, which decides the address the map geocodes on opening. Geocoding and list
 * loading finish asynchronously, so the helpers poll instead of asserting at once. listOf blocks
 * until the adapter holds the expected row count, and waitForGeocode blocks until the search bar
 * shows the address and the add button is visible.
 */
package market.ri.com.restoinmarket.activities.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.ri.restoin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

import market.ri.com.restoinmarket.CustomApplication;
import market.ri.com.restoinmarket.HostRunner;
import market.ri.com.restoinmarket.activities.cart.CheckoutActivity;
import market.ri.com.restoinmarket.helper.BasicData;
import market.ri.com.restoinmarket.helper.ManageUserProfileHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * HostRunner supplies the backend read through HostRunner.backend(), the waitFor polling and next,
 * which returns the activity a screen started.
 */
@RunWith(HostRunner.class)
public class AddressesTest {

    /**
     * Test two waits for the search bar to start with this text, and test five compares the
     * selected address to it, so it must match the geocoded and stored form exactly.
     */
    private static final String ALCALA = "Calle de Alcalá 50, 28014 Madrid, Spain";
    /**
     * Used for string resources and as the context of the preference-backed helpers such as
     * BasicData and ManageUserProfileHelper.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** An address of the signed-in client at Calle de Alcalá 50, saved through the app's API as the map screen saves it. */
    private int saveAlcala() throws IOException {
        // execute() runs the call on the test thread and returns the server's response, so the
        // address exists before any screen opens; getId() is the id later compared with the
        // selected address id.
        return Session.api().addAddress(BasicData.getInstance().getClientId(app), "Madrid", "Work", ALCALA, "-3.696", "50",
                "28014", "+34600000009", "0", "ES", "40.4188").execute().body().getData().getId();
    }

    /**
     * Both conditions are polled together: the adapter may still be null while the screen loads,
     * and a count read only once could catch the list before the server's rows arrive.
     */
    private static RecyclerView listOf(ActivityController<AddressesActivity> addresses, int rows) {
        RecyclerView list = addresses.get().findViewById(R.id.addresses);
        HostRunner.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        return list;
    }

    /** Waits until the map's centre is geocoded into the search bar. */
    private static void waitForGeocode(AddressSelectionActivity map, String address) {
        EditText search = map.findViewById(R.id.search_bar);
        // startsWith lets callers pass a prefix, which still matches once the geocoder adds the
        // postcode, city and country; requiring the visible add button as well keeps callers from
        // clicking before an address is offered.
        HostRunner.waitFor(() -> search.getText().toString().startsWith(address) && map.findViewById(R.id.add_address).getVisibility() == View.VISIBLE);
    }

    /**
     * Two overloads: this one searches the whole activity, the next one a single row or
     * suggestion, so an id repeated in every list row resolves to that row only.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Jobs 1 and 2 from the menu: a place found by searching the map (its postcode forgotten once) is added, listed marked, and another chosen. */
    @Test
    public void anAddressAddedOnTheMapIsListedAndAnotherChosen() throws Exception {
        // This position fixes the street the map geocodes first, which is the address waited for
        // when the map opens.
        HostRunner.deviceAt(40.4154, -3.7074);
        UserMenuActivity menu = Session.signInNew();
        int alcala = saveAlcala();
        Session.click(menu, R.id.menu_addresses);
        ActivityController<AddressesActivity> addresses = Session.openNext(menu);
        RecyclerView list = listOf(addresses, 1);
        // The seeded address starts unmarked; after the add, the new row carries the mark instead.
        assertEquals(View.INVISIBLE, Session.row(list, 0).findViewById(R.id.selected_address).getVisibility());

        Session.click(addresses.get(), R.id.add_icon);
        AddressSelectionActivity map = HostRunner.next(addresses.get());
        waitForGeocode(map, "Calle Mayor 10, 28013 Madrid");
        Session.type(map, R.id.search_bar, "gran v");
        // Moves the main looper's clock forward so that work posted with a delay after typing
        // runs; without it no suggestion would appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        LinearLayout suggestions = map.findViewById(R.id.suggestions);
        HostRunner.waitFor(() -> suggestions.getChildCount() == 1);
        assertEquals("Gran Vía 28, 28013 Madrid, Spain", text(suggestions.getChildAt(0), R.id.single_direction_search_tv_direction));
        // Choosing the suggestion recentres the map, so its geocode is waited for again before
        // adding.
        suggestions.getChildAt(0).performClick();
        waitForGeocode(map, "Gran Vía 28, 28013 Madrid, Spain");
        // The first click opens the detail fields, prefilled from the geocode as the street number
        // check shows; a later click submits them.
        Session.click(map, R.id.add_address);
        assertEquals("28", text(map, R.id.street_number));
        Session.type(map, R.id.name, "Home");
        // An empty postcode blocks the submit, and the toast checked is the empty-street-number
        // hint, so one message covers both fields.
        Session.type(map, R.id.zipcode, "");
        Session.click(map, R.id.add_address);
        assertEquals(app.getString(R.string.address_selection_details_empty_street_number_hint), ShadowToast.getTextOfLatestToast());
        Session.type(map, R.id.zipcode, "28013");
        Session.click(map, R.id.add_address);
        // A successful save finishes the map screen, which is what the wait detects.
        HostRunner.waitFor(map::isFinishing);

        // Pausing and resuming the list makes it reload from the server, which now returns two
        // rows.
        addresses.pause().resume();
        list = listOf(addresses, 2);
        // The row text joins name, address and street number with newlines, in that order.
        assertEquals("Home\nGran Vía 28, 28013 Madrid, Spain\n28", text(Session.row(list, 1), R.id.address));
        assertEquals(View.VISIBLE, Session.row(list, 1).findViewById(R.id.selected_address).getVisibility());
        assertEquals(View.INVISIBLE, Session.row(list, 0).findViewById(R.id.selected_address).getVisibility());
        // Tapping the first row moves the selection from the newly added address to the seeded one
        // and closes the list.
        Session.tap(list, 0);
        assertTrue(addresses.get().isFinishing());
        assertEquals(alcala, (int) ManageUserProfileHelper.getSelectedAddressId(app));
    }

    /** Job 2, editing: with the map left where it opened (and the street number cleared once), the address is updated, not added. */
    @Test
    public void editingWithoutMovingTheMapUpdatesTheAddress() throws Exception {
        UserMenuActivity menu = Session.signInNew();
        int alcala = saveAlcala();
        Session.click(menu, R.id.menu_addresses);
        ActivityController<AddressesActivity> addresses = Session.openNext(menu);
        // This touch on row 0 opens the map to edit that address rather than selecting it, as the
        // button label checked below shows.
        Session.touch(listOf(addresses, 1), 0, 700, 0);
        AddressSelectionActivity map = HostRunner.next(addresses.get());
        // The map opens on the saved address, so its geocode equals ALCALA in full; no device
        // position is set.
        waitForGeocode(map, ALCALA);
        assertEquals(app.getString(R.string.address_selection_edit_address_tag), text(map, R.id.add_address));
        Session.click(map, R.id.add_address);
        // Clearing the street number blocks the save with the same hint; it is then typed back to
        // its saved value.
        Session.type(map, R.id.street_number, "");
        Session.click(map, R.id.add_address);
        assertEquals(app.getString(R.string.address_selection_details_empty_street_number_hint), ShadowToast.getTextOfLatestToast());
        Session.type(map, R.id.street_number, "50");
        Session.type(map, R.id.name, "Office");
        Session.click(map, R.id.add_address);
        HostRunner.waitFor(map::isFinishing);

        addresses.pause().resume();
        RecyclerView list = listOf(addresses, 1);
        // The reload is asynchronous, so the wait lasts until the row begins with the new name
        // followed by the unchanged address.
        HostRunner.waitFor(() -> text(Session.row(list, 0), R.id.address).startsWith("Office\n" + ALCALA));
        int client = Integer.parseInt(BasicData.getInstance().getClientId(app));
        // The backend record keeps the seeded id and now holds the new name, and the list still
        // has one row, so the save updated the address instead of inserting one.
        assertEquals("Office", HostRunner.backend().accounts.address(client, alcala).get("name").getAsString());
    }

    /** The street number and the extra info stay apart in the saved address, as the address sheet joins them. */
    @Test
    public void theExtraInfoIsSavedApartFromTheStreetNumber() throws Exception {
        HostRunner.deviceAt(40.413, -3.701);
        UserMenuActivity menu = Session.signInNew();
        Session.click(menu, R.id.menu_addresses);
        ActivityController<AddressesActivity> addresses = Session.openNext(menu);
        Session.click(addresses.get(), R.id.add_icon);
        AddressSelectionActivity map = HostRunner.next(addresses.get());
        waitForGeocode(map, "Calle de Atocha 30, 28012 Madrid");
        Session.click(map, R.id.add_address);
        // Only the extra info is typed; the street number stays as the geocode filled it.
        Session.type(map, R.id.extra_info, "2ºA");
        Session.click(map, R.id.add_address);
        HostRunner.waitFor(map::isFinishing);
        int client = Integer.parseInt(BasicData.getInstance().getClientId(app));
        // The stored comments field is the street number, " - ", then the extra info. The id comes
        // from the selection, since the address just saved becomes the selected one.
        assertEquals("30 - 2ºA", HostRunner.backend().accounts.address(client, ManageUserProfileHelper.getSelectedAddressId(app)).get("comments").getAsString());
    }

    /** The map dragged from a found address to where no address is found: the add button goes, so no old address is offered. */
    @Test
    public void aMapMovedWhereNoAddressIsFoundOffersNoneToAdd() throws Exception {
        HostRunner.deviceAt(40.4154, -3.7074);
        UserMenuActivity menu = Session.signInNew();
        Session.click(menu, R.id.menu_addresses);
        ActivityController<AddressesActivity> addresses = Session.openNext(menu);
        Session.click(addresses.get(), R.id.add_icon);
        AddressSelectionActivity map = HostRunner.next(addresses.get());
        waitForGeocode(map, "Calle Mayor 10");
        ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> m.moveCamera(
                CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(new LatLng(40.6, -3.7)).zoom(17).build())));
        // The camera moves inside the getMapAsync callback, and the wait accepts any state but
        // VISIBLE for the add button, so INVISIBLE and GONE both pass.
        HostRunner.waitFor(() -> map.findViewById(R.id.add_address).getVisibility() != View.VISIBLE);
    }

    /** Jobs 1 and 2 from checkout's address row: the chosen address is the one checkout shows, and one saved on the map goes back to checkout. */
    @Test
    public void fromCheckoutAddressesGoBackToCheckout() throws Exception {
        HostRunner.deviceAt(40.42, -3.702);
        Session.signInNew();
        saveAlcala();
        // Filling the cart gives the checkout flow something to return to.
        Session.fillCart();
        // As checkout's address row opens the list.
        Intent intent = new Intent(app, AddressesActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // setup() runs the activity through create, start and resume, so the list loads as it
        // would when shown.
        ActivityController<AddressesActivity> addresses = Robolectric.buildActivity(AddressesActivity.class, intent).setup();
        // A tap in the list opened this way selects the row and closes; the selection is also kept
        // as the address text.
        Session.tap(listOf(addresses, 1), 0);
        assertTrue(addresses.get().isFinishing());
        assertEquals(ALCALA, ManageUserProfileHelper.getSelectedAddress(app));

        // A fresh controller is built because the first list has already finished.
        addresses = Robolectric.buildActivity(AddressesActivity.class, intent).setup();
        Session.click(addresses.get(), R.id.add_icon);
        AddressSelectionActivity map = HostRunner.next(addresses.get());
        waitForGeocode(map, "Gran Vía 28");
        Session.click(map, R.id.add_address);
        // The first click opens the prefilled details and the second submits them unchanged.
        Session.click(map, R.id.add_address);
        HostRunner.waitFor(map::isFinishing);
        // getNextStartedActivity takes the intent the map started, which goes to checkout with
        // FROM_ADDRESS_SELECTION set rather than back to the list.
        Intent back = shadowOf(map).getNextStartedActivity();
        assertEquals(CheckoutActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra(CustomApplication.FROM_ADDRESS_SELECTION, false));
        // The address saved from the map becomes the selected one, in its full geocoded form.
        assertEquals("Gran Vía 28, 28013 Madrid, Spain", ManageUserProfileHelper.getSelectedAddress(app));
    }
}
