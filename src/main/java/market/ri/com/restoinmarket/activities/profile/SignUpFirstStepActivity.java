/*
 * Runs the first sign-up step. It reads an email and password, rejects blank input with a toast,
 * and otherwise sends a register-checks request through Retrofit, with the activity itself as the
 * callback. The values captured at submit time and the checkout flag from the intent are forwarded
 * to SignUpSecondStepActivity when the response status is not -1. A -1 status opens a dialog with
 * the first server error message, and HTTP or network failures show a generic toast. A progress
 * dialog is created on each submit and dismissed in every callback path, and the sign-in layout is
 * reused with its title replaced and the forgot-password link hidden.
 */
package market.ri.com.restoinmarket.activities.profile;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ri.restoin.R;

import java.util.List;

import market.ri.com.restoinmarket.CustomApplication;
import market.ri.com.restoinmarket.activities.BaseActivity;
import market.ri.com.restoinmarket.customviews.ProgressDialog;
import market.ri.com.restoinmarket.helper.CustomDialog;
import market.ri.com.restoinmarket.networking.core.RestoInApiService;
import market.ri.com.restoinmarket.networking.core.RetrofitManager;
import market.ri.com.restoinmarket.networking.dao.register.RegisterChecksDAO;
import market.ri.com.restoinmarket.networking.dao.register.RegisterChecksErrorDAO;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignUpFirstStepActivity extends BaseActivity implements Callback<RegisterChecksDAO> {

    @BindView(R.id.title_tag)
    TextView title;
    @BindView(R.id.email)
    EditText email;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.forgot_pass)
    TextView forgotPass;
    @BindView(R.id.done_image)
    ImageView doneImage;
    @BindView(R.id.back_image)
    ImageView backImage;

    private InputMethodManager imm;
    /**
     * Set on each submit and read again when the response arrives, so the forwarded values are the
     * ones that were sent, not later edits.
     */
    private String emailValue;
    private String passwordValue;
    private boolean goCheckout;
    /**
     * Created by doRegisterChecks and dismissed by the callbacks, so they rely on a submit having
     * run first.
     */
    private AlertDialog progressDialog;

    @OnClick(R.id.back_icon)
    public void goBack() {
        // Selecting and then at once deselecting leaves the image unselected.
        backImage.setSelected(true);
        backImage.setSelected(false);
        myFinish();
    }

    @OnClick(R.id.done_icon)
    public void doRegisterChecks() {
        doneImage.setSelected(true);
        doneImage.setSelected(false);
        emailValue = email.getText().toString().trim();
        passwordValue = password.getText().toString().trim();
        // Values are trimmed first, so input made only of spaces counts as empty.
        if (emailValue.equals("") || passwordValue.equals("")) {
            Toast.makeText(this, R.string.user_profile_login_empty_fields_error,
                    Toast.LENGTH_SHORT).show();
        } else {
            progressDialog = ProgressDialog.showDialog(this);
            progressDialog.show();
            RestoInApiService restoInApiService = RetrofitManager.getInstance(this).getRetrofit()
                    .create(RestoInApiService.class);
            Call<RegisterChecksDAO> registerChecks = restoInApiService.doRegisterChecks("1", emailValue,
                    passwordValue);
            // Asynchronous: the result comes back in onResponse or onFailure on this activity.
            registerChecks.enqueue(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_sign_in);
        ButterKnife.bind(this);
        getIntentParams();
        prepareEditTexts();
        setHeader();
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open as the screen appears.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the done image whenever the screen returns to the foreground.
        doneImage.setSelected(false);
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    private void getIntentParams() {
        goCheckout = getIntent().getBooleanExtra(CustomApplication.CHECKOUT, false);
        if (getIntent().getBooleanExtra(CustomApplication.REGISTRATION_NEEDED, false)) {
            showRegistrationNeededToast();
        }
        // Pre-fills the email field from the intent when the caller supplied one.
        String email = getIntent().getStringExtra(CustomApplication.REGISTRATION_EMAIL);
        this.email.setText(email);
    }

    private void prepareEditTexts() {
        password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // && binds tighter than ||, so the Enter-key test applies only when a key event
                // exists, while search and done actions submit on their own.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || event != null
                        && event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

                    doRegisterChecks();
                    return true;
                }
                return false;
            }
        });
    }

    private void setHeader() {
        title.setText(R.string.user_profile_sign_up_title_tag);
        forgotPass.setVisibility(View.GONE);
    }

    @Override
    public void onResponse(Call<RegisterChecksDAO> call, final Response<RegisterChecksDAO> response) {
        doneImage.setSelected(false);
        // Retrofit leaves errorBody null for a successful HTTP status. Any other status ends in
        // the generic toast.
        if (response.errorBody() == null) {
            onSuccessDoRegisterChecks(response.body());
        } else {

            progressDialog.dismiss();
            Toast.makeText(this, getString(R.string.generic_error),
                    Toast.LENGTH_SHORT).show();
        }
    }

    public void onSuccessDoRegisterChecks(RegisterChecksDAO registerChecksResponse) {
        progressDialog.dismiss();

        // A status of -1 marks a failed check even on an HTTP success.
        if (registerChecksResponse.getStatus() != -1) {
            Intent goSecondStep = new Intent(this, SignUpSecondStepActivity.class);
            goSecondStep.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            goSecondStep.putExtra(CustomApplication.EMAIL, emailValue);
            goSecondStep.putExtra(CustomApplication.PASSWORD, passwordValue);
            goSecondStep.putExtra(CustomApplication.CHECKOUT, goCheckout);
            transitionTo(goSecondStep);
        } else {
            showErrorDialog(registerChecksResponse.getErrors());
        }
    }

    @Override
    public void onFailure(Call<RegisterChecksDAO> call, Throwable t) {
        progressDialog.dismiss();
        Toast.makeText(this, getString(R.string.generic_error),
                Toast.LENGTH_SHORT).show();
    }

    private void showErrorDialog(List<RegisterChecksErrorDAO> errors) {
        CustomDialog dialog = new CustomDialog(this, null,
                null, this);
        dialog.setTitle(getString(R.string.error_dialog_title));
        // Only the first error's message is shown.
        dialog.setMessage(errors.get(0).getMessage());
        dialog.setPositiveButton(getString(R.string.dialog_accept));
        dialog.show();
    }

    private void showRegistrationNeededToast() {
        Toast.makeText(this, getString(R.string.user_profile_sign_up_mail_tag), Toast.LENGTH_SHORT).show();
    }
}
