/*
 * Runs the second sign-up step. The email, password, names and checkout flag arrive in the intent.
 * The screen then collects names, a phone number with a dialing-code prefix, an optional referral
 * code, and the terms and newsletter checkboxes. Submitting needs names, a number, a non-empty
 * email and password and a checked terms box, and then sends a register request with the stored
 * city id, which this activity's Retrofit callbacks handle. On a status other than -1, the
 * returned user data is repacked into profile and login objects and both are saved, the device is
 * added, the completion is tracked, and the user moves to checkout or the providers list. The
 * dialing code and flag follow the device locale until a country is picked, and the terms label
 * carries a clickable span that opens the terms screen.
 */
package market.ri.com.restoinmarket.activities.profile;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.facebook.appevents.AppEventsLogger;
import com.ri.restoin.R;

import java.util.Locale;

import market.ri.com.restoinmarket.CustomApplication;
import market.ri.com.restoinmarket.activities.BaseActivity;
import market.ri.com.restoinmarket.activities.cart.CheckoutActivity;
import market.ri.com.restoinmarket.activities.providers.ProvidersActivity;
import market.ri.com.restoinmarket.customviews.ProgressDialog;
import market.ri.com.restoinmarket.helper.CountryPicker;
import market.ri.com.restoinmarket.helper.CountryPickerListener;
import market.ri.com.restoinmarket.helper.CustomDialog;
import market.ri.com.restoinmarket.helper.ErrorMessageHelper;
import market.ri.com.restoinmarket.helper.Iso2Phone;
import market.ri.com.restoinmarket.helper.ManageAddDevicesHelper;
import market.ri.com.restoinmarket.helper.ManageUserProfileHelper;
import market.ri.com.restoinmarket.helper.TrackEventsManager;
import market.ri.com.restoinmarket.networking.core.RestoInApiService;
import market.ri.com.restoinmarket.networking.core.RetrofitManager;
import market.ri.com.restoinmarket.networking.dao.client.ClientCityDAO;
import market.ri.com.restoinmarket.networking.dao.client.ClientCivilityDAO;
import market.ri.com.restoinmarket.networking.dao.client.ClientCountryDAO;
import market.ri.com.restoinmarket.networking.dao.client.ClientDAO;
import market.ri.com.restoinmarket.networking.dao.client.ClientDataDAO;
import market.ri.com.restoinmarket.networking.dao.client.ClientTypeDAO;
import market.ri.com.restoinmarket.networking.dao.login.LoginDataDAO;
import market.ri.com.restoinmarket.networking.dao.login.LoginResponseDAO;
import market.ri.com.restoinmarket.networking.dao.register.RegisterDAO;
import market.ri.com.restoinmarket.networking.dao.register.RegisterDataDAO;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignUpSecondStepActivity extends BaseActivity implements ClickSpan.OnClickListener,
        CountryPickerListener, Callback<RegisterDAO> {

    /**
     * Extra key set to true on the providers intent after a registration that did not start from
     * checkout succeeds.
     */
    public static final String ARG_GDPR_ACCEPTED = "arg_gdpr_accepted";
    @BindView(R.id.title_tag)
    TextView title;
    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.surname)
    EditText surname;
    @BindView(R.id.phone_country_code)
    TextView phoneCountryCode;
    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.referal)
    EditText referal;
    @BindView(R.id.flag)
    ImageView flag;
    @BindView(R.id.done_image)
    ImageView doneImage;
    @BindView(R.id.back_image)
    ImageView backImage;
    @BindView(R.id.terms)
    TextView terms;

    @BindView(R.id.checkBox_news)
    AppCompatCheckBox checkBoxNews;

    @BindView(R.id.checkBox_terms)
    AppCompatCheckBox checkBoxTerms;


    /**
     * Filled from the intent in onCreate and never edited on this screen.
     */
    private String email;
    private String password;
    private String firstName;
    private String lastName;
    /**
     * When true, a successful registration opens checkout instead of the providers list.
     */
    private boolean goCheckout;
    /**
     * Replaced with the stored city id on each submit, before the request is built.
     */
    private String cityId = "";
    private AlertDialog progressDialog;
    private InputMethodManager imm;
    /**
     * Created in onResume and used by trackRegister for the registration event.
     */
    private AppEventsLogger logger;
    /**
     * Held so onSelectCountry can dismiss the dialog that delivered the choice.
     */
    private CountryPicker countryPicker;

    @OnClick(R.id.back_icon)
    public void goBack() {
        backImage.setSelected(true);
        backImage.setSelected(false);
        myFinish();
        // The keyboard is hidden with the name field's window token after the finish request.
        imm.hideSoftInputFromWindow(name.getWindowToken(), 0);
    }

    @OnClick(R.id.phone_country_code)
    public void pickCountry() {
        // A new picker is made on each tap and shown as a dialog fragment, and this activity
        // receives the choice.
        countryPicker = CountryPicker.newInstance("Select Country");
        countryPicker.setListener(this);
        countryPicker.show(getSupportFragmentManager(), "COUNTRY_PICKER");
    }

    @OnClick(R.id.done_icon)
    public void doRegister() {
        doneImage.setSelected(true);
        doneImage.setSelected(false);
        String name = this.name.getText().toString().trim();
        String surname = this.surname.getText().toString().trim();
        // The dialing code label and the trimmed number are joined with no separator, e.g. "+34"
        // and "600111222" give "+34600111222". The number alone is checked for emptiness.
        String number = this.phone.getText().toString().trim();
        String phone = phoneCountryCode.getText().toString().concat(number);
        String referal = this.referal.getText().toString().trim();
        // The checkboxes are sent as 1 or 0.
        int terms = checkBoxTerms.isChecked() ? 1 : 0;
        int news = checkBoxNews.isChecked() ? 1 : 0;
        // Email and password come from the intent, so isEmpty also catches a missing extra.
        // Registration is refused unless terms is checked.
        if (name.equals("") || surname.equals("") || number.equals("") || TextUtils.isEmpty(email)
                || TextUtils.isEmpty(password) || terms != 1) {
            Toast.makeText(this, R.string.user_profile_login_empty_fields_error,
                    Toast.LENGTH_SHORT).show();
        } else {
            progressDialog = ProgressDialog.showDialog(this);
            progressDialog.show();
            // The city id is read from the saved profile data at submit time.
            cityId = ManageUserProfileHelper.getCityId(this);
            RestoInApiService restoInApiService = RetrofitManager.getInstance(this).getRetrofit()
                    .create(RestoInApiService.class);
            Call<RegisterDAO> register = restoInApiService.doRegister("1", cityId, email, name,
                    surname, password, phone, referal, terms, news);
            // Runs asynchronously, and onResponse or onFailure receives the result.
            register.enqueue(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_sign_up);
        ButterKnife.bind(this);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is forced open before the views are filled.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        getIntentParams();
        prepareEditTexts();
        setHeader();
        // Must follow getIntentParams, because setViews copies the first and last names read there
        // into the fields.
        setViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Facebook app-events logger is activated on each resume and deactivated in onPause,
        // and a fresh logger is made here.
        AppEventsLogger.activateApp(this);
        logger = AppEventsLogger.newLogger(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    private void getIntentParams() {
        firstName = getIntent().getStringExtra(CustomApplication.FIRSTNAME);
        lastName = getIntent().getStringExtra(CustomApplication.LASTNAME);
        email = getIntent().getStringExtra(CustomApplication.EMAIL);
        password = getIntent().getStringExtra(CustomApplication.PASSWORD);
        goCheckout = getIntent().getBooleanExtra(CustomApplication.CHECKOUT, false);
        if (getIntent().getBooleanExtra(CustomApplication.REGISTRATION_NEEDED, false)) {
            Toast.makeText(this, getString(R.string.user_profile_sign_up_mail_tag), Toast.LENGTH_SHORT).show();
        }
    }

    private void prepareEditTexts() {
        phone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Enter check needs a key event. Search or done actions submit even
                // without one, as soft keyboards send them.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || event != null
                        && event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

                    doRegister();
                    return true;
                }
                return false;
            }
        });
    }

    private void setHeader() {
        title.setText(getString(R.string.user_profile_sign_up_title_tag));
        // Sets the surname field to plain text input.
        surname.setInputType(InputType.TYPE_CLASS_TEXT);
    }

    private void setViews() {
        // The device locale's country code sets the initial flag and dialing code.
        String countryCode = Locale.getDefault().getCountry();
        setCountryViews(countryCode);
        clickify(terms, getString(R.string.terms_click_one), this);

        name.setText(firstName);
        surname.setText(lastName);
    }

    private void setCountryViews(String countryCode) {
        // The flag is found by resource name: for example, country "ES" gives drawable "flag_es".
        // getIdentifier returns 0 when no such drawable exists.
        int flagId = getResources().getIdentifier("flag_".concat(countryCode.toLowerCase()),
                "drawable", getApplicationContext().getPackageName());
        flag.setImageResource(flagId);
        // The label set here is the prefix that doRegister joins to the number.
        phoneCountryCode.setText(Iso2Phone.getPhone(countryCode));
    }

    /**
     * Makes the first occurrence of clickableText in the view's text a ClickSpan that reports to
     * listener. If the text does not contain it, the view is left unchanged.
     */
    public static void clickify(TextView view, final String clickableText, final ClickSpan.OnClickListener listener) {

        CharSequence text = view.getText();
        String string = text.toString();
        ClickSpan span = new ClickSpan(listener, clickableText);

        int start = string.indexOf(clickableText);
        int end = start + clickableText.length();
        if (start == -1) return;

        // Text that is already spannable is marked in place. Other text is copied into a
        // SpannableString, which replaces the view's text.
        if (text instanceof Spannable) {
            ((Spannable) text).setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            SpannableString s = SpannableString.valueOf(text);
            s.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.setText(s);
        }

        MovementMethod m = view.getMovementMethod();
        // Spans only receive clicks under LinkMovementMethod, so it is installed unless already
        // present.
        if ((m == null) || !(m instanceof LinkMovementMethod)) {
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @Override
    public void onClick(String clickedString) {
        // Dispatch is by text, so the clicked string must match the resource that setViews passed
        // to clickify.
        if (clickedString.equals(getString(R.string.terms_click_one))) {
            showTermsAndConditions();
        }
    }

    private void showTermsAndConditions() {
        Intent goTerms = new Intent(this, TermsAndConditionsActivity.class);
        goTerms.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        transitionTo(goTerms);
    }

    private void trackRegister() {
        TrackEventsManager.trackAFCompleteRegistration(this);
        // Uses the logger made in onResume.
        TrackEventsManager.trackFbCompleteRegistration(logger, "Email");
    }

    @Override
    public void onSelectCountry(String title, String code) {
        // Closes the picker and switches the flag and dialing code to the chosen country.
        countryPicker.dismiss();
        setCountryViews(code);
    }

    @Override
    public void onResponse(Call<RegisterDAO> call, final Response<RegisterDAO> response) {
        // Retrofit leaves errorBody null for a successful HTTP status. Other statuses end in the
        // generic toast.
        if (response.errorBody() == null) {
            onSuccessDoRegister(call, response);
        } else {
            hideProgress();
            Toast.makeText(this, getString(R.string.generic_error),
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void onSuccessDoRegister(Call<RegisterDAO> call, Response<RegisterDAO> response) {
        RegisterDAO registerResponse = response.body();
        // The progress dialog closes before the status is examined, on both branches.
        hideProgress();

        // A -1 status means the server refused the registration despite an HTTP success.
        if (registerResponse.getStatus() != -1) {
            RegisterDataDAO registerDataDAO = registerResponse.getData();

            ClientCivilityDAO civility = new ClientCivilityDAO();
            // Civility is copied only when present. Country, city and type are read without a null
            // check.
            if (registerDataDAO.getCivility() != null) {
                civility.setId(registerDataDAO.getCivility().getId());
            }

            ClientCountryDAO country = new ClientCountryDAO();
            country.setId(registerDataDAO.getCountry().getId());
            country.setCode(registerDataDAO.getCountry().getCode());
            country.setDistanceUnit(registerDataDAO.getCountry().getDistanceUnit());

            ClientCityDAO city = new ClientCityDAO();
            city.setId(registerDataDAO.getCity().getId());
            city.setName(registerDataDAO.getCity().getName());

            ClientTypeDAO type = new ClientTypeDAO();
            type.setId(registerDataDAO.getType().getId());
            type.setLabel(registerDataDAO.getType().getLabel());

            // Builds the profile to save from the register data, passing the nested objects made
            // above.
            ClientDataDAO clientDataDAO = new ClientDataDAO(registerDataDAO.getWalletAmount(), registerDataDAO.getLoginTokenExpirationDate(),
                    registerDataDAO.getLoginToken(), registerDataDAO.getFidelityPoints(), registerDataDAO.getBirthDate(),
                    registerDataDAO.getNewsletter(), registerDataDAO.getMobile(), registerDataDAO.getLastName(),
                    registerDataDAO.getFirstName(), null, civility, country, city, type, registerDataDAO.getEmail(), registerDataDAO.getId());
            ClientDAO clientDAO = new ClientDAO(registerResponse.getStatus(), registerResponse.getTimestamp(), clientDataDAO, null);

            ManageUserProfileHelper.saveProfileData(clientDAO, this);
            // Login data comes from the same response, so the user is stored as logged in without
            // a separate login call.
            LoginDataDAO loginDataDAO = new LoginDataDAO(registerDataDAO.getId(), registerDataDAO.getLoginToken(),
                    registerDataDAO.getLoginTokenExpirationDate());
            LoginResponseDAO loginResponse = new LoginResponseDAO(registerResponse.getStatus(), registerResponse.getTimestamp(),
                    loginDataDAO, null);
            ManageUserProfileHelper.saveLoginData(loginResponse, this);

            ManageAddDevicesHelper manageAddDevicesHelper = new ManageAddDevicesHelper();
            manageAddDevicesHelper.addDevice(this);

            trackRegister();
            Intent goProviders;
            // Checkout gets GO_PROVIDERS set to true. Otherwise the providers screen gets
            // ARG_GDPR_ACCEPTED set to true.
            if (goCheckout) {
                goProviders = new Intent(SignUpSecondStepActivity.this, CheckoutActivity.class);
                goProviders.putExtra(CustomApplication.GO_PROVIDERS, true);
            } else {
                goProviders = new Intent(SignUpSecondStepActivity.this, ProvidersActivity.class);
                goProviders.putExtra(ARG_GDPR_ACCEPTED, true);
            }
            transitionTo(goProviders);
            imm.hideSoftInputFromWindow(name.getWindowToken(), 0);
        } else {
            // On a refused registration, the request and response are logged to Crashlytics, and
            // the first error's code picks the dialog message.
            Crashlytics.log("Crashlytics " + call.request().toString() + " -> " + response.toString());
            showErrorMessage(registerResponse.getErrors().get(0).getCode());
            hideProgress();
        }
    }

    @Override
    public void onFailure(Call<RegisterDAO> call, Throwable t) {
        hideProgress();
        Toast.makeText(this, getString(R.string.generic_error),
                Toast.LENGTH_SHORT).show();
    }

    private void hideProgress() {
        // Dismisses the dialog created by the latest doRegister, so the callbacks depend on that
        // submit having run.
        progressDialog.dismiss();
    }

    private void showErrorMessage(Integer code) {
        CustomDialog dialog = new CustomDialog(this, null, null, this);
        dialog.setTitle(getString(R.string.error_dialog_title));
        // The numeric error code is turned into a string key for ErrorMessageHelper.
        dialog.setMessage(ErrorMessageHelper.getMessage(this, Integer.toString(code)));
        dialog.setPositiveButton(getString(R.string.dialog_accept));
        dialog.show();
    }
}
