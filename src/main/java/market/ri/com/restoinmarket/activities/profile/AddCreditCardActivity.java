package market.ri.com.restoinmarket.activities.profile;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.Card;
import com.braintreepayments.api.DataCollector;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.CardBuilder;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.braintreepayments.cardform.utils.CardType;
import com.facebook.appevents.AppEventsLogger;
import com.ri.restoin.R;

import market.ri.com.restoinmarket.CustomApplication;
import market.ri.com.restoinmarket.activities.BaseActivity;
import market.ri.com.restoinmarket.activities.cart.CheckoutActivity;
import market.ri.com.restoinmarket.customviews.CardEditText;
import market.ri.com.restoinmarket.customviews.CvvEditText;
import market.ri.com.restoinmarket.customviews.ExpiresEditText;
import market.ri.com.restoinmarket.customviews.ProgressDialog;
import market.ri.com.restoinmarket.helper.BasicData;
import market.ri.com.restoinmarket.helper.CustomDialog;
import market.ri.com.restoinmarket.helper.ErrorMessageHelper;
import market.ri.com.restoinmarket.helper.ManageUserProfileHelper;
import market.ri.com.restoinmarket.helper.TrackEventsManager;
import market.ri.com.restoinmarket.helper.listeners.DialogPositiveListener;
import market.ri.com.restoinmarket.networking.core.RestoInApiService;
import market.ri.com.restoinmarket.networking.core.RetrofitManager;
import market.ri.com.restoinmarket.networking.dao.braintree.BrainTreeTokenDAO;
import market.ri.com.restoinmarket.networking.dao.client.ClientDataDAO;
import market.ri.com.restoinmarket.networking.dao.config.ConfigDAO;
import market.ri.com.restoinmarket.networking.dao.creditcard.AddCreditCardDAO;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen to add a new credit card.
 */
public class AddCreditCardActivity extends BaseActivity implements PaymentMethodNonceCreatedListener,
        BraintreeErrorListener, Callback {

    @BindView(R.id.back_image)
    ImageView backImage;
    @BindView(R.id.done_image)
    ImageView doneImage;
    @BindView(R.id.card_number)
    CardEditText cardNumber;
    @BindView(R.id.card_expiration_date)
    ExpiresEditText cardExpiration;
    @BindView(R.id.card_cvc)
    CvvEditText cardCvc;
    private boolean checkout;
    private String userId;
    private String countryId;
    private String cvcValue;
    private String expirationDateValue;
    private String cardNumberValue;
    private AlertDialog progressDialog;
    private BraintreeFragment mBraintreeFragment;
    private boolean visible;
    private boolean addingCard;
    private String cardNonce;
    private AppEventsLogger logger;
    private String name;
    private String cartTotal;
    private ConfigDAO mConfig;
    private BrainTreeTokenDAO brainTreeToken;

    /**
     * This method gets the parameters the screen works with.
     */
    private void getIntentParams() {
        countryId = BasicData.getInstance().getCountryId();
        userId = BasicData.getInstance().getClientId(this);
        checkout = getIntent().getBooleanExtra(CustomApplication.CHECKOUT, false);
        cartTotal = BasicData.getInstance().getCartTotal();
    }

    /**
     * Listener for when the user clicks the go back button.
     */
    @OnClick(R.id.back_icon)
    public void goBack() {
        backImage.setSelected(true);
        backImage.setSelected(false);
        myFinish();
    }

    /**
     * Listener for when the user clicks the add credit card button.
     */
    @OnClick(R.id.done_icon)
    public void addCard() {
        doneImage.setSelected(true);
        doneImage.setSelected(false);
        // One dialog serves every pass, so the one a first tap shows is the one dismissed.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.showDialog(this);
        }
        // Collect data from views.
        cvcValue = cardCvc.getText().toString().trim();
        expirationDateValue = cardExpiration.getMonth().concat("/").concat(cardExpiration.getYear());
        cardNumberValue = cardNumber.getText().toString().trim();
        ClientDataDAO user = ManageUserProfileHelper.getProfileData(this);
        name = user.getFirstName().concat(" ").concat(user.getLastName());
        CardType cardType = CardType.forCardNumber(cardNumberValue);

        // If any of the fields is empty or not valid for the card's type show a message.
        if (cvcValue.equals("") || !(cvcValue.length() == cardType.getSecurityCodeLength()) || expirationDateValue.equals("") || !(expirationDateValue.length() == 5) || cardNumberValue.equals("") || !cardType.isLegalCardLength(cardNumberValue)) {
            Toast.makeText(this, R.string.user_profile_login_empty_fields_error, Toast.LENGTH_SHORT).show();
        }
        // Else add the credit card.
        else {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
            // If a card nonce has already been created use it to add the credit card.
            if (cardNonce != null) {
                RestoInApiService restoInApiService = RetrofitManager.getInstance(this).getRetrofit().create(RestoInApiService.class);
                String deviceData;
                if (mConfig != null) {
                    deviceData = DataCollector.collectDeviceData(mBraintreeFragment, mConfig.getKOUNTMERCHANTID());
                } else {
                    deviceData = DataCollector.collectDeviceData(mBraintreeFragment);
                }
                Call<AddCreditCardDAO> addCreditCardCall = restoInApiService.addCreditCard(userId, getCreditCardType(cardNumberValue), cardNumberValue, cvcValue, cardExpiration.getMonth(), cardExpiration.getYear(), name, cardNonce, deviceData);
                addCreditCardCall.enqueue(this);
            }
            // Else tokenize the card to get a nonce and add the card once it arrives.
            else {
                if (mBraintreeFragment != null) {
                    CardBuilder cardBuilder = new CardBuilder()
                            .cvv(cvcValue)
                            .cardNumber(cardNumberValue)
                            .expirationDate(expirationDateValue);

                    Card.tokenize(mBraintreeFragment, cardBuilder);
                }
                // Without the Braintree fragment (no token yet, or its call failed) nothing is tokenized.
                else {
                    showGenericError();
                }
                addingCard = true;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_credit_card);
        ButterKnife.bind(this);
        getIntentParams();

        // Get braintree token for credit card validation.
        RestoInApiService restoInApiService = RetrofitManager.getInstance(this).getRetrofit().create(RestoInApiService.class);
        Call<BrainTreeTokenDAO> brainTreeTokenCall = restoInApiService.getBrainTreeToken(countryId);
        brainTreeTokenCall.enqueue(this);
        setCVVListener();
        loadConfig();
    }

    /**
     * This method make a call to the server to get the application configuration.
     */
    private void loadConfig() {
        RestoInApiService restoInApiService = RetrofitManager.getInstance(this).getRetrofit().create(RestoInApiService.class);
        restoInApiService.getConfig(getString(R.string.config_url)).enqueue(new Callback<ConfigDAO>() {
            @Override
            public void onResponse(Call<ConfigDAO> call, Response<ConfigDAO> response) {
                mConfig = response.body();
            }

            @Override
            public void onFailure(Call<ConfigDAO> call, Throwable t) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        visible = true;
        // A token that arrived while the screen was paused forms the Braintree fragment now.
        if (mBraintreeFragment == null && brainTreeToken != null) {
            onSuccessGetBrainTreeToken(brainTreeToken);
        }
        //Initialize Facebook sdk
        AppEventsLogger.activateApp(this);
        logger = AppEventsLogger.newLogger(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        visible = false;

        AppEventsLogger.deactivateApp(this);
    }

    /**
     * This method return the credit card type by number.
     *
     * @param creditCardNumber Number of the credit card.
     * @return The type number of the credit card.
     */
    private String getCreditCardType(String creditCardNumber) {
        CardType cardType = CardType.forCardNumber(creditCardNumber);
        // JSON value is Type 1 = JCB.
        if (cardType == CardType.JCB) {
            return "1";
            // JSON value is Type 2 = MasterCard.
        } else if (cardType == CardType.MASTERCARD) {
            return "2";
            // JSON value is Type 3 = Visa.
        } else if (cardType == CardType.VISA) {
            return "3";
            // JSON value is Type 4 = American Express.
        } else if (cardType == CardType.AMEX) {
            return "4";
        } else {
            // JSON value is Type 0 = Card not identified.
            return "0";
        }
    }

    /**
     * This method sets a listener to the CVV editText object.
     */
    private void setCVVListener() {
        cardCvc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                cardCvc.setCardType(CardType.forCardNumber(cardNumber.getText().toString()));
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                cardCvc.setCardType(CardType.forCardNumber(cardNumber.getText().toString()));
            }

            @Override
            public void afterTextChanged(Editable s) {
                cardCvc.setCardType(CardType.forCardNumber(cardNumber.getText().toString()));
            }
        });
    }

    @Override
    public void onResponse(Call call, Response response) {
        // There was no errors
        if (response.errorBody() == null) {
            // If body is of the type AddCreditCardDAO.
            if (response.body() instanceof AddCreditCardDAO) {
                onSuccessAddCreditCard((AddCreditCardDAO) response.body());
            }
            // If body is of the type BrainTreeTokenDAO.
            else if (response.body() instanceof BrainTreeTokenDAO) {
                onSuccessGetBrainTreeToken((BrainTreeTokenDAO) response.body());
            }
        }
        // There was errors
        else {
            showGenericError();
        }
    }

    /**
     * Will get called when the add credit card was successful.
     *
     * @param addCreditCardDAO The object with information about the add credit card.
     */
    public void onSuccessAddCreditCard(AddCreditCardDAO addCreditCardDAO) {
        progressDialog.dismiss();
        // If the credit card was added save it and continue.
        if (addCreditCardDAO.getStatus() != -1) {
            ManageUserProfileHelper.saveLastCard(this, addCreditCardDAO.getData().getId(), addCreditCardDAO.getData().getFourDigits(), addCreditCardDAO.getData().getCreditCardTypes().getCredctType(), cvcValue, expirationDateValue, cardNumberValue, cardNonce);
            // The cached card list lacks the new card: dropped, so checkout fetches it again.
            ManageUserProfileHelper.saveCreditCards(this, null);
            TrackEventsManager.trackAFAddPaymentInfo(this);
            TrackEventsManager.trackFbAddPaymentInfo(logger, "1");
            if (checkout) {
                Intent intent = new Intent(this, CheckoutActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                transitionTo(intent);
            } else {
                myFinish();
            }
        }
        // If the credit card was not added show an error.
        else {
            TrackEventsManager.trackFbAddPaymentInfo(logger, "0");
            String message = ErrorMessageHelper.getMessage(this, Integer.toString(addCreditCardDAO.getErrors().get(0).getCode()));
            showError(message);
        }
    }

    /**
     * Will get called when the call to get a braintree token was successful.
     *
     * @param brainTreeTokenDAO The object with information about the braintree token.
     */
    public void onSuccessGetBrainTreeToken(BrainTreeTokenDAO brainTreeTokenDAO) {
        brainTreeToken = brainTreeTokenDAO;
        // If the screen is visible
        if (visible) {
            // Form Braintree fragment
            try {
                mBraintreeFragment = BraintreeFragment.newInstance(this, brainTreeTokenDAO.getData());
            } catch (InvalidArgumentException e) {
                showGenericError();
            }
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        showGenericError();
    }

    /**
     * This method show an error using a dialog.
     *
     * @param message The information that will be shown inside the dialog.
     */
    private void showError(String message) {
        progressDialog.dismiss();
        CustomDialog errorDialog = new CustomDialog(this, null, new DialogPositiveListener() {
            @Override
            public void positiveClick() {
                myFinish();
            }
        }, this);
        errorDialog.setTitle(getString(R.string.error_dialog_title));
        errorDialog.setMessage(message);
        errorDialog.setPositiveButton(getString(R.string.dialog_accept));
        errorDialog.show();
    }

    /**
     * Shows a generic error
     */
    private void showGenericError() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        Toast.makeText(this, getString(R.string.generic_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(Exception error) {

        showGenericError();
    }

    @Override
    public void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce) {
        // Keep the nonce to send it with the card.
        cardNonce = paymentMethodNonce.getNonce();
        // If is trying to add credit card add it now.
        if (addingCard) {
            addingCard = false;
            addCard();
        }
    }
}
