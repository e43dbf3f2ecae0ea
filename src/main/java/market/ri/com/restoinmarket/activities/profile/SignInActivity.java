/*
 * Signs a user in with email and password, then chains requests: login, client profile and, for
 * client types other than 1, payment methods, saving each result before moving on to checkout or
 * the user menu. The activity itself is the Retrofit callback for all three requests. onResponse
 * tells the replies apart by the runtime type of the body, and onFailure handles a network failure
 * from any of them. The keyboard opens on creation and is hidden again when leaving.
 */
package market.ri.com.restoinmarket.activities.profile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.appsflyer.AppsFlyerLib;
import com.crashlytics.android.Crashlytics;
import com.facebook.appevents.AppEventsLogger;
import com.ri.restoin.R;

import market.ri.com.restoinmarket.CustomApplication;
import market.ri.com.restoinmarket.activities.BaseActivity;
import market.ri.com.restoinmarket.activities.cart.CheckoutActivity;
import market.ri.com.restoinmarket.customviews.ProgressDialog;
import market.ri.com.restoinmarket.helper.BasicData;
import market.ri.com.restoinmarket.helper.CustomDialog;
import market.ri.com.restoinmarket.helper.ErrorMessageHelper;
import market.ri.com.restoinmarket.helper.ManageAddDevicesHelper;
import market.ri.com.restoinmarket.helper.ManageUserProfileHelper;
import market.ri.com.restoinmarket.networking.core.RestoInApiService;
import market.ri.com.restoinmarket.networking.core.RetrofitManager;
import market.ri.com.restoinmarket.networking.dao.client.ClientDAO;
import market.ri.com.restoinmarket.networking.dao.login.LoginResponseDAO;
import market.ri.com.restoinmarket.networking.dao.login.PaymentMethodsDAO;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Using the raw Callback type lets one instance serve requests with different body types; the
 * casts in the handlers rely on the type checks in onResponse.
 */
public class SignInActivity extends BaseActivity implements Callback {

    @BindView(R.id.back_image)
    ImageView backImage;
    @BindView(R.id.done_image)
    ImageView doneImage;
    @BindView(R.id.title_tag)
    TextView title;
    @BindView(R.id.email)
    EditText email;
    @BindView(R.id.password)
    EditText password;
    private InputMethodManager imm;
    private boolean goCheckout;
    private AlertDialog progressDialog;
    private AppEventsLogger logger;

    @OnClick(R.id.back_icon)
    public void goBack() {
        backImage.setSelected(true);
        // The screen is finished before the selection is cleared and the keyboard is hidden, using
        // the email field's window token.
        myFinish();
        backImage.setSelected(false);
        imm.hideSoftInputFromWindow(email.getWindowToken(), 0);
    }

    @OnClick(R.id.done_icon)
    public void doLogin() {
        doneImage.setSelected(true);
        doneImage.setSelected(false);
        // Both values are trimmed, so a field holding only spaces counts as empty and shows the
        // empty-fields toast without sending any request.
        String emailAddress = this.email.getText().toString().trim();
        String password = this.password.getText().toString().trim();
        if (emailAddress.equals("") || password.equals("")) {
            Toast.makeText(this, R.string.user_profile_login_empty_fields_error, Toast.LENGTH_SHORT).show();
        } else {
            // A new progress dialog is created for each login attempt; hideProgress closes
            // whichever one is current.
            progressDialog = ProgressDialog.showDialog(this);
            progressDialog.show();
            // Passing this routes the login reply to onResponse or onFailure.
            RetrofitManager.getInstance(this).getRetrofit().create(RestoInApiService.class).doLogin(emailAddress, password).enqueue(this);
        }
    }

    @OnClick(R.id.forgot_pass)
    public void goForgotPassword() {
        Intent forgotIntent = new Intent(this, ForgotPasswordActivity.class);
        forgotIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        transitionTo(forgotIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_sign_in);
        ButterKnife.bind(this);
        setHeader();
        getIntentParams();
        prepareEditTexts();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Opens the keyboard when the screen appears; goBack() and nextStep() hide it again.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppsFlyerLib.onActivityResume(this);
        AppEventsLogger.activateApp(this);
        logger = AppEventsLogger.newLogger(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppsFlyerLib.onActivityPause(this);
        AppEventsLogger.deactivateApp(this);
    }

    private void getIntentParams() {
        goCheckout = getIntent().getBooleanExtra(CustomApplication.CHECKOUT, false);
    }

    private void prepareEditTexts() {
        password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Search or Done IME actions, or a hardware Enter key-down, submit the form.
                // Returning true consumes the event, and false leaves any other action to the
                // field.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                                (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {

                    doLogin();
                    return true;
                }
                return false;
            }
        });
    }

    private void setHeader() {
        title.setText(R.string.user_profile_sign_in_title_tag);
    }

    private void nextStep() {
        Intent nextStepIntent = goCheckout ? new Intent(this, CheckoutActivity.class) : new Intent(this, UserMenuActivity.class);
        transitionTo(nextStepIntent);
        // The keyboard is hidden after the next screen is started. Only the checkout flow finishes
        // this screen, so back from the user menu returns here.
        imm.hideSoftInputFromWindow(email.getWindowToken(), 0);
        if (goCheckout)
            myFinish();
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        hideProgress();
        // A null errorBody means a 2xx reply. The body type then picks the handler, and any body
        // that is neither a login nor a payment-methods reply is treated as a client profile.
        if (response.errorBody() == null) {
            if (response.body() instanceof LoginResponseDAO) {
                onLoginSuccessful((LoginResponseDAO) response.body());
            } else if (response.body() instanceof PaymentMethodsDAO) {
                onSuccessGetPaymentMethods((PaymentMethodsDAO) response.body());
            } else {
                onSuccessGetClientProfile(call, response);
            }
        } else {
            // A non-2xx reply to any of the three requests shows the error dialog with the generic
            // message.
            showError(getString(R.string.generic_error));
        }
    }

    public void onLoginSuccessful(LoginResponseDAO loginResponseDAO) {
        // Login counts as complete only with a status other than -1 and a non-null client id.
        if (loginResponseDAO.getStatus() != -1 && loginResponseDAO.getData().getClientId() != null) {
            ManageUserProfileHelper.saveLoginData(loginResponseDAO, this);
            new ManageAddDevicesHelper().addDevice(this);
            // The header token is read back from BasicData after saveLoginData has run, and the
            // client id is sent as a decimal string; the reply returns to onResponse.
            RetrofitManager.getInstance(this).getRetrofit().create(RestoInApiService.class).getClientProfile(RetrofitManager.buildRequestHeaders(BasicData.getInstance().getLoginToken(this)), Integer.toString(loginResponseDAO.getData().getClientId())).enqueue(this);
        } else {
            hideProgress();
            if (loginResponseDAO.getErrors() != null) {
                // Only the first error's code is used; it is converted to a string and mapped to a
                // message by ErrorMessageHelper. Without an error list, the generic message is
                // shown.
                showError(ErrorMessageHelper.getMessage(this, Integer.toString(loginResponseDAO.getErrors().get(0).getCode())));
            } else {
                showError(getString(R.string.generic_error));
            }
        }
    }

    private void onSuccessGetClientProfile(Call call, Response response) {
        ClientDAO clientDAO = (ClientDAO) response.body();
        if (clientDAO.getStatus() != -1) {
            ManageUserProfileHelper.saveProfileData(clientDAO, this);
            // Type id 1 goes straight to nextStep. Any other type, such as 2, requests payment
            // methods, and that reply comes back to onResponse.
            if (!clientDAO.getData().getType().getId().equals(1)) {
                RetrofitManager.getInstance(this).getRetrofit().create(RestoInApiService.class).getPaymentMethods(Integer.toString(clientDAO.getData().getId())).enqueue(this);
            } else {
                hideProgress();
                nextStep();
            }
        } else {
            // A -1 status logs the request and the raw response to Crashlytics, then shows a
            // generic toast.
            Crashlytics.log("Crashlytics " + call.request().toString() + " -> " + response.toString());
            Toast.makeText(this, getString(R.string.generic_error), Toast.LENGTH_SHORT).show();
            hideProgress();
        }
    }

    public void onSuccessGetPaymentMethods(PaymentMethodsDAO paymentMethodsDAO) {
        hideProgress();
        if (paymentMethodsDAO.getStatus() != -1) {
            ManageUserProfileHelper.savePaymentMethodsData(paymentMethodsDAO, this);
            nextStep();
        } else {
            Toast.makeText(this, getString(R.string.generic_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull Throwable t) {
        // A network failure on the login, profile or payment-method request ends here with a
        // generic toast.
        Toast.makeText(this, getString(R.string.generic_error), Toast.LENGTH_SHORT).show();
        hideProgress();
    }

    private void showError(String message) {
        // Builds a modal error dialog with a fixed title, the given message and a single accept
        // button.
        CustomDialog customDialog = new CustomDialog(this, null, null, this);
        customDialog.setTitle(getString(R.string.error_dialog_title));
        customDialog.setMessage(message);
        customDialog.setPositiveButton(getString(R.string.dialog_accept));
        customDialog.show();
    }

    private void hideProgress() {
        // The dialog exists only after a login attempt that passed the empty-field check, and an
        // earlier step may already have dismissed it, so both conditions are checked.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
