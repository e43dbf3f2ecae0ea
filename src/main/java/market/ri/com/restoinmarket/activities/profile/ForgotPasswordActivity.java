/*
 * Takes an email or phone entry and sends it in a Retrofit forgot-password request, showing a
 * progress dialog while the call runs. onCreate binds views, sets the title and forces the soft
 * keyboard open. doForgot checks the trimmed text, hides the keyboard and enqueues the call with
 * this activity as its callback. onResponse routes to onSuccessForgotPassword or onFailure, and
 * both dismiss the dialog through hideProgress before showing a toast, so the dialog must already
 * exist by the time any response arrives.
 */
package market.ri.com.restoinmarket.activities.profile;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ri.restoin.R;

import market.ri.com.restoinmarket.activities.BaseActivity;
import market.ri.com.restoinmarket.customviews.ProgressDialog;
import market.ri.com.restoinmarket.networking.core.RestoInApiService;
import market.ri.com.restoinmarket.networking.core.RetrofitManager;
import market.ri.com.restoinmarket.networking.dao.login.LoginForgotPasswordDAO;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordActivity extends BaseActivity implements Callback<LoginForgotPasswordDAO> {
    @BindView(R.id.title_tag)
    TextView title;
    @BindView(R.id.email_phone)
    EditText emailPhone;
    @BindView(R.id.done_image)
    ImageView doneImage;
    @BindView(R.id.back_image)
    ImageView backImage;
    private InputMethodManager imm;
    private AlertDialog progressDialog;

    @SuppressWarnings("unused")
    @OnClick(R.id.back_icon)
    public void goBack() {
        // Selected is set and cleared in the same call, so the back icon ends up unselected.
        backImage.setSelected(true);
        backImage.setSelected(false);
        myFinish();
    }

    @OnClick(R.id.done_icon)
    public void doForgot() {
        doneImage.setSelected(true);
        doneImage.setSelected(false);
        // Trimming makes input of only spaces count as empty: "  " becomes "" and takes the toast
        // branch.
        String emailPhoneText = emailPhone.getText().toString().trim();
        if (!emailPhoneText.equals("")) {
            imm.hideSoftInputFromWindow(emailPhone.getWindowToken(), 0);
            // The dialog is kept in a field so that hideProgress can dismiss it later, from the
            // callback.
            progressDialog = ProgressDialog.showDialog(this);
            progressDialog.show();
            // enqueue runs the request asynchronously, and on Android Retrofit delivers onResponse
            // and onFailure on the main thread, so they can touch views.
            RetrofitManager.getInstance(this)
                    .getRetrofit()
                    .create(RestoInApiService.class)
                    .doForgotPassword(emailPhoneText)
                    .enqueue(this);
        } else {
            Toast.makeText(this,
                    getString(R.string.user_profile_login_empty_fields_error),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_forgot_password);
        // Binding must come before setHeader, which writes to the bound title view.
        ButterKnife.bind(this);

        setHeader();

        // imm is kept because doForgot uses it to hide the keyboard before sending.
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    private void setHeader() {
        title.setText(R.string.user_profile_forgot_password_title_tag);
    }

    @Override
    public void onResponse(Call<LoginForgotPasswordDAO> call, Response<LoginForgotPasswordDAO> response) {
        // Any response without an error body is taken as success, and its body is passed on as it
        // is.
        if (response.errorBody() == null) {
            onSuccessForgotPassword(response.body());
        } else {
            // Error statuses reuse the failure path with a null call and throwable; onFailure
            // reads neither.
            onFailure(null, null);
        }
    }

    /**
     * body is not read here; the user only sees the instructions toast.
     */
    public void onSuccessForgotPassword(LoginForgotPasswordDAO body) {
        hideProgress();
        Toast.makeText(this, R.string.user_profile_forgot_instructions, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure(Call<LoginForgotPasswordDAO> call, Throwable t) {
        hideProgress();
        Toast.makeText(this, getString(R.string.generic_error), Toast.LENGTH_SHORT).show();
    }

    /**
     * This depends on doForgot having set progressDialog before the request was sent.
     */
    private void hideProgress() {
        progressDialog.dismiss();
    }
}
