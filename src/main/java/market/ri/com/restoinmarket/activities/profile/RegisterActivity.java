/*
 * Offers three ways in: Facebook sign-up, mail sign-up and sign-in. A Facebook login starts a
 * chain of requests. The backend Facebook login uses the access token, then the client profile is
 * fetched, and for client types other than 1 the payment methods follow, each saved before the
 * user moves on to checkout or the user menu. Facebook results arrive through onActivityResult,
 * which forwards them to the callback manager that facebookLogin registers in onCreate, so that
 * registration has to happen before any login tap. Each failure along the chain ends in
 * showErrorToast, which also dismisses the shared progress dialog.
 */
package market.ri.com.restoinmarket.activities.profile;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.ri.restoin.R;

import java.util.Arrays;
import java.util.UUID;

import market.ri.com.restoinmarket.CustomApplication;
import market.ri.com.restoinmarket.activities.BaseActivity;
import market.ri.com.restoinmarket.activities.cart.CheckoutActivity;
import market.ri.com.restoinmarket.activities.providers.ProvidersActivity;
import market.ri.com.restoinmarket.customviews.ProgressDialog;
import market.ri.com.restoinmarket.helper.BasicData;
import market.ri.com.restoinmarket.helper.ManageAddDevicesHelper;
import market.ri.com.restoinmarket.helper.ManageUserProfileHelper;
import market.ri.com.restoinmarket.helper.TrackEventsManager;
import market.ri.com.restoinmarket.networking.core.RestoInApiService;
import market.ri.com.restoinmarket.networking.core.RetrofitManager;
import market.ri.com.restoinmarket.networking.dao.client.ClientDAO;
import market.ri.com.restoinmarket.networking.dao.login.FacebookLoginDAO;
import market.ri.com.restoinmarket.networking.dao.login.PaymentMethodsDAO;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterActivity extends BaseActivity {

    private static final String TAG = "RegisterActivity";
    @BindView(R.id.close_image)
    ImageView closeImage;
    private AlertDialog progress;
    private CallbackManager callbackManager;
    /**
     * Read once from the launching intent. It decides where success leads and whether going to
     * sign-in closes this screen.
     */
    private boolean goCheckout;
    private AppEventsLogger logger;
    private String cartTotal;
    private String countryId;

    @OnClick(R.id.sign_up_facebook)
    public void loginFacebook() {
        // Starts the Facebook login flow with these read permissions; the outcome comes back
        // through onActivityResult to the callback registered in facebookLogin.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "user_friends", "email"));
    }

    @OnClick(R.id.sign_up_mail)
    public void signUpMail() {
        Intent signUpIntent = new Intent(this, SignUpFirstStepActivity.class);
        signUpIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        signUpIntent.putExtra(CustomApplication.CHECKOUT, goCheckout);
        transitionTo(signUpIntent);
    }

    @OnClick(R.id.sign_in)
    public void goSignIn() {
        Intent signInIntent = new Intent(this, SignInActivity.class);
        signInIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        signInIntent.putExtra(CustomApplication.CHECKOUT, goCheckout);
        transitionTo(signInIntent);
        // Only in the checkout flow is this screen closed behind sign-in; otherwise it stays on
        // the back stack under the sign-in screen.
        if (goCheckout)
            myFinish();
    }

    @OnClick(R.id.back_icon)
    public void goBack() {
        // Setting and at once clearing the selected state leaves the close image unselected before
        // navigation.
        closeImage.setSelected(true);
        closeImage.setSelected(false);
        // Back leads to the providers list with a left-to-right slide, not to whatever screen
        // launched this one.
        Intent backIntent = new Intent(this, ProvidersActivity.class);
        startActivity(backIntent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        myFinish();
    }

    @Override
    public void onBackPressed() {
        // The system back button takes the same route as the back icon.
        goBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_register);
        ButterKnife.bind(this);
        getIntentParams();

        // Created once here and shown while the backend Facebook login request runs; success,
        // cancel and error paths all dismiss it.
        progress = ProgressDialog.showDialog(this);

        facebookLogin();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(this);
        logger = AppEventsLogger.newLogger(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Facebook SDK only reaches the registered callback if the result is forwarded here;
        // callbackManager is assigned in onCreate, so it is set by the time a result arrives.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private void getIntentParams() {
        goCheckout = getIntent().getBooleanExtra(CustomApplication.CHECKOUT, false);
        // Snapshots of the shared BasicData values taken at creation; later changes in BasicData
        // are not seen here.
        cartTotal = BasicData.getInstance().getCartTotal();
        countryId = BasicData.getInstance().getCountryId();
    }

    private void facebookLogin() {
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                RetrofitManager.getInstance(RegisterActivity.this).getRetrofit().create(RestoInApiService.class)
                        .doFacebookLogin(loginResult.getAccessToken().getToken()).enqueue(new Callback<FacebookLoginDAO>() {
                    @Override
                    public void onResponse(@NonNull Call<FacebookLoginDAO> call, @NonNull Response<FacebookLoginDAO> response) {
                        if (response.errorBody() == null) {
                            onSuccessFacebookLogin(response.body());
                        } else {
                            onFailedFacebookLogin();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<FacebookLoginDAO> call, @NonNull Throwable t) {
                        onFailedFacebookLogin();
                    }
                });
                progress.show();
            }

            @Override
            public void onCancel() {
                progress.dismiss();
                // Logging out clears the Facebook session, so the next tap starts a fresh login.
                LoginManager.getInstance().logOut();
            }

            @Override
            public void onError(FacebookException exception) {
                LoginManager.getInstance().logOut();
                showErrorToast();
            }
        });

    }

    private void nextStep() {
        trackEvent();

        // The checkout flag picks the destination. This screen is finished either way, so back
        // does not return to it.
        Intent nextStepIntent = goCheckout ? new Intent(this, CheckoutActivity.class) : new Intent(this, UserMenuActivity.class);
        transitionTo(nextStepIntent);
        myFinish();
    }

    private void trackEvent() {
        // Records a completed registration with both trackers, labelling the Facebook event
        // "Facebook"; the logger used is the one created in onResume.
        TrackEventsManager.trackAFCompleteRegistration(this);
        TrackEventsManager.trackFbCompleteRegistration(logger, "Facebook");
    }

    public void onSuccessFacebookLogin(FacebookLoginDAO facebookLoginDAO){
        progress.dismiss();

        // Login counts as complete only with a status other than -1 and a backend id. For example,
        // status 0 with id 42 proceeds, while status -1 or a null id falls through to the second
        // sign-up step.
        if (facebookLoginDAO.getStatus() != -1 && facebookLoginDAO.getData().getId() != null) {
            ManageUserProfileHelper.saveFacebookLoginData(facebookLoginDAO, this);
            new ManageAddDevicesHelper().addDevice(this);
            // The profile request authenticates with headers built from the login token just
            // received and sends the id as a decimal string, so 42 becomes "42".
            RetrofitManager.getInstance(this).getRetrofit().create(RestoInApiService.class).getClientProfile(RetrofitManager.buildRequestHeaders(facebookLoginDAO.getData().getLoginToken()), Integer.toString(facebookLoginDAO.getData().getId())).enqueue(new Callback<ClientDAO>() {
                @Override
                public void onResponse(@NonNull Call<ClientDAO> call, @NonNull Response<ClientDAO> response) {
                    if (response.errorBody() == null) {
                        onSuccessGetClientProfile(call, response);
                    } else {
                        onFailedGetClientProfile();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ClientDAO> call, @NonNull Throwable t) {
                    onFailedGetClientProfile();
                }
            });
        } else {
            // Users who did not get a backend login are sent on to complete registration, carrying
            // the checkout flag.
            Intent signUpIntent = new Intent(this, SignUpSecondStepActivity.class);
            signUpIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            signUpIntent.putExtra(CustomApplication.CHECKOUT, goCheckout);
            // When the backend reports a Facebook user who is not yet a client, the names and
            // email are prefilled, a random UUID string is passed as the password, and
            // REGISTRATION_NEEDED is set to true.
            if(facebookLoginDAO != null && facebookLoginDAO.getData() != null && !facebookLoginDAO.getData().getIsClient()){
                signUpIntent.putExtra(CustomApplication.FIRSTNAME, facebookLoginDAO.getData().getFirstName());
                signUpIntent.putExtra(CustomApplication.LASTNAME, facebookLoginDAO.getData().getLastName());
                signUpIntent.putExtra(CustomApplication.EMAIL, facebookLoginDAO.getData().getEmail());
                signUpIntent.putExtra(CustomApplication.PASSWORD, UUID.randomUUID().toString());
                signUpIntent.putExtra(CustomApplication.REGISTRATION_NEEDED, true);
            }
            transitionTo(signUpIntent);
        }
    }

    private void onSuccessGetClientProfile(Call<ClientDAO> call, Response<ClientDAO> response) {
        ClientDAO clientDAO = response.body();
        // A status of -1 marks a backend error. Any other status means the profile is saved before
        // the next step.
        if (clientDAO.getStatus() != -1) {
            ManageUserProfileHelper.saveProfileData(clientDAO, this);
            // Type id 1 skips the payment-method request and goes straight to nextStep. Any other
            // id, such as 2, first loads payment methods, and that request's reply decides whether
            // navigation happens.
            if (!clientDAO.getData().getType().getId().equals(1)) {
                RetrofitManager.getInstance(this).getRetrofit().create(RestoInApiService.class).getPaymentMethods(Integer.toString(clientDAO.getData().getId())).enqueue(new Callback<PaymentMethodsDAO>() {
                    @Override
                    public void onResponse(@NonNull Call<PaymentMethodsDAO> call, @NonNull Response<PaymentMethodsDAO> response) {
                        if (response.errorBody() == null) {
                            onSuccessGetPaymentMethods(call, response);
                        } else {
                            onFailedGetPaymentMethods();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<PaymentMethodsDAO> call, @NonNull Throwable t) {
                        onFailedGetPaymentMethods();
                    }
                });
            } else {
                nextStep();
            }
        } else {
            // A -1 status logs the request and the raw response to Crashlytics before showing the
            // generic error.
            Crashlytics.log("Crashlytics " + call.request().toString() + " -> " + response.toString());
            showErrorToast();
        }
    }

    private void onSuccessGetPaymentMethods(Call<PaymentMethodsDAO> call, Response<PaymentMethodsDAO> response) {
        PaymentMethodsDAO paymentMethodsDAO = response.body();
        if (paymentMethodsDAO.getStatus() != -1) {
            // Payment methods are saved before nextStep, so they are stored when the next screen
            // opens.
            ManageUserProfileHelper.savePaymentMethodsData(paymentMethodsDAO, this);
            nextStep();
        } else {
            Crashlytics.log("Crashlytics " + call.request().toString() + " -> " + response.toString());
            showErrorToast();
        }
    }

    /**
     * All three failure handlers behave the same way; each shows the generic error.
     */
    public void onFailedFacebookLogin() {
        showErrorToast();
    }

    public void onFailedGetClientProfile() {
        showErrorToast();
    }

    public void onFailedGetPaymentMethods() {
        showErrorToast();
    }

    private void showErrorToast() {
        // Dismissing here means that every error path also closes the progress dialog.
        progress.dismiss();
        Toast.makeText(this, getString(R.string.generic_error), Toast.LENGTH_SHORT).show();
    }

}
