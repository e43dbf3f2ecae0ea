/*
 * Exercises the saved-cards list and the add-card form, opened from the account menu or, with the
 * CHECKOUT extra, as checkout opens them. Each test checks what the screens show and what the
 * backend stored: card(...) reads the signed-in client's record for a card id, and
 * ManageUserProfileHelper holds the id of the last chosen card. With no saved cards the list
 * closes itself and opens the add form, and a card added from checkout leads back to
 * CheckoutActivity. Two tests hold the backend object's lock so that server answers wait, and so
 * check how the screens act while requests are still on their way.
 */
package market.ri.com.restoinmarket.activities.profile;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ri.restoin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collection;
import java.util.Collections;

import market.ri.com.restoinmarket.CustomApplication;
import market.ri.com.restoinmarket.HostRunner;
import market.ri.com.restoinmarket.activities.cart.CheckoutActivity;
import market.ri.com.restoinmarket.helper.BasicData;
import market.ri.com.restoinmarket.helper.ManageUserProfileHelper;

import stubs.server.Gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(HostRunner.class)
public class CreditCardsTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /** From the account menu: with no card the add-card screen opens; the card added there is stored with the app's type id. */
    private int addVisaFromMenu(UserMenuActivity menu) {
        // With no saved cards the list finishes at once and starts the add screen, hence the wait
        // on its finishing before taking the next activity.
        Session.click(menu, R.id.menu_credit_cards);
        CreditCardsActivity empty = HostRunner.next(menu);
        HostRunner.waitFor(empty::isFinishing);
        AddCreditCardActivity add = HostRunner.next(empty);
        // enterCard fills number, expiry and code and submits, since the add screen finishes right
        // after it with no further click.
        Session.enterCard(add, "4111111111111111", "1230", "123");
        HostRunner.waitFor(add::isFinishing);
        // The add screen records the new card's id as the last card, which is how the helper finds
        // it.
        int cardId = ManageUserProfileHelper.getLastCard(app);
        // The type id comes from the backend record's credct_type_id field; this card is expected
        // to be stored as type "3".
        assertEquals("3", card(cardId).get("credct_type_id").getAsString());
        return cardId;
    }

    /**
     * Returns null once the card is gone from the backend, which the deletion test polls for.
     */
    private com.google.gson.JsonObject card(int cardId) {
        return HostRunner.backend().accounts.card(Integer.parseInt(BasicData.getInstance().getClientId(app)), cardId);
    }

    /**
     * Builds the list as checkout opens it and returns once no request is pending and at least one
     * row is shown; it accepts any count, since the account may already hold cards.
     */
    private ActivityController<CreditCardsActivity> cardsFromCheckout() {
        Session.fillCart();
        Intent intent = new Intent(app, CreditCardsActivity.class).putExtra(CustomApplication.CHECKOUT, true);
        ActivityController<CreditCardsActivity> cards = Robolectric.buildActivity(CreditCardsActivity.class, intent).setup();
        RecyclerView list = cards.get().findViewById(R.id.cards);
        HostRunner.waitFor(() -> Session.settled() && list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return cards;
    }

    /** Job 3 from the menu: the list follows the server, the headers answer, a tap chooses, a swipe (undone once) deletes. */
    @Test
    public void savedCardsFollowTheServer() throws Exception {
        UserMenuActivity menu = Session.signInNew();
        int cardId = addVisaFromMenu(menu);

        Session.click(menu, R.id.menu_credit_cards);
        ActivityController<CreditCardsActivity> cards = Session.openNext(menu);
        RecyclerView list = cards.get().findViewById(R.id.cards);
        HostRunner.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // The row masks the number to its last four digits behind "**** ".
        assertEquals("**** 1111", ((TextView) Session.row(list, 0).findViewById(R.id.card_number)).getText().toString());
        ExpandableListView options = cards.get().findViewById(R.id.payment_options);
        assertEquals(2, options.getChildCount());
        // Both headers of the options list are tapped; after the first one, the last card becomes
        // -999 instead of a card id, and the row tap below replaces it with the real id.
        Session.tapIn(options, options.getChildAt(1));
        Session.tapIn(options, options.getChildAt(0));
        assertEquals(-999, (int) ManageUserProfileHelper.getLastCard(app));
        Session.tap(list, 0);
        assertTrue(cards.get().isFinishing());
        assertEquals(cardId, (int) ManageUserProfileHelper.getLastCard(app));

        Session.click(menu, R.id.menu_credit_cards);
        cards = Session.openNext(menu);
        RecyclerView again = cards.get().findViewById(R.id.cards);
        HostRunner.waitFor(() -> again.getAdapter() != null && again.getAdapter().getItemCount() == 1);
        ViewGroup row = (ViewGroup) Session.row(again, 0);
        // On reopening, the card chosen before is marked in its row.
        assertEquals(View.VISIBLE, row.findViewById(R.id.selected_card).getVisibility());
        // A touch travelling across about 60% of the list's width swipes the row, revealing its
        // undo and delete controls.
        Session.touch(again, 0, 50, again.getWidth() * 0.6f);
        Session.tapIn(again, row.findViewById(R.id.txt_undo));
        // Undo hides the row's second child again, the one holding those controls.
        assertEquals(View.GONE, row.getChildAt(1).getVisibility());
        Session.touch(again, 0, 50, again.getWidth() * 0.6f);
        Session.tapIn(again, row.findViewById(R.id.txt_delete));
        // Delete removes the card from the backend and shows a toast, and the last card then reads
        // -1.
        HostRunner.waitFor(() -> card(cardId) == null);
        HostRunner.waitFor(() -> app.getString(R.string.deleted_credit_card).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(-1, (int) ManageUserProfileHelper.getLastCard(app));

        // With the list now empty, resuming follows the same path as the first open: the screen
        // finishes and starts the add form.
        cards.pause().resume();
        HostRunner.waitFor(cards.get()::isFinishing);
        assertEquals(AddCreditCardActivity.class.getName(), shadowOf(cards.get()).getNextStartedActivity().getComponent().getClassName());
    }

    /** Job 3 from checkout: a tapped card is validated as a card payment and the screen closes. */
    @Test
    public void choosingACardInCheckoutValidatesItAndCloses() {
        Session.signIn("ana@example.com", "secret1");
        ActivityController<CreditCardsActivity> cards = cardsFromCheckout();
        Session.tap(cards.get().findViewById(R.id.cards), 0);
        HostRunner.waitFor(cards.get()::isFinishing);
        // This existing account's card has id 1, and choosing it records that id.
        assertEquals(1, (int) ManageUserProfileHelper.getLastCard(app));
        // A valid card gives no dialog at all.
        assertEquals(Collections.emptyList(), Session.dialogMessages());
    }

    /** Job 3's error path in checkout: a card deleted on another device is refused with the server's error, and the list stays. */
    @Test
    public void aCardDeletedElsewhereIsRefused() throws Exception {
        UserMenuActivity menu = Session.signInNew();
        int cardId = addVisaFromMenu(menu);
        ActivityController<CreditCardsActivity> cards = cardsFromCheckout();
        // The card is deleted through the API after the list has loaded, so the row is still shown
        // and tappable.
        Session.api().deleteCreditCard(BasicData.getInstance().getClientId(app), Integer.toString(cardId)).execute();
        Session.tap(cards.get().findViewById(R.id.cards), 0);
        HostRunner.waitFor(() -> !Session.dialogMessages().isEmpty());
        // Waiting until nothing is pending means no later dialog can arrive after the assertion,
        // so exactly one message is compared.
        HostRunner.waitFor(Session::settled);
        assertEquals(Collections.singletonList(app.getString(R.string.error_1012)), Session.dialogMessages());
        assertFalse(cards.get().isFinishing());
    }

    /** Job 4 from checkout: a short CVV is refused, then a Mastercard is tokenized, stored as type 2 and chosen. */
    @Test
    public void addingACardFromCheckoutReturnsWithItChosen() throws Exception {
        Session.signInNew();
        Session.fillCart();
        Intent intent = new Intent(app, AddCreditCardActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra(CustomApplication.CHECKOUT, true);
        AddCreditCardActivity add = Robolectric.buildActivity(AddCreditCardActivity.class, intent).setup().get();
        // A code with only two digits is refused locally with the empty-fields toast, before
        // anything reaches the server.
        Session.enterCard(add, "5555555555554444", "1230", "12");
        assertEquals(app.getString(R.string.user_profile_login_empty_fields_error), ShadowToast.getTextOfLatestToast());
        Session.type(add, R.id.card_cvc, "123");
        // Only the code is retyped; the number and expiry entered before are kept, and this click
        // submits again.
        Session.click(add, R.id.done_icon);

        // From checkout, success starts CheckoutActivity instead of returning to a list.
        HostRunner.waitFor(() -> shadowOf(add).peekNextStartedActivity() != null);
        Intent next = shadowOf(add).getNextStartedActivity();
        assertEquals(CheckoutActivity.class.getName(), next.getComponent().getClassName());
        // Only the last four digits are kept as the last card number.
        assertEquals("4444", ManageUserProfileHelper.getLastCardNumber(app));
        assertEquals("2", card(ManageUserProfileHelper.getLastCard(app)).get("credct_type_id").getAsString());
    }

    /** Job 4 from checkout's payment row: once a card is added there, the row opens the saved cards with it. */
    @Test
    public void aCardAddedFromCheckoutIsListedThere() throws Exception {
        Session.signInNew();
        Session.fillCart();
        ActivityController<CheckoutActivity> checkout = Robolectric.buildActivity(CheckoutActivity.class).setup();
        HostRunner.waitFor(Session::settled);
        // With no saved cards the payment row opens the add form directly; waitForNext waits for
        // that activity to start.
        Session.click(checkout.get(), R.id.credit_card_container);
        AddCreditCardActivity add = HostRunner.waitForNext(checkout.get());
        Session.enterCard(add, "4111111111111111", "1230", "123");
        HostRunner.waitFor(() -> shadowOf(add).peekNextStartedActivity() != null);
        assertEquals(CheckoutActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
        // Resuming makes checkout reload, after which the same row opens the saved-cards list.
        checkout.pause().resume();
        Session.click(checkout.get(), R.id.credit_card_container);
        HostRunner.waitFor(() -> shadowOf(checkout.get()).peekNextStartedActivity() != null);
        assertEquals(CreditCardsActivity.class.getName(), shadowOf(checkout.get()).getNextStartedActivity().getComponent().getClassName());
    }

    /** Job 4's error paths: a number failing the gateway's check gives the generic error, a declined card the error dialog. */
    @Test
    public void aCardTheGatewayDeclinesShowsTheErrorDialog() throws Exception {
        Session.signInNew();
        Intent intent = new Intent(app, AddCreditCardActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra(CustomApplication.CHECKOUT, false);
        AddCreditCardActivity add = Robolectric.buildActivity(AddCreditCardActivity.class, intent).setup().get();
        // This number fails the gateway's check and gives only the generic toast; the form stays
        // open, so the number can be retyped.
        Session.enterCard(add, "4111111111111112", "1230", "123");
        HostRunner.waitFor(() -> app.getString(R.string.generic_error).equals(ShadowToast.getTextOfLatestToast()));
        // Gateway.DECLINED is the number the gateway refuses, and that refusal shows error_1013 in
        // a dialog.
        Session.type(add, R.id.card_number, Gateway.DECLINED);
        Session.click(add, R.id.done_icon);
        HostRunner.waitFor(() -> !Session.dialogMessages().isEmpty());
        assertEquals(Collections.singletonList(app.getString(R.string.error_1013)), Session.dialogMessages());
        // The card list read from the server is empty, so neither attempt stored a card.
        assertTrue(Session.api().getCreditCards(BasicData.getInstance().getClientId(app)).execute().body().getData().isEmpty());
    }

    /** Job 4's expiry: a month past 12, then a date gone by, are refused by the gateway; nothing is stored. */
    @Test
    public void anExpiryTheGatewayRefusesStoresNoCard() throws Exception {
        Session.signInNew();
        Intent intent = new Intent(app, AddCreditCardActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra(CustomApplication.CHECKOUT, false);
        AddCreditCardActivity add = Robolectric.buildActivity(AddCreditCardActivity.class, intent).setup().get();
        Session.enterCard(add, "4111111111111111", "1331", "123");
        HostRunner.waitFor(() -> app.getString(R.string.generic_error).equals(ShadowToast.getTextOfLatestToast()));
        // Both failures show the same text, so the toast count is recorded to prove the second
        // toast is new.
        int shown = ShadowToast.shownToastCount();
        Session.type(add, R.id.card_expiration_date, "0120");
        Session.click(add, R.id.done_icon);
        HostRunner.waitFor(() -> ShadowToast.shownToastCount() > shown);
        assertEquals(app.getString(R.string.generic_error), ShadowToast.getTextOfLatestToast());
        assertTrue(Session.api().getCreditCards(BasicData.getInstance().getClientId(app)).execute().body().getData().isEmpty());
    }

    /** Job 3 on a slow network: the screen stays free while the payment methods are on their way, and they follow. */
    @Test
    public void paymentMethodsOnASlowNetworkLeaveTheScreenFree() throws Exception {
        Session.signIn("ana@example.com", "secret1");
        Session.fillCart();
        Intent intent = new Intent(app, CreditCardsActivity.class).putExtra(CustomApplication.CHECKOUT, true);
        ActivityController<CreditCardsActivity> cards;
        // While this lock is held the server cannot answer, so the screen is built with its
        // requests pending.
        synchronized (HostRunner.backend()) {
            cards = Robolectric.buildActivity(CreditCardsActivity.class, intent).setup();
        }
        // The loop polls Session.settled() with plain sleeps and holds no lock.
        while (!Session.settled()) {
            Thread.sleep(20);
        }
        synchronized (HostRunner.backend()) {
            // the card list is handed to the screen while the server is slow to answer
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(cards.get().isFinishing());
        }
        ExpandableListView options = cards.get().findViewById(R.id.payment_options);
        // Once the lock is released the payment methods arrive and both option headers appear.
        HostRunner.waitFor(() -> options.getChildCount() == 2);
    }

    /** Job 4 with an American Express card: its 15 digits and 4-digit code are taken, and neither is kept on the device. */
    @Test
    public void anAmexIsAddedAndItsNumberAndCodeAreNotKept() throws Exception {
        Session.signInNew();
        Intent intent = new Intent(app, AddCreditCardActivity.class).putExtra(CustomApplication.CHECKOUT, false);
        AddCreditCardActivity add = Robolectric.buildActivity(AddCreditCardActivity.class, intent).setup().get();
        Session.enterCard(add, "378282246310005", "1230", "1234");
        // the code field takes a fourth digit once it follows the card's type, as it does while a person types
        Session.type(add, R.id.card_cvc, "1234");
        Session.click(add, R.id.done_icon);
        HostRunner.waitFor(add::isFinishing);
        // This card is stored as type "4".
        assertEquals("4", card(ManageUserProfileHelper.getLastCard(app)).get("credct_type_id").getAsString());
        // Reads every value in the "user_data" preferences; neither the full number nor the code
        // may be among them.
        Collection<?> kept = app.getSharedPreferences("user_data", Context.MODE_PRIVATE).getAll().values();
        assertFalse(kept.contains("378282246310005") || kept.contains("1234"));
    }

    /** Job 4 on a slow network: a tap before the card form is ready is answered, the token may come while away, and no spinner stays. */
    @Test
    public void aCardFormLateToArriveStillAddsTheCard() throws Exception {
        Session.signInNew();
        Intent intent = new Intent(app, AddCreditCardActivity.class).putExtra(CustomApplication.CHECKOUT, false);
        ActivityController<AddCreditCardActivity> screen;
        // With the lock held the card form cannot load, so the done click gets the generic toast,
        // and the screen is paused before the server may answer.
        synchronized (HostRunner.backend()) {
            screen = Robolectric.buildActivity(AddCreditCardActivity.class, intent).setup();
            Session.type(screen.get(), R.id.card_number, "4111111111111111");
            Session.type(screen.get(), R.id.card_expiration_date, "1230");
            Session.type(screen.get(), R.id.card_cvc, "123");
            Session.click(screen.get(), R.id.done_icon);
            assertEquals(app.getString(R.string.generic_error), ShadowToast.getTextOfLatestToast());
            screen.pause();
        }
        HostRunner.waitFor(Session::settled);
        // Resuming after the server has settled lets the form load, and entering the card again
        // completes the add.
        screen.resume();
        Session.enterCard(screen.get(), "4111111111111111", "1230", "123");
        HostRunner.waitFor(screen.get()::isFinishing);
        // ShadowDialog lists every dialog shown during the test, and none may still be showing
        // once the screen finishes.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }
}
