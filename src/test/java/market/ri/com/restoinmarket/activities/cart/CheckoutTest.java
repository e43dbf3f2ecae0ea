/*
 * Drives checkout against the backend stub. Each test signs in through SignInActivity, writes a
 * cart into ManageCartHelper and opens CheckoutActivity from the intent PreOrderActivity starts.
 * It then asserts on the totals shown, the error dialogs, analytics values or the orders the
 * backend recorded. signIn must come before cart, and both before openCheckout, because cart reads
 * the selected address and checkout reads the cart and the city data cart stores. settle watches
 * OkHttp's dispatcher rather than the backend, so it also waits for calls made through the
 * intercepting clients some tests install to slow, fail or rewrite chosen requests. The helpers
 * share the fields api, controller and checkout.
 */
package market.ri.com.restoinmarket.activities.cart;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.tagmanager.TagManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ri.restoin.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import market.ri.com.restoinmarket.HostRunner;
import market.ri.com.restoinmarket.activities.profile.CreditCardsActivity;
import market.ri.com.restoinmarket.activities.profile.OrdersTrackingActivity;
import market.ri.com.restoinmarket.activities.profile.PromoCodesActivity;
import market.ri.com.restoinmarket.activities.profile.SignInActivity;
import market.ri.com.restoinmarket.helper.BasicData;
import market.ri.com.restoinmarket.helper.ErrorMessageHelper;
import market.ri.com.restoinmarket.helper.ManageCartHelper;
import market.ri.com.restoinmarket.helper.ManageUserProfileHelper;
import market.ri.com.restoinmarket.networking.core.RestoInApiService;
import market.ri.com.restoinmarket.networking.core.RetrofitManager;
import market.ri.com.restoinmarket.networking.dao.common.ExtendedCityDAO;
import market.ri.com.restoinmarket.networking.dao.common.AddressDataDAO;
import market.ri.com.restoinmarket.networking.dao.market.MarketCategoryDAO;
import market.ri.com.restoinmarket.networking.dao.market.MarketDetailDAO;
import market.ri.com.restoinmarket.networking.dao.order.OptionItem;
import market.ri.com.restoinmarket.networking.dao.order.OrderItem;
import market.ri.com.restoinmarket.networking.dao.order.OrderItems;
import market.ri.com.restoinmarket.networking.dao.provider.ProviderProductDAO;
import market.ri.com.restoinmarket.networking.dao.provider.ProviderProductOptionDAO;
import market.ri.com.restoinmarket.networking.dao.provider.ProviderProductOptionValueDAO;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Checkout and placing an order (issue 17), signed in through the app against the backend stand-in. */
@RunWith(HostRunner.class)
public class CheckoutTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built from the app's own RetrofitManager, so the test's direct calls reach the same backend
     * the activities use.
     */
    private RestoInApiService api;
    /**
     * Kept so returnToCheckout can pause and resume the same activity instance.
     */
    private ActivityController<CheckoutActivity> controller;
    private CheckoutActivity checkout;
    /**
     * The backend clock as it was before setUp replaced it; tearDown puts this one back, not the
     * system clock or any fixed clock a test set.
     */
    private Clock standInClock;

    /** Signed out, and the stand-in's slots and opening hours go by the real time (other tests may move its clock). */
    @Before
    public void setUp() {
        api = RetrofitManager.getInstance(app).getRetrofit().create(RestoInApiService.class);
        // Stored login data is cleared so every test's signIn starts from a signed-out app.
        ManageUserProfileHelper.flushLoginData(app);
        // trackedEvents is a static list, so it is cleared to keep one test's events out of the
        // next test's assertions.
        AppsFlyerLib.trackedEvents.clear();
        standInClock = HostRunner.backend().catalogue.clock;
        HostRunner.backend().catalogue.clock = Clock.systemDefaultZone();
    }

    @After
    public void tearDown() {
        HostRunner.backend().catalogue.clock = standInClock;
    }

    @Test
    public void checkoutShowsAddressTimeAndTotalsAndTheFailingSection() throws IOException {
        signIn("ana@example.com", "secret1");
        // Provider 2 with product 202 times five and no option values.
        cart("2", new int[]{202, 5});
        openCheckout();
        assertTrue(text(R.id.address).startsWith("Calle Mayor 10"));
        HostRunner.waitFor(() -> ((ImageView) checkout.findViewById(R.id.mapImage)).getDrawable() != null);
        assertTrue(text(R.id.delivery_time).startsWith(checkout.getString(R.string.in_Tag)));
        assertEquals(checkout.getString(R.string.payment_methods_title_tag), text(R.id.credit_card));
        assertEquals(checkout.getString(R.string.checkout_select_promo_code_tag), text(R.id.promo_code));
        // The subtotal of 12.45 € plus the 1.90 € fee gives the 14.35 € total.
        assertEquals("12.45 €", text(R.id.price_quantity));
        assertEquals("1.90 €", text(R.id.delivery_value));
        assertEquals("14.35 €", text(R.id.total_quantity));

        // Turning the wallet on is refused by the backend, and the dialog shows
        // ErrorMessageHelper's message for code 1022.
        click(checkout.findViewById(R.id.wallet_container));
        settle();
        assertEquals(ErrorMessageHelper.getMessage(app, "1022"), shownError());
    }

    @Test
    public void noAddressChosenIsAnAddressNotFound() throws IOException {
        signIn("ana@example.com", "secret1");
        cart("2", new int[]{202, 5});
        // Id -1 with null details leaves no address selected, so checkout's validation fails with
        // code 1011 when it opens.
        ManageUserProfileHelper.saveSelectedAddress(app, -1, null, null, null, null, null);
        openCheckout();
        assertEquals(ErrorMessageHelper.getMessage(app, "1011"), shownError());
        // shownError returns the first dialog still showing, so the first one is dismissed for the
        // order button's dialog to be the one read.
        ShadowDialog.getLatestDialog().dismiss();
        click(checkout.findViewById(R.id.checkout_tag));
        settle();
        assertEquals(ErrorMessageHelper.getMessage(app, "1011"), shownError());
        // The order confirmation stays hidden, so nothing was placed without an address.
        assertEquals(View.GONE, checkout.findViewById(R.id.order_confirmed).getVisibility());
    }

    @Test
    public void validationRunsWhenTheConfigComesAfterTheBraintreeToken() throws IOException {
        signIn("ana@example.com", "secret1");
        cart("2", new int[]{202, 5});
        Retrofit retrofit = RetrofitManager.getInstance(app).getRetrofit();
        // Only the app-config.json request is held back half a second, so the Braintree token
        // answer comes first and validation must still run once the config arrives.
        OkHttpClient slowConfig = ((OkHttpClient) retrofit.callFactory()).newBuilder().addInterceptor(chain -> {
            if (chain.request().url().encodedPath().endsWith("app-config.json")) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
            }
            return chain.proceed(chain.request());
        }).build();
        // newBuilder on an OkHttpClient shares its dispatcher, so settle, which reads the
        // dispatcher of whichever Retrofit is installed, still sees these slowed calls after the
        // original is put back.
        RetrofitManager.getInstance(app).setRetrofit(retrofit.newBuilder().client(slowConfig).build());
        try {
            openCheckout();
        } finally {
            // The original client is put back even if opening fails, so later tests do not inherit
            // the delay.
            RetrofitManager.getInstance(app).setRetrofit(retrofit);
        }
        // The total showing at all shows that validation ran after the late config.
        assertEquals("14.35 €", text(R.id.total_quantity));
    }

    @Test
    public void deliverySlotAfterTomorrowIsChosenAndOrdered() throws IOException {
        signIn("ana@example.com", "secret1");
        ManageUserProfileHelper.saveLastCard(app, -999, "", "", "", "", "", "");
        cart("2", new int[]{201, 6});
        openCheckout();
        click(checkout.findViewById(R.id.delivery_container));
        NumberPicker days = checkout.findViewById(R.id.day_picker), hours = checkout.findViewById(R.id.hour_picker);
        assertEquals(View.VISIBLE, checkout.findViewById(R.id.layout_pickers).getVisibility());
        // Two days ahead, so the day's label is its formatted date rather than the today or
        // tomorrow string.
        LocalDate after = LocalDate.now().plusDays(2);
        // The day is found by its displayed label in the d MMM yyyy form of the default locale.
        pick(days, Arrays.asList(days.getDisplayedValues()).indexOf(after.format(DateTimeFormatter.ofPattern("d MMM yyyy", Locale.getDefault()))));
        // Index 3 is the fourth hour offered for that day.
        pick(hours, 3);
        click(checkout.findViewById(R.id.done_delivery));
        // The expected slot is built from the picker's own hour text, read as local time in the
        // system zone, so it matches whatever hours the backend offered.
        ZonedDateTime slot = after.atTime(LocalTime.parse(hours.getDisplayedValues()[3])).atZone(ZoneId.systemDefault());
        assertEquals(slot.format(DateTimeFormatter.ofPattern("d MMM yyyy HH:mm:ss", Locale.getDefault())), text(R.id.delivery_time));

        click(checkout.findViewById(R.id.checkout_tag));
        settle();
        assertEquals(View.VISIBLE, checkout.findViewById(R.id.order_confirmed).getVisibility());
        // The placed order is read back through the API.
        String placed = api.getClientOrders("1", "0", "1").execute().body().getData().getOrderDAOs().get(0).getDeliverytime();
        // Instants are compared, so a different zone offset written in the stored time still
        // matches the same moment.
        assertEquals(slot.toInstant(), ZonedDateTime.parse(placed, DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ")).toInstant());
    }

    @Test
    public void slotsAreGroupedByDayWithAllTheirHours() throws IOException {
        signIn("ana@example.com", "secret1");
        cart("2", new int[]{201, 6});
        openCheckout();
        Map<String, List<String>> expected = new LinkedHashMap<>();
        DateTimeFormatter stamp = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ");
        // The expected grouping comes from the backend's own slot list for provider 2 at these
        // coordinates.
        for (String s : HostRunner.backend().catalogue.deliverySlots(HostRunner.backend().catalogue.provider(2), 40.4154, -3.7074)) {
            // Each stamp is moved into the system zone before its day is taken, so a slot close to
            // midnight falls on its local day.
            ZonedDateTime t = ZonedDateTime.parse(s, stamp).withZoneSameInstant(ZoneId.systemDefault());
            long day = t.toLocalDate().toEpochDay() - LocalDate.now().toEpochDay();
            // Day offset 0 gives the today string and 1 the tomorrow string; any other offset,
            // such as 2, gives the formatted date.
            String label = day == 0 ? app.getString(R.string.today_tag) : day == 1 ? app.getString(R.string.tomorrow_tag)
                    : t.format(DateTimeFormatter.ofPattern("d MMM yyyy", Locale.getDefault()));
            // computeIfAbsent opens a list the first time a day is seen, and hours are appended in
            // the order the backend lists them.
            expected.computeIfAbsent(label, k -> new ArrayList<>()).add(t.format(DateTimeFormatter.ofPattern("HH:mm:ss")));
        }
        click(checkout.findViewById(R.id.delivery_container));
        NumberPicker days = checkout.findViewById(R.id.day_picker), hours = checkout.findViewById(R.id.hour_picker);
        Map<String, List<String>> shown = new LinkedHashMap<>();
        for (int d = 0; d <= days.getMaxValue(); d++) {
            pick(days, d);
            // A picker's displayed array may be longer than its range, so only entries 0 to
            // maxValue are the hours actually offered.
            shown.put(days.getDisplayedValues()[d], Arrays.asList(hours.getDisplayedValues()).subList(0, hours.getMaxValue() + 1));
        }
        // Map equality ignores key order, so this checks each day's label and its hours in order,
        // but not the order of the days.
        assertEquals(expected, shown);
    }

    @Test
    public void savedCardPaysTheOrder() throws IOException {
        signIn("ana@example.com", "secret1");
        cart("2", new int[]{204, 4});
        openCheckout();
        click(checkout.findViewById(R.id.credit_card_container));
        // Opening the cards screen goes through a request, so the started activity is waited for.
        CreditCardsActivity cards = HostRunner.waitForNext(checkout);
        RecyclerView list = cards.findViewById(R.id.cards);
        // The signed-in client has exactly one saved card.
        HostRunner.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // Without a layout pass the rows have no bounds, and the tap below would fall outside
        // them.
        layout(cards);
        // A down and up pair at the row's centre goes through the list's own touch handling, as a
        // finger would.
        tap(list, list.getChildAt(0));
        settle();
        click(cards.findViewById(R.id.back_icon));
        // Pausing and resuming checkout stands in for coming back from the cards screen; the
        // chosen card's last digits then show.
        returnToCheckout();
        assertEquals("**** 1111", text(R.id.credit_card));

        click(checkout.findViewById(R.id.checkout_tag));
        settle();
        assertEquals(View.VISIBLE, checkout.findViewById(R.id.order_confirmed).getVisibility());
        // A saved card is reported as payment type 2; cash is 1 and the company method 4 in the
        // tests below.
        assertEquals(2, TagManager.getInstance(checkout).getDataLayer().values.get("payment_type"));
    }

    @Test
    public void corporateClientFillsItsCompanyFieldsAndOrders() throws IOException {
        signIn("ops@acme.example", "secret4");
        cart("2", new int[]{202, 5});
        openCheckout();
        // For this client, card, promo code and wallet are all hidden, so the company fields are
        // the only way to pay.
        assertEquals(View.GONE, checkout.findViewById(R.id.credit_card_container).getVisibility());
        assertEquals(View.GONE, checkout.findViewById(R.id.promo_code_container).getVisibility());
        assertEquals(View.GONE, checkout.findViewById(R.id.wallet_container).getVisibility());
        assertFalse(text(R.id.corporate_code).equals(checkout.getString(R.string.validated_corporate_info)));
        click(checkout.findViewById(R.id.corporate_container));
        PaymentMethodsActivity methods = HostRunner.next(checkout);
        ViewGroup fields = methods.findViewById(R.id.methods_container);
        // The backend defines three company fields, and each row holds one input.
        assertEquals(3, fields.getChildCount());
        // The third value is refused by the backend with code 1024; the second round replaces it
        // with one the backend accepts.
        String[] values = {"CC-7", "Apollo", "ACME-999"};
        for (int i = 0; i < 3; i++) {
            ((EditText) fields.getChildAt(i).findViewById(R.id.method)).setText(values[i]);
        }
        click(methods.findViewById(R.id.done_icon));
        settle();
        assertEquals(ErrorMessageHelper.getMessage(app, "1024"), shownError());
        // Nothing is stored while the backend refuses the fields.
        assertNull(ManageUserProfileHelper.getPaymentMethodsOptions(app));
        ((EditText) fields.getChildAt(2).findViewById(R.id.method)).setText("ACME-001");
        click(methods.findViewById(R.id.done_icon));
        settle();
        // Once the fields are accepted the screen closes itself and the code is stored.
        assertTrue(methods.isFinishing());
        assertEquals("ACME-001", ManageUserProfileHelper.getCorporateCode(app));

        returnToCheckout();
        assertEquals(checkout.getString(R.string.validated_corporate_info), text(R.id.corporate_code));
        click(checkout.findViewById(R.id.checkout_tag));
        settle();
        assertEquals(View.VISIBLE, checkout.findViewById(R.id.order_confirmed).getVisibility());
        assertEquals(4, TagManager.getInstance(checkout).getDataLayer().values.get("payment_type"));
    }

    @Test
    public void companyFieldsNeverFetchedAreStillCheckedByTheServer() throws IOException {
        signIn("ops@acme.example", "secret4");
        // Saving null leaves no fetched company field definitions, so nothing is checked on the
        // device and the refusal comes from the backend.
        ManageUserProfileHelper.savePaymentMethodsData(null, app);
        cart("2", new int[]{202, 5});
        openCheckout();
        click(checkout.findViewById(R.id.corporate_container));
        PaymentMethodsActivity methods = HostRunner.next(checkout);
        click(methods.findViewById(R.id.done_icon));
        settle();
        assertEquals(ErrorMessageHelper.getMessage(app, "1024"), shownError());
    }

    /** A server that writes a missing error code as "", inside a section or last in it. */
    @Test
    public void emptyErrorCodesReadAsNoCode() throws IOException {
        signIn("ops@acme.example", "secret4");
        cart("2", new int[]{202, 5});
        Retrofit retrofit = RetrofitManager.getInstance(app).getRetrofit();
        RetrofitManager.getInstance(app).setRetrofit(retrofit.newBuilder().client(((OkHttpClient) retrofit.callFactory()).newBuilder().addInterceptor(chain -> {
            okhttp3.Response answer = chain.proceed(chain.request());
            // Every errorCode that is null or 1024 becomes an empty string, e.g. "errorCode":1024
            // turns into "errorCode":"". A body can be read only once, so a new one is built from
            // the rewritten text with the same content type.
            String body = answer.body().string().replaceAll("\"errorCode\":(null|1024)", "\"errorCode\":\"\"");
            return answer.newBuilder().body(ResponseBody.create(answer.body().contentType(), body)).build();
        }).build()).build());
        openCheckout();
        // The total still shows, so checkout's validation read the empty codes as no error.
        assertEquals("14.35 €", text(R.id.total_quantity));
        click(checkout.findViewById(R.id.corporate_container));
        PaymentMethodsActivity methods = HostRunner.next(checkout);
        click(methods.findViewById(R.id.done_icon));
        settle();
        // With no code to look up, the generic error is shown and the fields screen stays open.
        assertEquals(app.getString(R.string.generic_error), shownError());
        assertFalse(methods.isFinishing());
    }

    @Test
    public void cardRowShowsAnErrorWhenTheCardListFails() throws IOException {
        signIn("ana@example.com", "secret1");
        cart("2", new int[]{202, 5});
        Retrofit retrofit = RetrofitManager.getInstance(app).getRetrofit();
        // Any path ending in creditcards keeps its body but gets status 503, which Retrofit treats
        // as a failed answer.
        RetrofitManager.getInstance(app).setRetrofit(retrofit.newBuilder().client(((OkHttpClient) retrofit.callFactory()).newBuilder().addInterceptor(chain ->
                chain.request().url().encodedPath().endsWith("creditcards") ? chain.proceed(chain.request()).newBuilder().code(503).build() : chain.proceed(chain.request())).build()).build());
        openCheckout();
        click(checkout.findViewById(R.id.credit_card_container));
        settle();
        // The card list failure shows as a toast with the generic error rather than a dialog.
        assertEquals(app.getString(R.string.generic_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkoutValidatesAgainAfterAValidationRequestFailed() throws IOException {
        signIn("ana@example.com", "secret1");
        ManageUserProfileHelper.saveLastCard(app, -999, "", "", "", "", "", "");
        cart("2", new int[]{202, 5});
        // A one-element array lets the lambda turn the flag off; only the first validations
        // request fails, and every later one goes through.
        boolean[] offline = {true};
        Retrofit retrofit = RetrofitManager.getInstance(app).getRetrofit();
        RetrofitManager.getInstance(app).setRetrofit(retrofit.newBuilder().client(((OkHttpClient) retrofit.callFactory()).newBuilder().addInterceptor(chain -> {
            if (offline[0] && chain.request().url().encodedPath().endsWith("validations")) {
                offline[0] = false;
                throw new IOException("no network");
            }
            return chain.proceed(chain.request());
        }).build()).build());
        // The validation made on opening fails, so the order button must validate again before
        // placing the order.
        openCheckout();
        click(checkout.findViewById(R.id.checkout_tag));
        settle();
        assertEquals(View.VISIBLE, checkout.findViewById(R.id.order_confirmed).getVisibility());
    }

    @Test
    public void aRefusedCheckoutIsNotPlacedByALaterChange() throws IOException {
        signIn("ana@example.com", "secret1");
        ManageUserProfileHelper.saveLastCard(app, -999, "", "", "", "", "", "");
        cart("2", new int[]{202, 5});
        openCheckout();
        // The wallet is turned on and refused with code 1022, which leaves checkout unable to
        // order.
        click(checkout.findViewById(R.id.wallet_container));
        settle();
        // Even with a saved card, the refused checkout does not place the order.
        click(checkout.findViewById(R.id.checkout_tag));
        settle();
        assertEquals(ErrorMessageHelper.getMessage(app, "1022"), shownError());
        // Turning the wallet off again validates successfully and restores the total, but that
        // success must not place the order the earlier press asked for.
        click(checkout.findViewById(R.id.wallet_container));
        settle();
        assertEquals("14.35 €", text(R.id.total_quantity));
        assertEquals(View.GONE, checkout.findViewById(R.id.order_confirmed).getVisibility());
    }

    @Test
    public void aCodeInOtherLetterCaseIsInvalidAndTheExactOneDiscounts() throws IOException {
        signIn("ana@example.com", "secret1");
        cart("2", new int[]{202, 5});
        openCheckout();
        click(checkout.findViewById(R.id.promo_code_container));
        PromoCodesActivity promo = HostRunner.next(checkout);
        EditText code = promo.findViewById(R.id.promo_code);
        // The code differs only in letter case from the one the backend knows, and is refused with
        // code 1020.
        code.setText("resto5");
        code.onEditorAction(EditorInfo.IME_ACTION_DONE);
        settle();
        assertEquals(ErrorMessageHelper.getMessage(app, "1020"), shownError());
        // A refused code leaves the selected promo code empty and the screen open with its one
        // listed code.
        assertEquals("", ManageUserProfileHelper.getSelectedPromoCode(app));
        assertFalse(promo.isFinishing());
        assertEquals(1, ((RecyclerView) promo.findViewById(R.id.promo_codes)).getAdapter().getItemCount());
        code.setText("RESTO5");
        code.onEditorAction(EditorInfo.IME_ACTION_DONE);
        settle();
        assertTrue(promo.isFinishing());
        // The exact code is accepted, stored and closes the screen.
        assertEquals("RESTO5", ManageUserProfileHelper.getSelectedPromoCode(app));

        returnToCheckout();
        assertEquals("- 5.00 €", text(R.id.promo_value));
        assertEquals("- 5.00 €", text(R.id.promotion_value));
        assertEquals(checkout.getString(R.string.checkout_discount), ((TextView) ((ViewGroup) checkout.findViewById(R.id.promo_quantity_container)).getChildAt(1)).getText().toString());
        // The 14.35 € total less the 5.00 € discount gives 9.35 €.
        assertEquals("9.35 €", text(R.id.total_quantity));
    }

    @Test
    public void walletUsesTheClientsCredit() throws IOException {
        signIn("ben@example.co.uk", "secret2");
        // Provider 11 with product 1103 times four; the currency symbol comes from the closest
        // city's country, stored by cart.
        cart("11", new int[]{1103, 4});
        openCheckout();
        assertEquals("£14.50", text(R.id.total_quantity));
        click(checkout.findViewById(R.id.wallet_container));
        settle();
        assertEquals("- £5.00", text(R.id.promotion_value));
        // £14.50 less £5.00 of wallet credit gives £9.50.
        assertEquals("£9.50", text(R.id.total_quantity));
    }

    @Test
    public void cashOrderIsPlacedConfirmedAndTracked() throws IOException {
        signIn("ana@example.com", "secret1");
        cart("2", new int[]{202, 5});
        openCheckout();
        click(checkout.findViewById(R.id.credit_card_container));
        CreditCardsActivity cards = HostRunner.waitForNext(checkout);
        settle();
        layout(cards);
        // The first row of the payment options is cash, and choosing it closes the cards screen.
        click(((ViewGroup) cards.findViewById(R.id.payment_options)).getChildAt(0).findViewById(R.id.category_container));
        settle();
        assertTrue(cards.isFinishing());
        returnToCheckout();
        assertEquals(checkout.getString(R.string.cash_tag), text(R.id.credit_card));

        click(checkout.findViewById(R.id.checkout_tag));
        settle();
        assertEquals(View.VISIBLE, checkout.findViewById(R.id.order_confirmed).getVisibility());
        assertEquals(checkout.getString(R.string.order_confirmed_title), text(R.id.title_tag));
        // A placed order empties the stored cart and records a purchase event and payment type 1.
        assertNull(ManageCartHelper.retrieveCart(checkout));
        assertTrue(AppsFlyerLib.trackedEvents.contains(AFInAppEventType.PURCHASE));
        assertEquals(1, TagManager.getInstance(checkout).getDataLayer().values.get("payment_type"));
        click(checkout.findViewById(R.id.back_icon));
        // Closing the confirmation leads to the ongoing orders.
        assertEquals(OrdersTrackingActivity.class.getName(), shadowOf(checkout).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void totalsAreTheCartWithItsOptionsPlusTheFee() throws IOException {
        // The backend clock is fixed at 13:00 today, so opening hours and slots are worked out at
        // that hour whatever the real time.
        HostRunner.backend().catalogue.clock = Clock.fixed(LocalDate.now().atTime(13, 0).atZone(ZoneId.systemDefault()).toInstant(), ZoneId.systemDefault());
        signIn("ana@example.com", "secret1");
        ManageUserProfileHelper.saveLastCard(app, -999, "", "", "", "", "", "");
        // Product 101 times two with option values 152 and 154.
        cart("1", new int[]{101, 2, 152, 154});
        openCheckout();
        // The 24.60 € subtotal plus the 1.90 € fee gives 26.50 €.
        assertEquals("24.60 €", text(R.id.price_quantity));
        assertEquals("1.90 €", text(R.id.delivery_value));
        assertEquals("26.50 €", text(R.id.total_quantity));
    }

    @Test
    public void anOptionWithoutAQuantityCountsOnce() throws IOException {
        HostRunner.backend().catalogue.clock = Clock.fixed(LocalDate.now().atTime(13, 0).atZone(ZoneId.systemDefault()).toInstant(), ZoneId.systemDefault());
        signIn("ana@example.com", "secret1");
        ManageUserProfileHelper.saveLastCard(app, -999, "", "", "", "", "", "");
        cart("1", new int[]{101, 2, 152});
        OrderItems saved = ManageCartHelper.retrieveCart(app);
        // The first option of the first item loses its quantity, and the cart is saved back so
        // checkout reads a null quantity.
        saved.getItems().get(0).getOptions().get(0).setQuantity(null);
        ManageCartHelper.saveCart(app, saved);
        openCheckout();
        assertEquals("23.00 €", text(R.id.price_quantity));
        // The 23.00 € subtotal plus the 1.90 € fee gives 24.90 €.
        assertEquals("24.90 €", text(R.id.total_quantity));
    }

    @Test
    public void orderJsonCarriesTheCartThePaymentAndTheDeviceData() throws JSONException {
        // Two items built by hand: one with two option values, and one whose options are null.
        List<OrderItem> items = Arrays.asList(new OrderItem(101, "no basil", Arrays.asList(new OptionItem(152, "Large", 3.0, 1), new OptionItem(154, "Olives", 0.8, 2)),
                2, "Margherita", 8.5, "1", null), new OrderItem(104, "", null, 1, "Cola", 2.0, "1", null));
        JSONObject card = ManageCartHelper.createJSONOrder(1, "2030-01-02T13:30:00+0100", items, 0, 1, "", "RESTO5", "session-1", "100001", 2, "1", 1, true, null, null, false);
        assertEquals(1, card.getJSONObject("address").getInt("id"));
        assertEquals("2030-01-02T13:30:00+0100", card.getJSONObject("delivery").getString("selectedDeliveryTime"));
        // Options are sent as id and qty only, and an item whose options are null gets no options
        // key at all.
        assertEquals("[{\"product\":{\"id\":101},\"comment\":\"no basil\",\"options\":[{\"id\":152,\"qty\":1},{\"id\":154,\"qty\":2}],\"quantity\":2},"
                + "{\"product\":{\"id\":104},\"comment\":\"\",\"quantity\":1}]", card.getJSONArray("items").toString());
        assertEquals("RESTO5", card.getString("couponCode"));
        // A card payment sends its type id with the card id under details.
        assertEquals("{\"id\":2,\"details\":{\"creditCardId\":\"1\"}}", card.getJSONObject("paymentType").toString());
        assertFalse(card.getBoolean("useWallet"));
        // deviceData is a JSON object written as a string, so it is parsed again to read its
        // fields.
        JSONObject device = new JSONObject(card.getString("deviceData"));
        assertEquals("session-1", device.getString("device_session_id"));
        assertEquals("100001", device.getString("fraud_merchant_id"));

        JSONArray options = new JSONArray("[{\"id\":41,\"value\":\"CC-7\"}]");
        // A null address id gives an empty address object, and the company payment carries its
        // field values and code.
        JSONObject corporate = ManageCartHelper.createJSONOrder(null, null, items, 0, 4, "", null, null, null, 4, "-1", 2, true, options, "ACME-001", null);
        assertEquals(0, corporate.getJSONObject("address").length());
        assertEquals("{\"id\":4,\"options\":[{\"id\":41,\"value\":\"CC-7\"}],\"code\":\"ACME-001\"}", corporate.getJSONObject("paymentType").toString());
        // The company order leaves out couponCode and useWallet entirely.
        assertFalse(corporate.has("couponCode") || corporate.has("useWallet"));
        JSONObject cash = ManageCartHelper.createJSONOrder(1, null, items, 0, 1, "", null, null, null, 1, "-999", 2, true, null, null, true);
        // The cash payment sends only its type id, with no details.
        assertEquals("{\"id\":1}", cash.getJSONObject("paymentType").toString());
    }

    /** Signs in through SignInActivity and selects the client's first address as AddressesActivity does. */
    private void signIn(String email, String password) throws IOException {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ((EditText) signIn.findViewById(R.id.email)).setText(email);
        ((EditText) signIn.findViewById(R.id.password)).setText(password);
        click(signIn.findViewById(R.id.done_icon));
        // Sign-in starts its next screen only after the backend has answered the login, so that
        // start is what is waited for.
        HostRunner.waitFor(() -> shadowOf(signIn).peekNextStartedActivity() != null);
        shadowOf(signIn).getNextStartedActivity();
        // The first address the backend lists for the client is used; this throws if the client
        // has none.
        AddressDataDAO a = api.getAddresses(BasicData.getInstance().getClientId(app)).execute().body().getData().get(0);
        // Coordinates are stored as strings, and a missing city id is stored as null.
        ManageUserProfileHelper.saveSelectedAddress(app, a.getId(), a.getName(), a.getAddress(), Double.toString(a.getLat()), Double.toString(a.getLng()),
                a.getCityId() == null ? null : Integer.toString(a.getCityId()));
    }

    /** The city data ProvidersActivity keeps, and a cart of the provider's products: id, quantity, then the option value ids. */
    private void cart(String providerId, int[]... lines) throws IOException {
        // The closest city is looked up from the address signIn selected, so signIn must have run
        // first.
        ExtendedCityDAO city = api.getCitiesClosest(ManageUserProfileHelper.getSelectedAddressLat(app), ManageUserProfileHelper.getSelectedAddressLon(app)).execute().body().getData();
        BasicData.getInstance().setCityId(Integer.toString(city.getId()));
        BasicData.getInstance().setCountryId(Integer.toString(city.getCountry().getId()));
        BasicData.getInstance().setCurrencySymbol(city.getCountry().getCurrency().getSymbol());
        BasicData.getInstance().setMinOrderAmount(city.getMinOrderAmount());
        JsonObject body = api.getProviderDetail(providerId, Integer.toString(city.getId())).execute().body();
        // The Gson tree is written back to text with the empty schedules_hours entry and its comma
        // removed, and is then parsed as MarketDetailDAO.
        MarketDetailDAO market = new Gson().fromJson(body.toString().replace("\"schedules_hours\":[],", ""), MarketDetailDAO.class);
        List<OrderItem> items = new ArrayList<>();
        for (MarketCategoryDAO category : market.getData().getCategories()) {
            for (ProviderProductDAO p : category.getProducts()) {
                // Each line is {product id, quantity, option value ids...}; e.g. {101, 2, 152,
                // 154} adds two of product 101 with values 152 and 154. Products named in no line
                // are skipped, and a product named in two lines becomes two items.
                for (int[] line : lines) {
                    if (p.getId() == line[0]) {
                        List<OptionItem> options = new ArrayList<>();
                        for (ProviderProductOptionDAO o : p.getOptions()) {
                            for (ProviderProductOptionValueDAO v : o.getValues()) {
                                // Entries from index 2 on are option value ids; the first two are
                                // the product id and its quantity.
                                for (int i = 2; i < line.length; i++) {
                                    if (v.getId() == line[i]) {
                                        options.add(new OptionItem(v.getId(), v.getName(), v.getPrice(), v.getQty()));
                                    }
                                }
                            }
                        }
                        // Each item records the product's final price and keeps the product
                        // itself.
                        items.add(new OrderItem(p.getId(), "", options, line[1], p.getName(), p.getFinalPrice(), providerId, p));
                    }
                }
            }
        }
        ManageCartHelper.saveCart(app, new OrderItems(items, providerId, market.getData().getName(), Integer.toString(city.getId()), market.getData().getCategory().getLabel()));
    }

    /** Checkout as the cart's button opens it, once its requests are answered. */
    private void openCheckout() {
        PreOrderActivity preOrder = Robolectric.buildActivity(PreOrderActivity.class).setup().get();
        click(preOrder.findViewById(R.id.checkout_tag));
        Intent intent = shadowOf(preOrder).getNextStartedActivity();
        assertEquals(CheckoutActivity.class.getName(), intent.getComponent().getClassName());
        // The intent PreOrderActivity started is reused, so checkout gets the same extras it would
        // on a device.
        controller = Robolectric.buildActivity(CheckoutActivity.class, intent).setup();
        checkout = controller.get();
        settle();
    }

    private void returnToCheckout() {
        // Pausing then resuming stands in for coming back from another screen, and settle waits
        // for the requests that resume sends.
        controller.pause().resume();
        settle();
    }

    /** Lets every request the app has sent be answered, and the answers' own requests too. */
    private void settle() {
        OkHttpClient http = (OkHttpClient) RetrofitManager.getInstance(app).getRetrofit().callFactory();
        // Three checks in a row must see no running calls, and any check that sees one sets the
        // count back to 0. Each waitFor idles the main looper, where answer handlers run, so
        // requests those handlers start are waited for too. For example, calls seen at the second
        // check reset the count and need three more quiet checks.
        for (int quiet = 0; quiet < 3; quiet = http.dispatcher().runningCallsCount() == 0 ? quiet + 1 : 0) {
            HostRunner.waitFor(() -> http.dispatcher().runningCallsCount() == 0);
        }
    }

    private String text(int id) {
        return ((TextView) checkout.findViewById(id)).getText().toString();
    }

    /** The message of the error dialog on screen. */
    private static String shownError() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View message = d.findViewById(com.facebook.R.id.message);
            // Dismissed dialogs stay in the shown list, so only one still showing and holding a
            // message view is read.
            if (d.isShowing() && message != null) {
                return ((TextView) message).getText().toString();
            }
        }
        // Returns null when no such dialog is up, so assertEquals against a message then fails.
        return null;
    }

    private static void click(View view) {
        view.performClick();
        // performClick runs the listener at once, and idling runs whatever it posted to the main
        // looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Turns a picker to a value as a swipe does. */
    private static void pick(NumberPicker picker, int value) {
        int old = picker.getValue();
        picker.setValue(value);
        // setValue does not call the change listener, so it is called here with the old and new
        // values, as a swipe would.
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, value);
    }

    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // The same 720 by 1280 pixel pass as the screen size, so rows get real bounds for tap.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    private static void tap(RecyclerView list, View row) {
        // The row's centre in the list's coordinates, since a row's left and top are relative to
        // its parent.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event follows the down by 50 ms at the same point, so the pair reads as a tap and
        // not a drag.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
