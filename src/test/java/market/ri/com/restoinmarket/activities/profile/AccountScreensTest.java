/*
 * Robolectric tests that drive the signed-in account screens against the test backend reached
 * through HostRunner: the user menu, personal data and photo, the GDPR dialog on the providers
 * screen, FAQs and invites. Each test resets the stored login first. It then signs in through the
 * Facebook flow or through AccountSignInTest's signIn helper, which writes the login and profile
 * into the app's helpers before any screen is built. Screens are driven with the shared click and
 * type helpers. Results are checked in three places: the intents the shadows record, the profile
 * kept by ManageUserProfileHelper, and the client record the backend holds. Because assertStarted
 * consumes the next recorded intent, the checks must follow the same order as the clicks.
 */
package market.ri.com.restoinmarket.activities.profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.google.gson.JsonObject;
import com.kbeanie.imagechooser.api.ChooserType;
import com.ri.restoin.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import market.ri.com.restoinmarket.HostRunner;
import market.ri.com.restoinmarket.activities.providers.ProvidersActivity;
import market.ri.com.restoinmarket.helper.BasicData;
import market.ri.com.restoinmarket.helper.ManageCartHelper;
import market.ri.com.restoinmarket.helper.ManageUserProfileHelper;
import market.ri.com.restoinmarket.networking.dao.register.RegisterDataDAO;

import static market.ri.com.restoinmarket.activities.profile.AccountSignInTest.assertStarted;
import static market.ri.com.restoinmarket.activities.profile.AccountSignInTest.click;
import static market.ri.com.restoinmarket.activities.profile.AccountSignInTest.clickTerms;
import static market.ri.com.restoinmarket.activities.profile.AccountSignInTest.newClient;
import static market.ri.com.restoinmarket.activities.profile.AccountSignInTest.providersInMadrid;
import static market.ri.com.restoinmarket.activities.profile.AccountSignInTest.signIn;
import static market.ri.com.restoinmarket.activities.profile.AccountSignInTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 6-9 of the account: the menu and logout, personal data and photo, terms and GDPR, FAQs and invites. */
@RunWith(HostRunner.class)
public class AccountScreensTest {

    /**
     * Runs before every test so each one starts as a guest; without it, a profile saved by an
     * earlier test would already be signed in when the screens are built.
     */
    @Before
    public void guest() {
        ManageUserProfileHelper.flushLoginData(RuntimeEnvironment.getApplication());
    }

    /**
     * The token "fb-token-ana" is answered as an existing account, so the landing screen moves
     * straight to the menu rather than to sign-up, and the email check confirms the profile that
     * login stored.
     */
    @Test
    public void facebookClientReachesEveryMenuScreenAndLogoutLeavesAGuest() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        AccountSignInTest.facebook(register, "SUCCESS", "fb-token-ana");
        UserMenuActivity menu = HostRunner.waitForNext(register);
        assertEquals("ana@example.com", ManageUserProfileHelper.getProfileData(menu).getEmail());
        // rows and screens are parallel arrays: the row at index i must start the screen at index
        // i, so a new menu row needs its screen added at the same position; for example, index 6
        // pairs menu_faqs with FaqsActivity.
        int[] rows = {R.id.menu_addresses, R.id.menu_credit_cards, R.id.menu_orders_tracking, R.id.menu_order_history,
                R.id.menu_promo_codes, R.id.menu_invite_friends, R.id.menu_faqs, R.id.menu_terms};
        Class<?>[] screens = {AddressesActivity.class, CreditCardsActivity.class, OrdersTrackingActivity.class, OrderHistoryActivity.class,
                PromoCodesActivity.class, InviteFriendsActivity.class, FaqsActivity.class, TermsAndConditionsActivity.class};
        for (int i = 0; i < rows.length; i++) {
            // click idles the main looper and assertStarted pops the next recorded intent, so each
            // pass checks only the start caused by this row's click.
            click(menu, rows[i]);
            assertStarted(menu, screens[i]);
        }
        // Personal data is opened on its own because the logout controls live on the profile
        // screen reached from it.
        click(menu, R.id.menu_personal_data);
        UserProfileActivity profile = HostRunner.next(menu);
        // The first tap only reveals the logout layout; the logout itself is the second tap below.
        click(profile, R.id.disconnect);
        assertEquals(View.VISIBLE, profile.findViewById(R.id.layout_logout).getVisibility());
        click(profile, R.id.logout);
        // Logging out must send the user to providers and clear all three records of identity: the
        // client id, the saved profile and the Facebook access token set by the login above.
        assertStarted(profile, ProvidersActivity.class);
        assertNull(BasicData.getInstance().getClientId(profile));
        assertNull(ManageUserProfileHelper.getProfileData(profile));
        assertNull(AccessToken.getCurrentAccessToken());
    }

    /**
     * Checks two paths on the personal data screen: leaving by back with an empty field is
     * refused, while done saves the edits both to the backend and to the local profile.
     */
    @Test
    public void personalDataSavesEditsToServerAndScreenButNotEmptyFields() {
        RegisterDataDAO client = newClient("Pia", 1);
        signIn(client.getEmail(), "secret9");
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        assertEquals("Pia", ((TextView) profile.findViewById(R.id.name)).getText().toString());
        // Opening the terms only records an intent, so the same profile activity is still used for
        // the edits that follow.
        clickTerms(profile);
        assertStarted(profile, TermsAndConditionsActivity.class);
        type(profile, R.id.surname, "");
        // Back with an emptied surname must show the empty-fields toast and keep the screen open
        // instead of finishing it.
        click(profile, R.id.back_icon);
        assertEquals(profile.getString(R.string.user_profile_login_empty_fields_error), ShadowToast.getTextOfLatestToast());
        assertFalse(profile.isFinishing());
        type(profile, R.id.name, "Paula");
        type(profile, R.id.surname, "Reyes");
        type(profile, R.id.phone, "+34611222333");
        // The SMS checkbox is tapped once, and the backend record must then hold sms as true.
        click(profile, R.id.sms_check);
        click(profile, R.id.done_icon);
        // The save runs in the background, so the test waits until the screen finishes before
        // reading the backend.
        HostRunner.waitFor(profile::isFinishing);
        JsonObject stored = HostRunner.backend().accounts.client(client.getId());
        assertEquals("Reyes", stored.get("last_name").getAsString());
        assertTrue(stored.get("sms").getAsBoolean());
        // A freshly built screen reads the locally saved profile, so these values show that the
        // save also updated the stored profile and not only the server.
        UserProfileActivity again = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        assertEquals("Paula", ((TextView) again.findViewById(R.id.name)).getText().toString());
        assertEquals("+34611222333", ((TextView) again.findViewById(R.id.phone)).getText().toString());
    }

    /**
     * The email "ines@dias" is refused by the backend: the generic error toast appears, the screen
     * stays open and the server still holds the original email.
     */
    @Test
    public void aRefusedEmailShowsTheErrorAndTheScreenStays() {
        RegisterDataDAO client = newClient("Ines", 1);
        signIn(client.getEmail(), "secret9");
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        type(profile, R.id.email, "ines@dias");
        click(profile, R.id.done_icon);
        HostRunner.waitFor(() -> profile.getString(R.string.generic_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(profile.isFinishing());
        assertEquals(client.getEmail(), HostRunner.backend().accounts.client(client.getId()).get("email").getAsString());
    }

    /**
     * Checks that saving does not block the screen: while the save is held back, the click returns
     * and no toast has been shown yet.
     */
    @Test
    public void aSlowSaveLeavesTheScreenFreeAndClosesOnceSaved() {
        RegisterDataDAO client = newClient("Lia", 1);
        signIn(client.getEmail(), "secret9");
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        type(profile, R.id.surname, "Mora");
        // The click runs while this thread holds the backend object's monitor, so any backend work
        // that locks on that object waits until the block ends; the click returning here shows the
        // screen did not wait on the save.
        synchronized (HostRunner.backend()) {
            click(profile, R.id.done_icon);
            assertNull(ShadowToast.getTextOfLatestToast());
        }
        // Once the lock is released the save completes and the screen finishes, after which the
        // backend holds the new surname.
        HostRunner.waitFor(profile::isFinishing);
        assertEquals("Mora", HostRunner.backend().accounts.client(client.getId()).get("last_name").getAsString());
    }

    /**
     * Native graphics mode is used so that Bitmap.compress writes a real JPEG that the upload and
     * the image loading can decode.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void galleryPhotoIsUploadedAndShown() throws IOException {
        RegisterDataDAO client = newClient("Pol", 1);
        signIn(client.getEmail(), "secret9");
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        // Lets the pending work from building the screen finish before the photo controls are
        // tapped.
        HostRunner.settle();
        click(profile, R.id.add_photo_tag);
        click(profile, R.id.gallery);
        // The gallery tap must start an activity for a result using ChooserType's pick-picture
        // request code.
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(ChooserType.REQUEST_PICK_PICTURE, pick.requestCode);
        // A 40 by 40 red JPEG at quality 90 is written into the cache directory and then returned
        // as the picked image through its file URI.
        File picture = new File(profile.getCacheDir(), "picked.jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The view is looked up before the result arrives so the later wait watches the same view.
        ImageView photo = profile.findViewById(R.id.user_photo);
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Picasso hands its results over after a delay on its own looper, so the clock has to move on.
        HostRunner.waitFor(() -> later()
                && ManageUserProfileHelper.getProfileData(profile).getImage() != null);
        // The profile's image URL must end with /photos/ followed by the photo name the backend
        // stored for this client, which ties the shown image to the upload.
        String url = ManageUserProfileHelper.getProfileData(profile).getImage().getUrl();
        assertTrue(url.endsWith("/photos/" + HostRunner.backend().accounts.client(client.getId()).get("photo").getAsString()));
        // later() returns true, so each poll moves the clock 250 ms before checking; the wait ends
        // once the view holds a drawable that was not created from the photo_holder resource.
        HostRunner.waitFor(() -> later() && photo.getDrawable() != null
                && !Integer.valueOf(R.drawable.photo_holder).equals(shadowOf(photo.getDrawable()).getCreatedFromResId()));
    }

    /**
     * A client created with gdpr 0 has not accepted the terms, so the providers screen raises the
     * GDPR dialog.
     */
    @Test
    public void gdprDialogReadsTermsComesBackAndAcceptanceIsKept() {
        RegisterDataDAO client = newClient("Gus", 0);
        signIn(client.getEmail(), "secret9");
        ActivityController<ProvidersActivity> screen = providersInMadrid();
        ProvidersActivity providers = screen.get();
        HostRunner.waitFor(() -> gdprDialog() != null);
        AlertDialog first = gdprDialog();
        // Read terms starts the terms screen for a result, and the wait on an always-true
        // condition gives the click's queued work a turn before the recorded intent is read.
        button(first, "Read terms").performClick();
        HostRunner.waitFor(() -> true);
        ShadowActivity.IntentForResult toTerms = shadowOf(providers).getNextStartedActivityForResult();
        // The terms screen is built from the intent that providers sent, and its back button must
        // finish with RESULT_OK; that result is then delivered to providers with receiveResult.
        TermsAndConditionsActivity terms = Robolectric.buildActivity(TermsAndConditionsActivity.class, toTerms.intent).setup().get();
        click(terms, R.id.back_icon);
        assertEquals(Activity.RESULT_OK, shadowOf(terms).getResultCode());
        shadowOf(providers).receiveResult(toTerms.intent, Activity.RESULT_OK, null);
        // Comparing with first by identity makes the wait pass only for a newly shown GDPR dialog,
        // so returning from terms must raise the dialog again.
        HostRunner.waitFor(() -> gdprDialog() != null && gdprDialog() != first);
        button(gdprDialog(), "Accept").performClick();
        // The acceptance goes out in the background.
        HostRunner.waitFor(() -> HostRunner.backend().accounts.client(client.getId()).get("gdpr_accept").getAsBoolean());
        // Leaving the screen, as a phone does, before it is opened again.
        screen.pause();
        // A second providers screen is built; it must find the acceptance in the stored profile
        // and show no GDPR dialog, which gdprDialog reports as null.
        providersInMadrid();
        HostRunner.waitFor(() -> ManageUserProfileHelper.getProfileData(providers).isGdpr_accept());
        assertNull(gdprDialog());
    }

    @Test
    public void inviteFriendsShowsCodeAndCreditAndSharesTheCode() {
        signIn("ben@example.co.uk", "secret2");
        ProvidersActivity providers = providersInMadrid().get();
        click(providers, R.id.user_icon);
        UserMenuActivity menu = HostRunner.next(providers);
        click(menu, R.id.menu_faqs);
        FaqsActivity faqs = HostRunner.next(menu);
        // Back from FAQs must finish that screen, leaving the menu in place to open the invite
        // screen.
        click(faqs, R.id.back_icon);
        assertTrue(faqs.isFinishing());
        click(menu, R.id.menu_invite_friends);
        InviteFriendsActivity invite = HostRunner.next(menu);
        TextView code = invite.findViewById(R.id.share_code);
        // The code comes from the server, so the test waits until the view has been filled.
        HostRunner.waitFor(() -> code.getText().length() > 0);
        // The credit text must equal the backend's wallet amount formatted by the same helpers the
        // app uses: doubleToString first, then concatCurrency with the current currency symbol.
        double wallet = HostRunner.backend().accounts.client(2).get("wallet_amount").getAsDouble();
        assertTrue(wallet > 0);
        assertEquals(ManageCartHelper.concatCurrency(BasicData.getInstance().getCurrencySymbol(), ManageCartHelper.doubleToString(wallet)),
                ((TextView) invite.findViewById(R.id.delivery_credit)).getText().toString());
        click(invite, R.id.share_tag);
        Intent share = shadowOf(invite).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text must contain the code with a space on each side, so it appears as a
        // separate word rather than run into the message.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(" " + code.getText() + " "));
    }

    /** The dialog's button with this label. */
    private static View button(AlertDialog dialog, String label) {
        // Tries the positive, negative and neutral slots in that order and returns the first whose
        // text equals the label exactly; a label on no button fails the test with an
        // AssertionError naming it.
        for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL}) {
            if (label.equals(dialog.getButton(which).getText().toString())) {
                return dialog.getButton(which);
            }
        }
        throw new AssertionError("no button " + label);
    }

    /** Moves the clock on a quarter second. */
    private static boolean later() {
        // A collection on the way shows whether what waits for Picasso is still held.
        System.gc();
        // Returning true lets callers put later() first in a waitFor condition, so every poll
        // moves the main looper on 250 ms before the real check; eight polls move the clock two
        // seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        return true;
    }

    /** The GDPR dialog when it is the latest one showing, else null. */
    private static AlertDialog gdprDialog() {
        // Returns null when there is no dialog, when the latest one is no longer showing, or when
        // its title differs from gdpr_dialog_title, so null means no GDPR dialog is on top.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing()
                && RuntimeEnvironment.getApplication().getString(R.string.gdpr_dialog_title).equals(shadowOf(dialog).getTitle().toString()) ? dialog : null;
    }
}
