/*
 * Lets a user set a new password from an opened link, then signs them in and moves on to the
 * providers screen. Submitting sends the new password with the token from the link. The reply is
 * handled as a login, after which the profile is requested. For accounts whose type id is not 1,
 * the payment methods are requested as well before the providers screen opens. One callback tells
 * the three replies apart by their body type, and the progress dialog opened on submit stays up
 * until the chain ends or fails.
 */
package market.ri.com.restoinmarket.activities.profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.ri.restoin.R;

import market.ri.com.restoinmarket.activities.BaseActivity;
import market.ri.com.restoinmarket.activities.providers.ProvidersActivity;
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
 * RecoveryPasswordActivity class
 */
public class RecoveryPasswordActivity extends BaseActivity implements Callback {

    /**
     * Fetched in onCreate. It forces the keyboard open at start and hides it on submit.
     */
    private InputMethodManager imm;
    /**
     * Set only when the activity is opened with ACTION_VIEW. Otherwise it stays null and is sent
     * that way.
     */
    private String token;
    /**
     * Created again on each submit. hideProgress dismisses the latest one.
     */
    private AlertDialog progressDialog;
    @BindView(R.id.new_password)
    EditText newPassword;
    @BindView(R.id.confirm_password)
    EditText confirmPassword;
    @BindView(R.id.title_tag)
    TextView title;
    @BindView(R.id.done_image)
    ImageView doneImage;
    @BindView(R.id.back_image)
    ImageView backImage;

    /**
     * Returns user to previous view
     */
    @OnClick(R.id.back_icon)
    public void goBack() {
        backImage.setSelected(true);
        backImage.setSelected(false);
        myFinish();
    }

    @OnClick(R.id.done_icon)
    public void doForgot() {
        doneImage.setSelected(true);
        doneImage.setSelected(false);
        // Both fields are trimmed, so whitespace-only input counts as empty and leading or
        // trailing spaces are dropped from the password.
        String newPass = newPassword.getText().toString().trim();
        String confirmPass = confirmPassword.getText().toString().trim();
        // Empty fields and a mismatch each show their own toast, and no request is sent.
        if (!newPass.equals("") && !confirmPass.equals("")) {
            if (newPass.equals(confirmPass)) {
                imm.hideSoftInputFromWindow(newPassword.getWindowToken(), 0);
                progressDialog = ProgressDialog.showDialog(this);
                progressDialog.show();
                // Answered with a LoginResponseDAO, which onResponse sends to onLoginSuccessful.
                RetrofitManager.getInstance(this).getRetrofit().create(RestoInApiService.class).doRecoveryPassword(newPass, token).enqueue(this);
            } else {
                Toast.makeText(this, getString(R.string.passwords_dont_match), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, getString(R.string.user_profile_login_empty_fields_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_recovery_password);
        ButterKnife.bind(this);
        setHeader();
        checkCustomScheme();
        imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // SHOW_FORCED opens the keyboard as soon as the screen is created.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    private void checkCustomScheme() {
        Intent intent = getIntent();
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            // A URI whose path ends with reset/abc gives the token abc.
            token = uri.getLastPathSegment();
        }
    }

    private void setHeader() {
        title.setText(R.string.user_profile_recovery_password_title_tag);
    }

    /**
     * Launches providers activity and finishes this one
     */
    private void goProviders() {
        Intent goProviders = new Intent(this, ProvidersActivity.class);
        transitionTo(goProviders);
        // Closing after the transition takes this screen off the back stack.
        myFinish();
    }

    @Override
    public void onResponse(Call call, Response response) {
        // This callback serves several requests. The recovery request answers with
        // LoginResponseDAO, the payment methods with PaymentMethodsDAO, and any other successful
        // body is handled as the profile response.
        if (response.errorBody() == null) {
            if (response.body() instanceof LoginResponseDAO) {
                onLoginSuccessful((LoginResponseDAO) response.body());
            } else if (response.body() instanceof PaymentMethodsDAO) {
                onSuccessGetPaymentMethods((PaymentMethodsDAO) response.body());
            } else {
                onSuccessGetClientProfile(call, response);
            }
        } else {
            // An HTTP error at any step gets the same hide-and-toast handling as a network
            // failure. Both arguments are null because onFailure reads neither.
            onFailure(null, null);
        }
    }

    /**
     * Callback method for Login request
     *
     * @param response LoginResponseDAO login response
     */
    public void onLoginSuccessful(LoginResponseDAO response) {
        // A login counts only with a status other than -1 and a client id. The login token saved
        // in the next line is then sent as headers on the profile request.
        if (response.getStatus() != -1 && response.getData().getClientId() != null) {
            ManageUserProfileHelper.saveLoginData(response, this);
            // The device is registered right after the login data is stored.
            new ManageAddDevicesHelper().addDevice(this);
            RetrofitManager.getInstance(this).getRetrofit().create(RestoInApiService.class).getClientProfile(RetrofitManager.buildRequestHeaders(BasicData.getInstance().getLoginToken(this)), Integer.toString(response.getData().getClientId())).enqueue(this);
        } else {
            hideProgress();
            if (response.getErrors() != null) {
                // Only the first error code in the list is shown.
                showError(ErrorMessageHelper.getMessage(this, Integer.toString(response.getErrors().get(0).getCode())));
            } else {
                showError(getString(R.string.generic_error));
            }
        }
    }

    private void onSuccessGetClientProfile(Call call, Response response) {
        ClientDAO profileResponse = (ClientDAO) response.body();
        if (profileResponse.getStatus() != -1) {
            ManageUserProfileHelper.saveProfileData(profileResponse, this);
            // Type id 1 goes straight to providers. Any other type first loads payment methods,
            // whose reply then leads to providers.
            if (!profileResponse.getData().getType().getId().equals(1)) {
                RetrofitManager.getInstance(this).getRetrofit().create(RestoInApiService.class).getPaymentMethods(Integer.toString(profileResponse.getData().getId())).enqueue(this);
            } else {
                hideProgress();
                goProviders();
            }
        } else {
            // A failed profile reply is logged to Crashlytics with its request and response, and
            // the user stays on this screen.
            Crashlytics.log("Crashlytics " + call.request().toString() + " -> " + response.toString());
            Toast.makeText(this, getString(R.string.generic_error), Toast.LENGTH_SHORT).show();
            hideProgress();
        }
    }

    private void onSuccessGetPaymentMethods(PaymentMethodsDAO paymentMethodsDAO) {
        // Hidden before the status check, because this is the last request in the chain.
        hideProgress();
        if (paymentMethodsDAO.getStatus() != -1) {
            ManageUserProfileHelper.savePaymentMethodsData(paymentMethodsDAO, this);
            goProviders();
        } else {
            Toast.makeText(this, getString(R.string.generic_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        hideProgress();
        Toast.makeText(this, getString(R.string.generic_error), Toast.LENGTH_SHORT).show();
    }

    private void hideProgress() {
        // progressDialog is set in doForgot before any request that leads here.
        progressDialog.dismiss();
    }

    private void showError(String error) {
        // A new dialog is built on each call and is not kept.
        CustomDialog errorDialog = new CustomDialog(this, null, null, this);
        errorDialog.setTitle(getString(R.string.error_dialog_title));
        errorDialog.setMessage(error);
        errorDialog.setPositiveButton(getString(R.string.dialog_accept));
        errorDialog.show();
    }
}
