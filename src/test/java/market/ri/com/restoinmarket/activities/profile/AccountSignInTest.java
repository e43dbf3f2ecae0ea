/*
 * Robolectric tests of the ways into an account, run against the test backend through HostRunner:
 * the landing screen, email sign-in, two-step sign-up, forgotten password and Facebook login. The
 * file also holds the static helpers that AccountScreensTest reuses. These helpers reach the
 * backend through the app's own Retrofit service to create clients, sign in and read invite codes.
 * They also build screens such as providers in Madrid or the recovery screen opened from a mailed
 * link. The stored login is flushed before each test while backend state carries over, which is
 * why new clients get unique emails, and because assertStarted consumes the next recorded intent,
 * assertions must follow the order of the taps.
 */
package market.ri.com.restoinmarket.activities.profile;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.google.gson.JsonObject;
import com.ri.restoin.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Arrays;

import market.ri.com.restoinmarket.CustomApplication;
import market.ri.com.restoinmarket.HostRunner;
import market.ri.com.restoinmarket.activities.cart.CheckoutActivity;
import market.ri.com.restoinmarket.activities.providers.ProvidersActivity;
import market.ri.com.restoinmarket.helper.BasicData;
import market.ri.com.restoinmarket.helper.ManageUserProfileHelper;
import market.ri.com.restoinmarket.networking.core.RestoInApiService;
import market.ri.com.restoinmarket.networking.core.RetrofitManager;
import market.ri.com.restoinmarket.networking.dao.register.RegisterDataDAO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1-5 of the account: landing, sign in, sign up, passwords, Facebook. */
@RunWith(HostRunner.class)
public class AccountSignInTest {

    @Before
    public void guest() {
        // The helper keeps its preferences in a static field, so a former test's sign-in would show through.
        ManageUserProfileHelper.flushLoginData(RuntimeEnvironment.getApplication());
    }

    /**
     * A guest tapping the user icon reaches the landing screen, whose three buttons must start
     * mail sign-up, sign-in and the Facebook login activity; back must then return to providers
     * and finish the landing screen.
     */
    @Test
    public void guestUserIconOpensLandingWithThreeWaysInAndBackToProviders() {
        ProvidersActivity providers = providersInMadrid().get();
        click(providers, R.id.user_icon);
        RegisterActivity register = HostRunner.next(providers);
        click(register, R.id.sign_up_mail);
        assertStarted(register, SignUpFirstStepActivity.class);
        click(register, R.id.sign_in);
        assertStarted(register, SignInActivity.class);
        click(register, R.id.sign_up_facebook);
        // The Facebook tap is checked through the for-result list because the SDK starts its login
        // activity for a result.
        assertEquals(FacebookActivity.class.getName(), shadowOf(register).getNextStartedActivityForResult().intent.getComponent().getClassName());
        click(register, R.id.back_icon);
        assertStarted(register, ProvidersActivity.class);
        assertTrue(register.isFinishing());
    }

    /**
     * Email alone gives the empty-fields toast, a wrong password shows the server's error_1003
     * dialog, and the right one opens the menu, keeps the profile and registers a device.
     */
    @Test
    public void signInChecksFieldsShowsServerErrorThenKeepsProfileAndOpensMenu() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        click(register, R.id.sign_in);
        SignInActivity signIn = HostRunner.next(register);
        type(signIn, R.id.email, "ana@example.com");
        click(signIn, R.id.done_icon);
        assertEquals(signIn.getString(R.string.user_profile_login_empty_fields_error), ShadowToast.getTextOfLatestToast());
        type(signIn, R.id.password, "wrong1");
        click(signIn, R.id.done_icon);
        HostRunner.waitFor(() -> dialogMessage(signIn.getString(R.string.error_1003)));
        // The device count taken before the good sign-in marks where the new entry lands: with 3
        // devices already stored, the new one must appear at index 3 with clientId "1".
        int devices = HostRunner.backend().accounts.devices.size();
        type(signIn, R.id.password, "secret1");
        click(signIn, R.id.done_icon);
        // Both conditions are waited on because the menu start and the device registration can
        // complete at different times.
        HostRunner.waitFor(() -> shadowOf(signIn).peekNextStartedActivity() != null && HostRunner.backend().accounts.devices.size() > devices);
        assertStarted(signIn, UserMenuActivity.class);
        assertEquals("ana@example.com", ManageUserProfileHelper.getProfileData(signIn).getEmail());
        assertEquals("1", HostRunner.backend().accounts.devices.get(devices).get("clientId").getAsString());
    }

    @Test
    public void refusedKeyShowsTheServersRefusal() {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        type(signIn, R.id.email, "ana@example.com");
        type(signIn, R.id.password, "secret1");
        // The flag is set on the shared backend, so the finally block must clear it or every later
        // test would have its key refused.
        HostRunner.backend().keyRevoked = true;
        try {
            click(signIn, R.id.done_icon);
            HostRunner.waitFor(() -> dialogMessage(signIn.getString(R.string.generic_error)));
        } finally {
            HostRunner.backend().keyRevoked = false;
        }
    }

    @Test
    public void corporateSignInFromCartKeepsPaymentMethodsAndGoesToCheckout() {
        // The CHECKOUT extra marks the landing screen as opened from the cart; tapping sign-in
        // then finishes it at once, and a corporate sign-in goes on to checkout with its payment
        // methods stored.
        Intent fromCart = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class).putExtra(CustomApplication.CHECKOUT, true);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, fromCart).setup().get();
        click(register, R.id.sign_in);
        assertTrue(register.isFinishing());
        SignInActivity signIn = HostRunner.next(register);
        type(signIn, R.id.email, "ops@acme.example");
        type(signIn, R.id.password, "secret4");
        click(signIn, R.id.done_icon);
        HostRunner.waitFor(() -> shadowOf(signIn).peekNextStartedActivity() != null);
        assertStarted(signIn, CheckoutActivity.class);
        assertTrue(signIn.isFinishing());
        assertFalse(ManageUserProfileHelper.getPaymentMethodsData(signIn).getData().isEmpty());
    }

    @Test
    public void signUpChecksEmailThenRegistersWithPickedDialCodeAndSignsIn() throws IOException {
        RegisterDataDAO inviter = newClient("Ivy", 1);
        // The inviter's code is fetched through the API so the new account can be registered with
        // it as a referral; the inviter's wallet is checked at the end.
        String code = api().getInviteCode(inviter.getId().toString()).execute().body().getData().getCode();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        click(register, R.id.sign_up_mail);
        SignUpFirstStepActivity first = HostRunner.next(register);
        type(first, R.id.email, "ana@example.com");
        type(first, R.id.password, "secret9");
        click(first, R.id.done_icon);
        // An email the backend already holds must be refused with this dialog before the second
        // step opens.
        HostRunner.waitFor(() -> dialogMessage("This email is already registered."));
        // nanoTime makes the email unique, since the backend keeps the accounts made by earlier
        // tests.
        String email = "sam" + System.nanoTime() + "@example.org";
        type(first, R.id.email, email);
        click(first, R.id.done_icon);
        SignUpSecondStepActivity second = HostRunner.waitForNext(first);
        type(second, R.id.name, "Sam");
        type(second, R.id.surname, "Stone");
        click(second, R.id.phone_country_code);
        ListView countries = (ListView) ((DialogFragment) second.getSupportFragmentManager().findFragmentByTag("COUNTRY_PICKER")).getView();
        // Walks every row of the country picker and clicks the one titled Spain; the loop does not
        // stop at a match, so every row with that title is clicked.
        for (int i = 0; i < countries.getAdapter().getCount(); i++) {
            View row = countries.getAdapter().getView(i, null, countries);
            if (((TextView) row.findViewById(R.id.row_title)).getText().toString().equals("Spain")) {
                countries.performItemClick(row, i, 0);
            }
        }
        // The wait on an always-true condition gives the picker's selection a turn to be applied
        // before the dial code is read.
        HostRunner.waitFor(() -> true);
        assertEquals("+34", ((TextView) second.findViewById(R.id.phone_country_code)).getText().toString());
        type(second, R.id.referal, code);
        click(second, R.id.checkBox_news);
        click(second, R.id.checkBox_terms);
        // With no phone number the empty-fields toast shows and no screen is started.
        click(second, R.id.done_icon);
        assertEquals(second.getString(R.string.user_profile_login_empty_fields_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(second).peekNextStartedActivity());
        clickTerms(second);
        assertStarted(second, TermsAndConditionsActivity.class);
        type(second, R.id.phone, "600123456");
        // With the phone filled in, the sign-up goes through and starts providers with the
        // GDPR-accepted extra set.
        click(second, R.id.done_icon);
        HostRunner.waitFor(() -> shadowOf(second).peekNextStartedActivity() != null);
        Intent providers = shadowOf(second).getNextStartedActivity();
        assertEquals(ProvidersActivity.class.getName(), providers.getComponent().getClassName());
        assertTrue(providers.getBooleanExtra(SignUpSecondStepActivity.ARG_GDPR_ACCEPTED, false));
        String id = BasicData.getInstance().getClientId(second);
        JsonObject client = HostRunner.backend().accounts.client(Integer.parseInt(id));
        assertEquals(email, client.get("email").getAsString());
        // The stored mobile joins the picked dial code and the typed number: "+34" plus
        // "600123456" gives "+34600123456".
        assertEquals("+34600123456", client.get("mobile").getAsString());
        assertTrue(client.get("newsletter").getAsBoolean());
        // Registering with the invite code must leave the inviter's wallet at 10.0, within 0.001.
        assertEquals(10.0, HostRunner.backend().accounts.client(inviter.getId()).get("wallet_amount").getAsDouble(), 0.001);
    }

    /**
     * Runs the forgotten-password flow from the request, through the mailed link and the new
     * password, to the sign-in.
     */
    @Test
    public void forgotPasswordMailsALinkThatSetsANewPasswordAndSignsIn() {
        RegisterDataDAO client = newClient("Rob", 1);
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        click(signIn, R.id.forgot_pass);
        ForgotPasswordActivity forgot = HostRunner.next(signIn);
        click(forgot, R.id.done_icon);
        assertEquals(forgot.getString(R.string.user_profile_login_empty_fields_error), ShadowToast.getTextOfLatestToast());
        type(forgot, R.id.email_phone, client.getEmail());
        click(forgot, R.id.done_icon);
        HostRunner.waitFor(() -> forgot.getString(R.string.user_profile_forgot_instructions).equals(ShadowToast.getTextOfLatestToast()));
        RecoveryPasswordActivity recovery = openResetLink(client.getEmail());
        type(recovery, R.id.new_password, "newpass1");
        type(recovery, R.id.confirm_password, "newpass2");
        click(recovery, R.id.done_icon);
        assertEquals(recovery.getString(R.string.passwords_dont_match), ShadowToast.getTextOfLatestToast());
        // With confirm empty and the new password still filled, the empty-fields toast shows
        // rather than the mismatch one, so emptiness is checked before the two passwords are
        // compared.
        type(recovery, R.id.confirm_password, "");
        click(recovery, R.id.done_icon);
        assertEquals(recovery.getString(R.string.user_profile_login_empty_fields_error), ShadowToast.getTextOfLatestToast());
        type(recovery, R.id.confirm_password, "newpass1");
        click(recovery, R.id.done_icon);
        HostRunner.waitFor(() -> shadowOf(recovery).peekNextStartedActivity() != null);
        assertStarted(recovery, ProvidersActivity.class);
        // After the reset the app is signed in as this client, and the backend holds the new
        // password.
        assertEquals(client.getId().toString(), BasicData.getInstance().getClientId(recovery));
        assertEquals("newpass1", HostRunner.backend().accounts.client(client.getId()).get("password").getAsString());
    }

    @Test
    public void corporateResetKeepsPaymentMethodsAndGoesToProviders() throws IOException {
        // The reset mail is requested straight through the API, so only the link handling and the
        // recovery screen are exercised here.
        api().doForgotPassword("ops@acme.example").execute();
        RecoveryPasswordActivity recovery = openResetLink("ops@acme.example");
        // The same password again, so the shared account keeps its own.
        type(recovery, R.id.new_password, "secret4");
        type(recovery, R.id.confirm_password, "secret4");
        click(recovery, R.id.done_icon);
        HostRunner.waitFor(() -> shadowOf(recovery).peekNextStartedActivity() != null);
        assertStarted(recovery, ProvidersActivity.class);
        assertFalse(ManageUserProfileHelper.getPaymentMethodsData(recovery).getData().isEmpty());
    }

    /**
     * The token "fb-token-nora" leads to the second sign-up step, prefilled with the Facebook name
     * and email, with no client id saved yet; a later cancelled login clears the token.
     */
    @Test
    public void facebookNewUserGoesToSignUpFilledAndCancelLogsOut() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        facebook(register, "SUCCESS", "fb-token-nora");
        SignUpSecondStepActivity second = HostRunner.waitForNext(register);
        assertEquals("Nora", ((EditText) second.findViewById(R.id.name)).getText().toString());
        assertEquals("Lind", ((EditText) second.findViewById(R.id.surname)).getText().toString());
        assertEquals("nora@example.com", second.getIntent().getStringExtra(CustomApplication.EMAIL));
        assertEquals(second.getString(R.string.user_profile_sign_up_mail_tag), ShadowToast.getTextOfLatestToast());
        assertNull(BasicData.getInstance().getClientId(second));
        assertNotNull(AccessToken.getCurrentAccessToken());
        // Runs the flow again on the same landing screen, this time as a cancel with no token,
        // which must log Facebook out.
        facebook(register, "CANCEL", null);
        assertNull(AccessToken.getCurrentAccessToken());
    }

    /** Taps the Facebook button and answers as Facebook's login screen does: its Result parcel under LoginFragment's key. */
    @SuppressWarnings("unchecked")
    static void facebook(RegisterActivity register, String code, String token) throws Exception {
        // The tap records both a plain start and a start for result of the login activity; the
        // plain one is popped and dropped so later assertStarted or waitForNext calls on this
        // screen do not see it.
        click(register, R.id.sign_up_facebook);
        shadowOf(register).getNextStartedActivity();
        ShadowActivity.IntentForResult login = shadowOf(register).getNextStartedActivityForResult();
        // Writes the fields in the order LoginClient.Result's CREATOR reads them back; one field
        // out of place would shift every field after it.
        Parcel parcel = Parcel.obtain();
        parcel.writeString(code);
        // A cancel writes a null token; otherwise the token is built for the app's Facebook id
        // with a user id of "10" followed by the token's length, so "fb-token-ana", which has 12
        // characters, gives "1012".
        parcel.writeParcelable(token == null ? null : new AccessToken(token, register.getString(R.string.facebook_app_id), "10" + token.length(),
                Arrays.asList("public_profile", "user_friends", "email"), null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null), 0);
        parcel.writeString(null);
        parcel.writeString(null);
        // The request is copied from the intent the screen sent, so the result answers that same
        // login request.
        parcel.writeParcelable(login.intent.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request"), 0);
        parcel.writeInt(-1);
        parcel.writeInt(-1);
        // Rewinds the parcel so the creator reads from the first field written.
        parcel.setDataPosition(0);
        // The Result class is reached by reflection through its public CREATOR field and rebuilt
        // from the parcel.
        Parcelable result = ((Parcelable.Creator<Parcelable>) Class.forName("com.facebook.login.LoginClient$Result").getField("CREATOR").get(null)).createFromParcel(parcel);
        // A null token is answered as RESULT_CANCELED and any other as RESULT_OK, with the result
        // placed under LoginFragment's key.
        shadowOf(register).receiveResult(login.intent, token == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                new Intent().putExtra("com.facebook.LoginFragment:Result", result));
        HostRunner.waitFor(() -> true);
    }

    /** Opens the link of the last mail sent to the email, as the system does for the link. */
    static RecoveryPasswordActivity openResetLink(String email) {
        // Each matching mail overwrites the link found before it, so the newest mail to this
        // address supplies the link.
        String link = null;
        for (JsonObject mail : HostRunner.backend().accounts.outbox()) {
            if (mail.get("to").getAsString().equals(email)) {
                link = mail.get("link").getAsString();
            }
        }
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // The package manager resolves which activity handles the link, and the intent is then
        // made explicit for that activity, as the system would do when the link is opened.
        android.content.pm.ActivityInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0).activityInfo;
        view.setClassName(target.packageName, target.name);
        return Robolectric.buildActivity(RecoveryPasswordActivity.class, view).setup().get();
    }

    static RestoInApiService api() {
        // Builds the service from the app's RetrofitManager, so the helpers talk to the same
        // backend, with the same settings, as the app.
        return RetrofitManager.getInstance(RuntimeEnvironment.getApplication()).getRetrofit().create(RestoInApiService.class);
    }

    /** Registers a new client through the app's API client; gdpr 0 leaves the terms unaccepted. */
    static RegisterDataDAO newClient(String name, int gdpr) {
        try {
            return api().doRegister("1", "1", name.toLowerCase() + System.nanoTime() + "@example.org", name, "Test", "secret9",
                    "+34600000000", "", gdpr, 0).execute().body().getData();
        } catch (IOException e) {
            // I/O failures are turned into AssertionError so callers need no throws clause.
            throw new AssertionError(e);
        }
    }

    /** Signs in as SignInActivity does: the login, then the profile fetched with its token, both kept by the app's helper. */
    static void signIn(String email, String password) {
        Application app = RuntimeEnvironment.getApplication();
        try {
            // The login is saved first because the profile request needs the token and client id
            // that saveLoginData stores, which are read back through BasicData.
            ManageUserProfileHelper.saveLoginData(api().doLogin(email, password).execute().body(), app);
            ManageUserProfileHelper.saveProfileData(api().getClientProfile(RetrofitManager.buildRequestHeaders(BasicData.getInstance().getLoginToken(app)),
                    BasicData.getInstance().getClientId(app)).execute().body(), app);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The providers screen in Madrid, once its list has loaded. */
    static ActivityController<ProvidersActivity> providersInMadrid() {
        // Places the device at Madrid's coordinates before the screen is built, so the provider
        // list is loaded for that location.
        HostRunner.deviceAt(40.4168, -3.7038);
        ActivityController<ProvidersActivity> screen = Robolectric.buildActivity(ProvidersActivity.class).setup();
        ProvidersActivity providers = screen.get();
        RecyclerView list = providers.findViewById(R.id.providers_list);
        // Waits until the list has at least one item and the user icon is enabled, so callers can
        // tap it straight away.
        HostRunner.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && providers.findViewById(R.id.user_icon).isEnabled());
        // The controller is returned rather than the activity so callers can drive its lifecycle,
        // for example by pausing it.
        return screen;
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling the main looper runs what the click posted, so toasts, dialogs and started
        // intents can be checked right after it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets the text without idling the looper; the click that follows does that.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the "terms and conditions" words of the screen's terms text. */
    static void clickTerms(Activity activity) {
        // Calls onClick of the first ClickSpan over the terms text, as a tap on those words would,
        // then idles the looper so the start is recorded; the text must be Spanned and hold at
        // least one ClickSpan.
        TextView terms = activity.findViewById(R.id.terms);
        ((android.text.Spanned) terms.getText()).getSpans(0, terms.length(), ClickSpan.class)[0].onClick(terms);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void assertStarted(Activity from, Class<?> screen) {
        // Pops the next recorded start, so repeated calls check successive starts in order.
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    /** Whether the latest dialog shows this message (CustomDialog's message view). */
    static boolean dialogMessage(String message) {
        // Returns false when there is no dialog or the latest one is not showing.
        if (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()) {
            return false;
        }
        // The message view is found by the id constant from com.facebook.R, and the check holds
        // only if the dialog has a TextView with that id whose text equals the message exactly.
        TextView view = ShadowDialog.getLatestDialog().findViewById(com.facebook.R.id.message);
        return view != null && message.equals(view.getText().toString());
    }
}
