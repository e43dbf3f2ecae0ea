/*
 * Runs the checkout screen for the stored cart. It shows the address, delivery slot, payment
 * method, promo code or wallet, and the totals, and asks the server to validate the order whenever
 * one of them changes. Each resume sends requests for the config, the Braintree token, the client
 * profile and the new-client flag. Validation waits until both the token and the fraud merchant id
 * have arrived, and delivery slots are fetched only once an address is selected. Most answers come
 * back through the activity's own onResponse and are dispatched by body type. Pressing checkout
 * makes a passing validation continue to PayPal, to a nonce refresh with 3-D Secure, or straight
 * to order creation; a created order shows the confirmation view and empties the cart.
 */
package market.ri.com.restoinmarket.activities.cart;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.DataCollector;
import com.braintreepayments.api.ThreeDSecure;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.PurchaseEvent;
import com.crashlytics.android.answers.StartCheckoutEvent;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.ri.restoin.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import market.ri.com.restoinmarket.CustomApplication;
import market.ri.com.restoinmarket.activities.BaseActivity;
import market.ri.com.restoinmarket.activities.profile.AddCreditCardActivity;
import market.ri.com.restoinmarket.activities.profile.AddressesActivity;
import market.ri.com.restoinmarket.activities.profile.CreditCardsActivity;
import market.ri.com.restoinmarket.activities.profile.OrdersTrackingActivity;
import market.ri.com.restoinmarket.activities.profile.PromoCodesActivity;
import market.ri.com.restoinmarket.customviews.ProgressDialog;
import market.ri.com.restoinmarket.helper.BasicData;
import market.ri.com.restoinmarket.helper.CustomDialog;
import market.ri.com.restoinmarket.helper.ErrorMessageHelper;
import market.ri.com.restoinmarket.helper.ManageCartHelper;
import market.ri.com.restoinmarket.helper.ManageUserProfileHelper;
import market.ri.com.restoinmarket.helper.TrackEventsManager;
import market.ri.com.restoinmarket.networking.core.RestoInApiService;
import market.ri.com.restoinmarket.networking.core.RetrofitManager;
import market.ri.com.restoinmarket.networking.dao.braintree.BrainTreeTokenDAO;
import market.ri.com.restoinmarket.networking.dao.client.ClientDAO;
import market.ri.com.restoinmarket.networking.dao.client.IsClientNewDAO;
import market.ri.com.restoinmarket.networking.dao.config.ConfigDAO;
import market.ri.com.restoinmarket.networking.dao.createorder.CreateOrderDAO;
import market.ri.com.restoinmarket.networking.dao.creditcard.CreditCardsDAO;
import market.ri.com.restoinmarket.networking.dao.creditcard.EditCreditCardDAO;
import market.ri.com.restoinmarket.networking.dao.creditcard.RefreshCreditCardNonceDAO;
import market.ri.com.restoinmarket.networking.dao.login.PaymentMethodsDAO;
import market.ri.com.restoinmarket.networking.dao.order.OrderItem;
import market.ri.com.restoinmarket.networking.dao.order.OrderItems;
import market.ri.com.restoinmarket.networking.dao.ordervalidation.OrderValidationDAO;
import market.ri.com.restoinmarket.networking.dao.ordervalidation.OrderValidationValidationDAO;
import market.ri.com.restoinmarket.networking.dao.provider.ProviderDeliveryTimeDAO;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements Retrofit's raw Callback so that one onResponse and onFailure pair serves every
 * request enqueued with this activity. The Braintree nonce and error listeners receive the outcome
 * of 3-D Secure verification.
 */
public class CheckoutActivity extends BaseActivity implements PaymentMethodNonceCreatedListener, BraintreeErrorListener, Callback{

    @BindView(R.id.back_image)
    ImageView backImage;

    @BindView(R.id.title_tag)
    TextView titleTag;


    @BindView(R.id.details_container)
    LinearLayout detailsContainer;


    @BindView(R.id.footer_container)
    LinearLayout footerContainer;

    @BindView(R.id.order_confirmed)
    FrameLayout orderConfirmed;


    // Address-----------------------------------------------
    @BindView(R.id.mapImage)
    ImageView mapImage;

    @BindView(R.id.address)
    TextView address;

    @BindView(R.id.address_icon)
    ImageView addressIcon;
    //---------------------------------------------------------


    // Delivery-----------------------------------------------
    @BindView(R.id.delivery_value)
    TextView deliveryValue;

    @BindView(R.id.delivery_time)
    TextView deliveryTime;

    @BindView(R.id.delivery_icon)
    ImageView deliveryIcon;

    @BindView(R.id.layout_pickers)
    LinearLayout layoutPickers;

    @BindView(R.id.day_picker)
    NumberPicker daysPicker;

    @BindView(R.id.hour_picker)
    NumberPicker hoursPicker;
    //---------------------------------------------------------

    // Corporate-----------------------------------------------
    @BindView(R.id.corporate_container)
    RelativeLayout corporateContainer;

    @BindView(R.id.corporate_code)
    TextView corporateCode;

    @BindView(R.id.corporate_icon)
    ImageView corporateIcon;
    //---------------------------------------------------------

    // Credit Card-----------------------------------------------
    @BindView(R.id.credit_card)
    TextView creditCard;

    @BindView(R.id.credit_card_icon)
    ImageView creditCardIcon;

    @BindView(R.id.credit_card_change)
    TextView creditCardChange;

    @BindView(R.id.credit_card_image)
    ImageView creditCardImage;

    @BindView(R.id.credit_card_container)
    RelativeLayout creditCardContainer;

    @BindView(R.id.credit_card_divider)
    View creditCardDivider;

    //---------------------------------------------------------

    // Wallet-----------------------------------------------
    @BindView(R.id.wallet_code)
    TextView walletTag;

    @BindView(R.id.wallet_amount)
    TextView walletAmount;

    @BindView(R.id.wallet_icon)
    ImageView walletIcon;

    @BindView(R.id.wallet_container)
    RelativeLayout walletContainer;

    @BindView(R.id.wallet_divider)
    View walletDivider;
    //---------------------------------------------------------


    // Promotions-----------------------------------------------
    @BindView(R.id.promo_code)
    TextView promoCode;

    @BindView(R.id.promo_code_icon)
    ImageView promoCodeIcon;

    @BindView(R.id.promo_value)
    TextView promoValue;

    @BindView(R.id.promo_code_container)
    RelativeLayout promoCodeContainer;

    @BindView(R.id.promo_code_divider)
    View promoCodeDivider;

    @BindView(R.id.promo_quantity_divider)
    View promoQuantityDivider;

    @BindView(R.id.promotion_value)
    TextView promotionValue;

    @BindView(R.id.promo_quantity_container)
    RelativeLayout promoQuantityContainer;
    //---------------------------------------------------------


    // Totals-----------------------------------------------
    @BindView(R.id.price_quantity)
    TextView priceQuantity;

    @BindView(R.id.total_quantity)
    TextView totalQuantity;
    //---------------------------------------------------------

    @BindView(R.id.last_divider)
    View lastDivider;

    /**
     * Read from ManageCartHelper in onCreate and again on every onResume; its items feed the
     * start-checkout and purchase tracking events.
     */
    private OrderItems cartItems;
    /**
     * Static, so it outlives this activity. getIntentParams sets it from BasicData, and a passing
     * validation replaces it with the server cart total already joined to the currency symbol. It
     * therefore holds text in two different forms over time.
     */
    private static String total;
    /**
     * Static. paypalPayment also uses it to pick the PayPal currency: the pound sign gives GBP and
     * any other symbol gives EUR.
     */
    private static String currencySymbol;
    /**
     * Created from the Braintree token answer. Until it exists, validateOrder builds nothing.
     * Device data collection and 3-D Secure verification both run on this fragment.
     */
    private BraintreeFragment mBraintreeFragment;
    /**
     * progress is created anew on every onResume and dismissed in onPause, on errors and when an
     * order is created.
     */
    private AlertDialog progress, progress2;
    /**
     * Filled from Braintree device data on the first validation that finds it null, then reused in
     * every later order JSON of this instance.
     */
    private String deviceSessionId = null;
    /**
     * Read from the config answer in onConfigReceived; it is sent inside each order JSON and
     * passed to device data collection.
     */
    private String fraudMerchantId;
    /**
     * Comes from BasicData. Order building passes it through Integer.parseInt, so it must be
     * numeric text when a validation runs.
     */
    private String clientId;
    private String countryId;
    /**
     * The last order built by validateOrder. createOrder, on both the direct path and the 3-D
     * Secure path, sends this same object, so the order created is the one most recently
     * validated.
     */
    private JSONObject orderJson;
    /**
     * validating blocks overlapping validation requests. validate marks a checkout submission, so
     * a passing validation goes on to create the order; an error shown ends the submission.
     * validCoupon and usingPromoCode must both be true for a coupon to be sent.
     */
    private boolean pendingValidation = false, validating = false, validatedCard = false, validCoupon = false, validate = false;
    /**
     * True when the activity is opened with the GO_PROVIDERS extra or after an order is created;
     * goBack then opens order tracking instead of returning.
     */
    private boolean goToOrders = false;
    /**
     * Set only from a successful isClientNew answer and passed on to purchase tracking.
     */
    private Boolean isNewClient = false;
    private static boolean usingPromoCode = false;
    /**
     * Static Boolean that is unboxed in setCreditCardView. onCreate always sets it: true when the
     * stored last card is neither -1 nor -999. Tapping the card row also sets it true; when false,
     * the row shows the payment methods label.
     */
    private static Boolean selectedPaymentMethod;
    /**
     * deliveryTimes holds raw server slots that must parse with timezoneFormat. days holds one
     * label per day in slot order, either the today or tomorrow tag or a yyyy-MM-dd date.
     */
    private List<String> deliveryTimes, days;
    /**
     * Maps each label in days to that day's HH:mm:ss hours. prepareDeliveryTimes builds both
     * together, so their sizes match, and showDeliveryTime checks this before opening the pickers.
     */
    private HashMap<String, List<String>> daysHours;
    /**
     * Static label of the chosen day, in the same form as the entries of days; getSelectedDay
     * turns it into a yyyy-MM-dd date.
     */
    private static String selectedDay;
    /**
     * The chosen slot as yyyy-MM-dd'T'HH:mm:ssZ text, the form sent in the order JSON. It is null
     * until the slots arrive or the pickers set it.
     */
    private String selectedDeliveryTime;
    /**
     * Index into the hours of selectedDay. It is kept across day changes and clamped in
     * setHoursPicker, the hour wheel sets it, and a delivery rejection advances it by one.
     */
    private int indexSelectedHour = 0;
    /**
     * Format used for every slot string, both as read from the server and as sent back in the
     * order; Z prints the offset as +HHmm.
     */
    private DateTimeFormatter timezoneFormat = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ssZ");
    /**
     * Joins a day and an hour as "yyyy-MM-dd HH:mm:ss"; this carries no offset, so parsing uses
     * the default zone.
     */
    private DateTimeFormatter fullFormat = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
    /**
     * Field used by getSelectedDay. prepareDeliveryTimes has a local variable of the same name
     * that it reassigns, which leaves this field untouched.
     */
    private DateTimeFormatter dayFormat = DateTimeFormat.forPattern("yyyy-MM-dd");
    /**
     * Makes only the first opening of the pickers fill the hour wheel for day 0; later openings
     * keep the hours of the day chosen last.
     */
    private boolean firstSet = true;
    /**
     * Static, so the wallet choice survives leaving and reopening the screen. The back path
     * without special extras resets it to false.
     */
    private static Boolean useWallet = false;
    /**
     * Cart total from the last passing validation, as a number. It is the amount for PayPal, for
     * 3-D Secure verification and for purchase tracking.
     */
    private double totalValue;
    private AppEventsLogger logger;
    /**
     * Recomputed on every order build and read again by tag manager purchase tracking, so it
     * reflects the last validated order.
     */
    private int paymentType;
    private static int THREE_D_SECURE_REQUEST = 400;


    // PAYPAL

    private static PayPalConfiguration config = new PayPalConfiguration()
        .environment(PayPalConfiguration.ENVIRONMENT_SANDBOX)
        .clientId("YOUR_PAYPAL_CLIENT_ID");


    /**
     * Closing the pickers writes the chosen slot to the delivery row, slides the panel down and
     * revalidates without the progress dialog. The new time can change the fee and the order's
     * validity.
     */
    @OnClick(R.id.done_delivery)
    public void doneDelivery(){
        setDeliveryTimeView();
        Animation slideUp= AnimationUtils.loadAnimation(this, R.anim.bottom_down);
        layoutPickers.startAnimation(slideUp);
        layoutPickers.setVisibility(View.GONE);
        validateOrder(false);
    }

    @OnClick(R.id.mapImage)
    public void mapClick(){
        showAddressess();
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings an AddressesActivity already in the task to the front and
     * closes the activities above it, instead of stacking a new one.
     */
    @OnClick(R.id.address_container)
    public void showAddressess(){
        Intent myIntent = new Intent(this, AddressesActivity.class);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        transitionTo(myIntent);
    }

    /**
     * Opens the pickers only when slots exist and every day label has an hours entry; otherwise
     * the tap does nothing.
     */
    @OnClick(R.id.delivery_container)
    public void showDeliveryTime(){
        if(days !=null && days.size()>0 && days.size()==daysHours.size()){
            // With no time chosen yet, the first hour of the first day is selected, on that day's
            // date.
            if(selectedDeliveryTime == null){
                selectedDay = days.get(0);
                // getSelectedDay turns a today or tomorrow tag back into a yyyy-MM-dd date, so
                // that "date hour" parses with fullFormat.
                String formedDate = getSelectedDay().concat(" "+daysHours.get(selectedDay).get(0));
                DateTime correctTimezone = fullFormat.withOffsetParsed().parseDateTime(formedDate);
                selectedDeliveryTime = timezoneFormat.print(correctTimezone);
            }
            setDaysPicker();
            // setDaysPicker is rebuilt on each opening, while setHoursPicker(0, true) runs only
            // the first time. The no-argument setHoursPicker only attaches the hour listener.
            if(firstSet){
                setHoursPicker(0,true);
                firstSet = false;
            }
            setHoursPicker();
            Animation slideUp= AnimationUtils.loadAnimation(this, R.anim.bottom_up);
            layoutPickers.startAnimation(slideUp);
            layoutPickers.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.corporate_container)
    public void showCorporateInfo(){
        Intent myIntent = new Intent(this, PaymentMethodsActivity.class);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        transitionTo(myIntent);
    }

    /**
     * Marks the card method as selected before routing. A cached list with cards opens the card
     * list and a cached empty list opens add card. With no cached list, the cards are fetched
     * first and routed on the fresh result.
     */
    @OnClick(R.id.credit_card_container)
    public void showCreditCards(){
        selectedPaymentMethod = true;
        CreditCardsDAO creditCardDAO = ManageUserProfileHelper.getCreditCards(this);
        if(creditCardDAO!=null && creditCardDAO.getData()!=null && creditCardDAO.getData().size()>0) {
            Intent myIntent = new Intent(this, CreditCardsActivity.class);
            myIntent.putExtra(CustomApplication.CHECKOUT, true);
            transitionTo(myIntent);
        }else if(creditCardDAO!=null && creditCardDAO.getData()!=null && creditCardDAO.getData().size()==0){
            Intent myIntent = new Intent(this, AddCreditCardActivity.class);
            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            myIntent.putExtra(CustomApplication.CHECKOUT, true);
            transitionTo(myIntent);
        }else {
            progress.show();
            RetrofitManager.getInstance(this).getRetrofit().create(RestoInApiService.class).getCreditCards(clientId).enqueue(new Callback<CreditCardsDAO>() {
                @Override
                public void onResponse(Call<CreditCardsDAO> call, Response<CreditCardsDAO> response) {
                    progress.dismiss();
                    CreditCardsDAO creditCardsDAO = response.body();
                    // A -1 status counts as failure, like an error body. The fresh list is cached
                    // before routing so that the next tap takes one of the cached branches.
                    if (response.errorBody() == null && creditCardsDAO.getStatus() != -1) {
                        ManageUserProfileHelper.saveCreditCards(CheckoutActivity.this, creditCardsDAO);
                        if (creditCardsDAO.getData() != null && creditCardsDAO.getData().size() > 0) {
                            Intent myIntent = new Intent(CheckoutActivity.this, CreditCardsActivity.class);
                            myIntent.putExtra(CustomApplication.CHECKOUT, true);
                            transitionTo(myIntent);
                        } else {
                            Intent myIntent = new Intent(CheckoutActivity.this, AddCreditCardActivity.class);
                            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            myIntent.putExtra(CustomApplication.CHECKOUT, true);
                            transitionTo(myIntent);
                        }
                    } else {
                        showGenericError();
                    }
                }

                @Override
                public void onFailure(Call<CreditCardsDAO> call, Throwable t) {
                    showGenericError();
                }
            });
        }
    }

    @OnClick(R.id.promo_code_container)
    public void showPromoCodes(){
        // Promo codes need a selected address. Choosing them turns the wallet off and greys its
        // row. validCoupon is set ahead of any validation, so the code chosen is sent on return,
        // and an invalid-coupon answer clears it again.
        if(ManageUserProfileHelper.getSelectedAddressId(this)!=-1) {
            usingPromoCode = true;
            walletTag.setTextColor(getResources().getColor(R.color.medium_grey));
            walletAmount.setTextColor(getResources().getColor(R.color.medium_grey));
            walletAmount.setText("");
            walletAmount.setBackgroundResource(0);
            walletAmount.setShadowLayer(0,0,0,0);
            walletIcon.setImageResource(R.drawable.wallet_grey);
            useWallet = false;
            validCoupon = true;
            Intent myIntent = new Intent(this, PromoCodesActivity.class);
            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            myIntent.putExtra(CustomApplication.FINISH, true);
            startActivity(myIntent);
        }else{
            Toast.makeText(this,R.string.valid_address_for_promocodes,Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * With goToOrders set, back opens order tracking. When the screen was opened from address
     * selection, back returns to PreOrderActivity with the GO_PROVIDERS extra. Otherwise it only
     * resets the static wallet choice. Every path ends with myFinish.
     */
    @OnClick(R.id.back_icon)
    public void goBack(){
        backImage.setSelected(true);
        backImage.setSelected(false);
        if(goToOrders){
            Intent myIntent = new Intent(this, OrdersTrackingActivity.class);
            transitionTo(myIntent);
        }else{
            if(getIntent().getBooleanExtra(CustomApplication.FROM_ADDRESS_SELECTION,false)){
                Intent myIntent = new Intent(this, PreOrderActivity.class);
                myIntent.putExtra(CustomApplication.GO_PROVIDERS, true);
                transitionTo(myIntent);
            }else{
                useWallet = false;
            }
        }
        myFinish();
    }

    /**
     * validate stays true until an error is shown or onResume clears it. If validation cannot run
     * yet, a later passing validation from the config or token answer still continues to payment
     * and order creation.
     */
    @OnClick(R.id.checkout_tag)
    public void doCheckout(){
        validate = true;
        validateOrder(true);
    }

    /**
     * Toggles the static wallet flag. Turning it on shows the balance from the cached profile and
     * resets the promo row to its placeholder; turning it off hides the amount. usingPromoCode is
     * cleared either way, so no coupon is sent until the promo screen is used again.
     */
    @OnClick(R.id.wallet_container)
    public void useWallet(){
        usingPromoCode = false;
        if(!useWallet){
            useWallet = true;
            walletTag.setTextColor(getResources().getColor(R.color.black_color));
            walletAmount.setVisibility(View.VISIBLE);
            walletAmount.setText(ManageCartHelper.concatCurrency(currencySymbol, ManageCartHelper.doubleToString(ManageUserProfileHelper.getProfileData(this).getWalletAmount())));
            walletAmount.setTextColor(getResources().getColor(R.color.white_color));
            walletAmount.setBackgroundResource(R.drawable.promo_codes_green_background);
            walletAmount.setShadowLayer(1,2,2, getResources().getColor(R.color.black_color));
            walletIcon.setImageResource(R.drawable.wallet);
            promoCode.setTextColor(getResources().getColor(R.color.medium_grey));
            promoCode.setText(getString(R.string.checkout_select_promo_code_tag));
            promoCode.setBackgroundResource(0);
            promoCode.setShadowLayer(0,0,0,0);
            promoCodeIcon.setImageResource(R.drawable.discount_grey);
            promoValue.setVisibility(View.GONE);
        }else{
            useWallet = false;
            walletTag.setText(getString(R.string.checkout_use_wallet_tag));
            walletTag.setTextColor(getResources().getColor(R.color.medium_grey));
            walletAmount.setVisibility(View.GONE);
            walletIcon.setImageResource(R.drawable.wallet_grey);
        }
        validateOrder(false);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.checkout);
        ButterKnife.bind(this);
        startPayPalService();
        // A stored last card of -1 or -999 does not count as a selected card.
        if(ManageUserProfileHelper.getLastCard(this)!=-1 && ManageUserProfileHelper.getLastCard(this)!=-999){
            selectedPaymentMethod = true;
        }else{
            selectedPaymentMethod = false;
        }
        cartItems = ManageCartHelper.retrieveCart(this);
        if(cartItems==null){
            showGenericError();
            finish();
        }
        getIntentParams();
        // A non-empty stored promo code turns both coupon flags back on, so the next order JSON
        // carries it.
        if(!ManageUserProfileHelper.getSelectedPromoCode(this).equals("")){
            validCoupon = true;
            usingPromoCode = true;
        }
        if(total!=null) {
            priceQuantity.setText(ManageCartHelper.concatCurrency(currencySymbol,total));
            totalQuantity.setText(ManageCartHelper.concatCurrency(currencySymbol, CheckoutActivity.total));
            try {
                // The logged price adds 2.99 to the total and is always in EUR. If total does not
                // parse as a number, for example once it holds the currency-joined form, the
                // exception is swallowed by the empty catch and nothing is logged.
                Answers.getInstance().logStartCheckout(new StartCheckoutEvent().putTotalPrice(BigDecimal.valueOf(Double.valueOf(CheckoutActivity.total) + 2.99)).putCurrency(Currency.getInstance("EUR")));
            } catch (Exception e) {

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        initializeGTM();
        AppEventsLogger.activateApp(this);
        logger = AppEventsLogger.newLogger(this);
        TrackEventsManager.trackAFStartCheckout(this);
        // Clearing validating here also frees a validation whose answer never arrived before the
        // screen was left. Clearing validate ends any submission that was in progress.
        validating = false;
        validate = false;
        // The config and token answers each call validateOrder, so a validation follows every
        // resume once both have arrived.
        getValidateParams();
        // A new dialog is made on every resume; the one from the previous resume was dismissed in
        // onPause.
        progress = ProgressDialog.showDialog(this);
        cartItems = ManageCartHelper.retrieveCart(this);
        if(cartItems == null){
            finish();
            return;
        }
        if(total!=null && cartItems!=null) {
            TrackEventsManager.trackFbStartCheckout(logger,cartItems.getItems().size(),cartItems.getProviderCategoryLabel(),total);
        }
        setAddressView();
        checkCorporateAccount();
        // The promo row is redrawn only while the wallet is off, because choosing one of wallet
        // and coupon resets the other.
        if(validCoupon){
            if(!useWallet){
                setPromoCodeView(validCoupon);
            }
        }
        // Coming back from the promo screen with a stored code revalidates the order so the
        // discount is priced.
        if(usingPromoCode){
            if(!ManageUserProfileHelper.getSelectedPromoCode(this).equals("")){
                validateOrder(false);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(this.progress!=null){
            this.progress.dismiss();
        }
        AppEventsLogger.deactivateApp(this);
    }

    @Override
    public void onDestroy() {
        // Stops the PayPal service started by startPayPalService in onCreate.
        stopService(new Intent(this, PayPalService.class));
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Receives the result of the PaymentActivity that paypalPayment starts with request code
        // 0. Each outcome is only written to the log, with the confirmation printed as JSON
        // indented by 4 spaces.
        if (resultCode == Activity.RESULT_OK) {
            PaymentConfirmation confirm = data.getParcelableExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION);
            if (confirm != null) {
                try {
                    Log.i("paymentExample", confirm.toJSONObject().toString(4));
                } catch (JSONException e) {
                    Log.e("paymentExample", "an extremely unlikely failure occurred: ", e);
                }
            }
        }
        else if (resultCode == Activity.RESULT_CANCELED) {
            Log.i("paymentExample", "The user canceled.");
        }
        else if (resultCode == PaymentActivity.RESULT_EXTRAS_INVALID) {
            Log.i("paymentExample", "An invalid Payment or PayPalConfiguration was submitted. Please see the docs.");
        }
    }

    /**
     * Everything except goToOrders comes from the BasicData singleton; only goToOrders is read
     * from the intent extras.
     */
    private void getIntentParams(){
        total = BasicData.getInstance().getCartTotal();
        countryId = BasicData.getInstance().getCountryId();
        currencySymbol = BasicData.getInstance().getCurrencySymbol();
        goToOrders = getIntent().getBooleanExtra(CustomApplication.GO_PROVIDERS,false);
        clientId = BasicData.getInstance().getClientId(this);
    }

    /**
     * Sends four requests with no fixed order among the answers. The config and Braintree token
     * answers go to the shared onResponse. The profile and new-client answers have their own
     * callbacks, which ignore failures and error bodies.
     */
    private void getValidateParams(){
        RestoInApiService restoInApiService = RetrofitManager.getInstance(this).getRetrofit().create(RestoInApiService.class);
        restoInApiService.getConfig(getString(R.string.config_url)).enqueue(this);
        restoInApiService.getClientProfile(RetrofitManager.buildRequestHeaders(BasicData.getInstance().getLoginToken(this)),clientId).enqueue(new Callback<ClientDAO>() {
            @Override
            public void onResponse(Call<ClientDAO> call, Response<ClientDAO> response) {
                if(response.errorBody()==null){
                    onSuccessGetClientProfile(call, response);
                }
            }

            @Override
            public void onFailure(Call<ClientDAO> call, Throwable t) {

            }
        });
        restoInApiService.getBrainTreeToken(countryId).enqueue(this);
        restoInApiService.isClientNew(clientId).enqueue(new Callback<IsClientNewDAO>() {
            @Override
            public void onResponse(Call<IsClientNewDAO> call, Response<IsClientNewDAO> response) {
                if(response.errorBody()==null){
                    onSuccessIsClientNew(response.body());
                }
            }

            @Override
            public void onFailure(Call<IsClientNewDAO> call, Throwable t) {

            }
        });
    }

    /**
     * Slots depend on the provider and the selected address coordinates, so nothing is requested
     * without an address; the answer reaches onSuccessGetProviderDeliveryTime through onResponse.
     */
    private void getData(){
        if(ManageUserProfileHelper.getSelectedAddressId(this)!=-1){
            RestoInApiService restoInApiService = RetrofitManager.getInstance(this).getRetrofit().create(RestoInApiService.class);
            restoInApiService.getProviderDeliveryTime(cartItems.getProviderId(), ManageUserProfileHelper.getSelectedAddressLat(this), ManageUserProfileHelper.getSelectedAddressLon(this)).enqueue(this);
        }
    }

    /**
     * Each yyyy-MM-dd label is shown as "d MMM yyyy" in the default locale; a label that
     * LocalDate.parse rejects is shown unchanged.
     */
    private void setDaysPicker(){
        String daysFormatted[]=new String[days.size()];
        for(int i=0;i<days.size();i++){
            try{
                LocalDate dateTime = LocalDate.parse(days.get(i));
                DateTimeFormatter formatter = DateTimeFormat.forPattern("d MMM yyyy");
                String dateFormatted = dateTime.toString(formatter);
                daysFormatted[i] = dateFormatted;
            }catch (Exception e){
                daysFormatted[i] = days.get(i);
            }
        }

        daysPicker.setDisplayedValues(daysFormatted);
        daysPicker.setMinValue(0);
        // The maximum is length minus one, so a single day gives a one-entry wheel.
        // showDeliveryTime never calls this with an empty days list.
        daysPicker.setMaxValue(daysFormatted.length-1);
        daysPicker.setWrapSelectorWheel(true);
        // Changing the day rebuilds the hour wheel for the new day and recomputes
        // selectedDeliveryTime from the clamped hour index.
        daysPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                setHoursPicker(newVal, false);
            }
        });
    }

    /**
     * Attaches only the hour listener. Each scroll stores the new index and rebuilds
     * selectedDeliveryTime from selectedDay and that hour.
     */
    private void setHoursPicker(){
        hoursPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                indexSelectedHour = newVal;
                try{
                    String formedDate = getSelectedDay().concat(" ".concat(daysHours.get(selectedDay).get(indexSelectedHour)));
                    DateTime correctTimezone = fullFormat.withOffsetParsed().parseDateTime(formedDate);
                    selectedDeliveryTime = timezoneFormat.print(correctTimezone);
                }catch (Exception e){
                    String formedDate = getSelectedDay().concat(" ".concat("00:00:00"));
                    DateTime correctTimezone = fullFormat.withOffsetParsed().parseDateTime(formedDate);
                    selectedDeliveryTime = timezoneFormat.print(correctTimezone);
                }
            }
        });
    }

    /**
     * Sets selectedDay to days[index], fills the hour wheel with that day's hours and recomputes
     * selectedDeliveryTime.
     */
    private void setHoursPicker(int index, boolean firstSelection){
        String hoursFormatted[]=new String[daysHours.get(days.get(index)).size()];
        selectedDay = days.get(index);
        daysHours.get(days.get(index)).toArray(hoursFormatted);

        // NumberPicker rejects displayed values shorter than its range. When the list grows, the
        // values are therefore set before the maximum is raised; when it shrinks, the maximum is
        // lowered first.
        if(hoursFormatted.length>hoursPicker.getMaxValue()) {
            hoursPicker.setVisibility(View.VISIBLE);
            hoursPicker.setMinValue(0);
            hoursPicker.setValue(0);
            hoursPicker.setDisplayedValues(hoursFormatted);
            hoursPicker.setMaxValue(hoursFormatted.length - 1);
        }else{
            hoursPicker.setMinValue(0);
            hoursPicker.setValue(0);
            if(hoursFormatted.length>0){
                hoursPicker.setVisibility(View.VISIBLE);
                hoursPicker.setMaxValue(hoursFormatted.length-1);
                hoursPicker.setDisplayedValues(hoursFormatted);
            }else{
                // A day without hours hides the wheel but keeps its space in the layout.
                hoursPicker.setVisibility(View.INVISIBLE);
            }
        }
        // Restores the hour index kept from earlier selections rather than resetting it, within
        // this day's hours.
        indexSelectedHour = Math.min(indexSelectedHour, hoursFormatted.length - 1);
        // Example: an index of 4 kept from a day with six hours becomes min(4, 2) = 2 on a day
        // with three, and the wheel shows the third hour.
        hoursPicker.setValue(indexSelectedHour);
        hoursPicker.setWrapSelectorWheel(true);
        String formedDate;
        // A day with no hours gives midnight of that day as the slot.
        if(daysHours.get(selectedDay).size()==0){
            formedDate = getSelectedDay().concat(" ".concat("00:00:00"));
        }else{
            formedDate = getSelectedDay().concat(" ".concat(daysHours.get(selectedDay).get(indexSelectedHour)));
        }
        DateTime correctTimezone = fullFormat.withOffsetParsed().parseDateTime(formedDate);
        selectedDeliveryTime = timezoneFormat.print(correctTimezone);
    }

    private void setAddressView(){
        if(ManageUserProfileHelper.getSelectedAddressId(this)!=-1){
            // Slots are fetched only while days is still empty, so they are requested once per
            // instance unless the first request brought nothing.
            if(days==null || days.size()==0){
                getData();
            }
            String lat = ManageUserProfileHelper.getSelectedAddressLat(this);
            String lng = ManageUserProfileHelper.getSelectedAddressLon(this);
            String location = lat.concat(",").concat(lng);
            // The static map URL is put together from string resources, with the "lat,lng" text
            // inserted twice and the maps key resource appended last.
            String mapImageString = getString(R.string.static_map_url).concat(location).concat(getString(R.string.static_map_params)).concat(location).concat(getString(R.string.static_map_param_key)).concat(getString(R.string.maps_key));
            Glide.with(this).load(mapImageString).into(mapImage);
            mapImage.setVisibility(View.VISIBLE);
            address.setTextColor(getResources().getColor(R.color.black_color));
            address.setText(ManageUserProfileHelper.getSelectedAddress(this));
            addressIcon.setImageResource(R.drawable.address);
        }else{
            mapImage.setVisibility(View.GONE);
        }
    }

    /**
     * A slot within the next hour is shown as a five-minute band after the "in" tag; a later slot
     * is shown as its full local date and time.
     */
    private void setDeliveryTimeView(){
        if(selectedDeliveryTime!=null) {
            DateTime dateTime = timezoneFormat.withOffsetParsed().parseDateTime(selectedDeliveryTime);
            DateTime now = new DateTime();
            DateTimeFormatter timeStamp = DateTimeFormat.forPattern("d MMM yyyy HH:mm:ss");
            String dateStringFullYear = timeStamp.print(dateTime);
            // Whole minutes from now. Example: a slot 23 minutes and 40 seconds ahead gives 23,
            // which falls in the "20 - 25" band.
            int minutesDiff = (int) (dateTime.getMillis() - now.getMillis()) / 60000;
            // Values below 10, past slots with negative values and exactly 60 match no band, so
            // the text is just the "in" tag followed by the minutes tag.
            if (minutesDiff <= 60) {
                String deliverTimeMinutesText = getString(R.string.in_Tag);
                if (minutesDiff >= 10 && minutesDiff < 15) {
                    deliverTimeMinutesText = deliverTimeMinutesText.concat(" 10 - 15");
                } else if (minutesDiff >= 15 && minutesDiff < 20) {
                    deliverTimeMinutesText = deliverTimeMinutesText.concat(" 15 - 20");
                } else if (minutesDiff >= 20 && minutesDiff < 25) {
                    deliverTimeMinutesText = deliverTimeMinutesText.concat(" 20 - 25");
                } else if (minutesDiff >= 25 && minutesDiff < 30) {
                    deliverTimeMinutesText = deliverTimeMinutesText.concat(" 25 - 30");
                } else if (minutesDiff >= 30 && minutesDiff < 35) {
                    deliverTimeMinutesText = deliverTimeMinutesText.concat(" 30 - 35");
                } else if (minutesDiff >= 35 && minutesDiff < 40) {
                    deliverTimeMinutesText = deliverTimeMinutesText.concat(" 35 - 40");
                } else if (minutesDiff >= 40 && minutesDiff < 45) {
                    deliverTimeMinutesText = deliverTimeMinutesText.concat(" 40 - 45");
                } else if (minutesDiff >= 45 && minutesDiff < 50) {
                    deliverTimeMinutesText = deliverTimeMinutesText.concat(" 45 - 50");
                } else if (minutesDiff >= 50 && minutesDiff < 55) {
                    deliverTimeMinutesText = deliverTimeMinutesText.concat(" 50 - 55");
                } else if (minutesDiff >= 55 && minutesDiff < 60) {
                    deliverTimeMinutesText = deliverTimeMinutesText.concat(" 55 - 60");
                }

                deliveryTime.setText(deliverTimeMinutesText.concat(" ").concat(getString(R.string.minutes_tag)));
            } else {

                deliveryTime.setText(dateStringFullYear);


            }
            deliveryTime.setTextColor(getResources().getColor(R.color.black_color));
            deliveryIcon.setImageResource(R.drawable.delivery_time);
        }
    }

    /**
     * Three card states: a real stored card shows its masked number and brand image, -999 shows
     * the cash label, and anything else shows the select-card prompt. When no card method is
     * selected, the payment methods label is shown.
     */
    private void setCreditCardView(){
        if(selectedPaymentMethod) {
            if(ManageUserProfileHelper.getLastCard(this)!=-1 && ManageUserProfileHelper.getLastCard(this)!=-999) {
                creditCard.setTextColor(getResources().getColor(R.color.black_color));
                // Only the stored last digits are shown, behind a fixed masked prefix.
                String cardNumber =  "**** ".concat(ManageUserProfileHelper.getLastCardNumber(this));
                creditCard.setText(cardNumber);
                Typeface font = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Semibold.ttf");
                creditCard.setTypeface(font);
                creditCardIcon.setVisibility(View.GONE);
                creditCardImage.setVisibility(View.VISIBLE);
                // getResourceImageOfCardType returns 0 for a brand it does not know.
                creditCardImage.setImageResource(getResourceImageOfCardType(ManageUserProfileHelper.getLastCardType(this)));
                creditCardChange.setVisibility(View.VISIBLE);
            }else if(ManageUserProfileHelper.getLastCard(this)==-999){
                Typeface font = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Semibold.ttf");
                creditCard.setTypeface(font);
                creditCard.setText(R.string.cash_tag);
                creditCard.setTextColor(getResources().getColor(R.color.black_color));
                setCashMethod();
            } else{
                Typeface font = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");
                creditCard.setTypeface(font);
                creditCard.setText(getString(R.string.select_credit_card_tag));
                creditCard.setTextColor(getResources().getColor(R.color.medium_grey));
                creditCardImage.setVisibility(View.GONE);
                creditCardIcon.setVisibility(View.VISIBLE);
                creditCardChange.setVisibility(View.GONE);
            }
        }else{
            creditCard.setText(R.string.payment_methods_title_tag);
            setCashMethod();
        }
    }

    /**
     * Hides the card image and the change link and sets the regular font; the caller sets the
     * text.
     */
    private void setCashMethod() {

        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");
        creditCard.setTypeface(font);
        creditCardImage.setVisibility(View.GONE);
        creditCardChange.setVisibility(View.GONE);
    }

    /**
     * A null isValid gives a grey badge at zero and false gives a red badge at zero. true gives a
     * green badge whose amount the caller writes afterwards.
     */
    private void setPromoCodeView(Boolean isValid){
        if(!ManageUserProfileHelper.getSelectedPromoCode(this).equals("")) {
            promoCode.setText(R.string.checkout_promotions);
            promoCode.setTextColor(getResources().getColor(R.color.black_color));
            promoValue.setTextColor(getResources().getColor(R.color.white_color));
            if(isValid==null){
                promoValue.setBackgroundResource(R.drawable.promo_codes_grey_background);
                promoValue.setText(ManageCartHelper.concatCurrency(currencySymbol, "0,0"));
            }else{
                if(isValid){
                    promoValue.setBackgroundResource(R.drawable.promo_codes_green_background);
                }else{
                    promoValue.setBackgroundResource(R.drawable.promo_codes_red_background);
                    promoValue.setText(ManageCartHelper.concatCurrency(currencySymbol,"0,0"));
                }
            }
            promoValue.setShadowLayer(1,2,2, getResources().getColor(R.color.black_color));
            promoCodeIcon.setImageResource(R.drawable.discount);
        }else {
            // With no stored code, the row returns to its placeholder and both the badge and the
            // discount line are hidden.
            promoCodeIcon.setImageResource(R.drawable.discount_grey);
            promoQuantityContainer.setVisibility(View.GONE);
            promoQuantityDivider.setVisibility(View.GONE);
            promoCode.setTextColor(getResources().getColor(R.color.medium_grey));
            promoCode.setText(getString(R.string.checkout_select_promo_code_tag));
            promoValue.setVisibility(View.GONE);
        }
    }

    private void startPayPalService() {
        Intent intent = new Intent(this, PayPalService.class);
        // The same static configuration is passed here and with each PaymentActivity launch.
        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, config);
        startService(intent);
    }

    public void paypalPayment(){
        // Example: a currency symbol of "£" sends GBP; "€" or any other symbol sends EUR.
        String payPalCurrency = currencySymbol.equals("\u00a3") ? "GBP" : "EUR";
        // The amount is the last validated total. new BigDecimal(double) keeps the exact binary
        // value of the double rather than its rounded decimal text.
        PayPalPayment thingToBuy = new PayPalPayment(new BigDecimal(totalValue), payPalCurrency, "sample item",
                PayPalPayment.PAYMENT_INTENT_SALE);
        Intent intent = new Intent(this, PaymentActivity.class);
        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, config);
        intent.putExtra(PaymentActivity.EXTRA_PAYMENT, thingToBuy);
        startActivityForResult(intent, 0);
    }

    private void checkCorporateAccount(){
        // A missing profile, a missing type or type id 1 keeps the regular card, promo and wallet
        // rows. Any other type hides those rows and may show the corporate row instead.
        if(ManageUserProfileHelper.getProfileData(this) == null || ManageUserProfileHelper.getProfileData(this).getType() == null || ManageUserProfileHelper.getProfileData(this).getType().getId() == 1){
            setCreditCardView();
        }else{
            creditCardContainer.setVisibility(View.GONE);
            creditCardDivider.setVisibility(View.GONE);
            promoCodeContainer.setVisibility(View.GONE);
            promoCodeDivider.setVisibility(View.GONE);
            walletContainer.setVisibility(View.GONE);
            walletDivider.setVisibility(View.GONE);
            lastDivider.setVisibility(View.VISIBLE);
            PaymentMethodsDAO paymentMethodsDAO = ManageUserProfileHelper.getPaymentMethodsData(this);
            // The corporate row is shown unless the first stored payment method has an empty
            // options list and does not use codes.
            if(!(paymentMethodsDAO !=null && paymentMethodsDAO.getData() !=null && paymentMethodsDAO.getData().size() > 0 && paymentMethodsDAO.getData().get(0).getOptions()!=null && paymentMethodsDAO.getData().get(0).getOptions().size()==0 && paymentMethodsDAO.getData().get(0).isUseCodes()==false)){
                corporateContainer.setVisibility(View.VISIBLE);
                // The row shows as validated once options are stored or a corporate code has been
                // saved.
                if(ManageUserProfileHelper.getPaymentMethodsOptions(this) != null || !ManageUserProfileHelper.getCorporateCode(this).equals("")){
                    corporateCode.setText(R.string.validated_corporate_info);
                    corporateCode.setTextColor(getResources().getColor(R.color.black_color));
                    corporateIcon.setImageResource(R.drawable.icono_corporate_rosa);
                }
            }
        }
    }

    /**
     * Groups server slots into local days. Each slot is compared only with the last label stored,
     * so slots of one day are expected to arrive next to each other; a day that came back later
     * would replace its hours list.
     */
    private void prepareDeliveryTimes(){
        DateTimeFormatter dayFormat = DateTimeFormat.forPattern("yyyy-MM-dd");
        DateTimeFormatter hourFormat = DateTimeFormat.forPattern("HH:mm:ss");
        days = new ArrayList<>();
        daysHours = new HashMap<>();
        DateTime currentDateTime = new DateTime();
        DateTime currentDateTimeTomorrow = currentDateTime.plusDays(1);
        List hours = null;
        String dayView;
        for(int i =0; i< deliveryTimes.size();i++){
            DateTime correctTimezone = timezoneFormat.withOffsetParsed().parseDateTime(deliveryTimes.get(i));
            // The parsed instant becomes device-local time: its millis give a LocalDateTime in the
            // default zone, which is then turned into a DateTime in the default TimeZone.
            DateTime localSlotTime = new LocalDateTime(correctTimezone.getMillis()).toDateTime(DateTimeZone.forTimeZone(TimeZone.getDefault()));

            // dayView is the last stored label in yyyy-MM-dd form, so it can be compared with the
            // slot's own day. Today and tomorrow tags are turned back into dates first.
            if(days.size()>0){
                if(days.get(days.size()-1).equals(getString(R.string.today_tag))){
                    dayView = dayFormat.print(currentDateTime);
                }else if(days.size()>0 && days.get(days.size()-1).equals(getString(R.string.tomorrow_tag))){
                    dayView = dayFormat.print(currentDateTimeTomorrow);
                }else{
                    dayView = days.get(days.size()-1);
                }
            }else{
                dayView = "";
            }

            if(!dayView.equals(dayFormat.print(localSlotTime))){
                // A new day is stored with its own live hours list, which collects its slots.
                hours = new ArrayList<>();
                addDays(localSlotTime, dayFormat);
                daysHours.put(days.get(days.size()-1),hours);
            }
            // hours is the current day's list. The first slot always starts a day because dayView
            // is empty then, so hours is set before its first use.
            hours.add(hourFormat.print(localSlotTime));
        }
        // The first slot of the first day becomes the initial selection. Validation runs at once
        // when an address is selected and either the type id is 1 with a last card other than -1,
        // or the type id is anything else.
        if(daysHours.size()>0 && days.size()>0){
            // getSelectedDay turns a today or tomorrow tag into its date so that the first hour
            // can be parsed.
            selectedDay = days.get(0);
            String formedDate = getSelectedDay().concat(" ".concat(daysHours.get(selectedDay).get(0)));
            // Only the local dayFormat is reassigned to the full pattern; the field used by
            // getSelectedDay keeps yyyy-MM-dd.
            dayFormat = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
            DateTime correctTimezone = dayFormat.withOffsetParsed().parseDateTime(formedDate);
            selectedDeliveryTime = timezoneFormat.print(correctTimezone);
            // A type id 1 profile validates only when a last card other than -1 is stored; any
            // other type validates with just an address.
            if(selectedDeliveryTime!=null && ManageUserProfileHelper.getSelectedAddressId(this)!=-1 && ManageUserProfileHelper.getLastCard(this)!=-1 && ManageUserProfileHelper.getProfileData(this)!=null && ManageUserProfileHelper.getProfileData(this).getType()!=null && ManageUserProfileHelper.getProfileData(this).getType().getId()==1){
                validateOrder(false);
            }else if(selectedDeliveryTime!=null && ManageUserProfileHelper.getSelectedAddressId(this)!=-1 && ManageUserProfileHelper.getProfileData(this)!=null && ManageUserProfileHelper.getProfileData(this).getType()!=null && ManageUserProfileHelper.getProfileData(this).getType().getId()!=1){
                validateOrder(false);
            }
        }else{
            // An answer with no slots at all shows the generic error.
            showGenericError();
        }
    }

    /**
     * A slot whose day of year equals today's or tomorrow's gets the matching tag; other slots get
     * their yyyy-MM-dd date. Each label is added at most once.
     */
    private void addDays(DateTime localSlotTime, DateTimeFormatter dayFormat) {
        DateTime now = new DateTime();
        DateTime tomorrow = now.plusDays(1);

        if(localSlotTime.getDayOfYear() == now.getDayOfYear() && !days.contains(getString(R.string.today_tag))){
            days.add(getString(R.string.today_tag));
        }else if(localSlotTime.getDayOfYear() == tomorrow.getDayOfYear() && !days.contains(getString(R.string.tomorrow_tag))){
            days.add(getString(R.string.tomorrow_tag));
        }else if(!days.contains(dayFormat.print(localSlotTime))){
            days.add(dayFormat.print(localSlotTime));
        }
    }

    /**
     * Reverse of addDays: tags are turned back into dates computed at the moment of the call, and
     * plain dates are returned unchanged.
     */
    private String getSelectedDay(){
        DateTime now = new DateTime();
        DateTime tomorrow = now.plusDays(1);
        if(selectedDay.equals(getString(R.string.today_tag))){
            return dayFormat.print(now);
        }else if(selectedDay.equals(getString(R.string.tomorrow_tag))){
            return dayFormat.print(tomorrow);
        }else{
            return selectedDay;
        }
    }

    private int getResourceImageOfCardType(String cardType) {
        // Switching on a null String throws NullPointerException, so cardType must not be null;
        // unknown brands fall through to 0.
        switch (cardType){
            case "Visa":
                return R.drawable.bt_visa;
            case "Master Card":
                return R.drawable.bt_mastercard;
            case "American Express":
                return R.drawable.bt_amex;
            case "Diners":
                return R.drawable.bt_diners;
            case "Discover":
                return R.drawable.bt_discover;
            case "Maestro":
                return R.drawable.bt_maestro;
            case "JCB":
                return R.drawable.bt_jcb;
        }

        return 0;
    }

    private String getDeviceSessionID(String deviceData){
        JSONObject dataObj = null;
        try {
            dataObj = new JSONObject(deviceData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // optString returns empty text when device_session_id is absent from the device data.
        return dataObj.optString("device_session_id");
    }

    /**
     * Builds the order JSON and sends it to the server for validation; the answer comes back
     * through onResponse as a JsonObject. Nothing is sent until both the Braintree fragment (from
     * the token call) and fraudMerchantId (from the config call) exist; whichever arrives last
     * starts it. firstValidation is true only for the checkout button and decides whether the
     * progress dialog is shown.
     */
    private void validateOrder(boolean firstValidation){
        // validating is cleared in onSuccessValidateOrder, when a request fails and on every
        // onResume; a call made while it is set only sets pendingValidation.
        if(mBraintreeFragment != null && fraudMerchantId != null && !validating){
            // Set before any work, so calls made while this request is in flight only mark
            // pendingValidation.
            validating = true;
            OrderItems items = ManageCartHelper.retrieveCart(this);
            if(items!=null) {
                // Device data is collected only when no session id is stored yet; later
                // validations reuse it.
                if (deviceSessionId == null) {
                    if (mBraintreeFragment != null) {
                        String deviceData;
                        if (fraudMerchantId != null) {
                            deviceData = DataCollector.collectDeviceData(mBraintreeFragment, fraudMerchantId);
                        }else{
                            deviceData = DataCollector.collectDeviceData(mBraintreeFragment);
                        }
                        deviceSessionId = getDeviceSessionID(deviceData);
                    }
                }

                // Cleared first so a failed build cannot send the previous order.
                orderJson = null;
                if (fraudMerchantId != null) {
                    // Example: with a stored code, usingPromoCode and validCoupon true and the
                    // wallet off, the code is sent; with the wallet on the coupon is null.
                    String couponCode = usingPromoCode && validCoupon && !useWallet ? ManageUserProfileHelper.getSelectedPromoCode(this) : null;
                    String cardId = Integer.toString(ManageUserProfileHelper.getLastCard(this));
                    int addressId = ManageUserProfileHelper.getSelectedAddressId(this);
                    // The type starts at 2 and depends on profile type and last card. A type id
                    // other than 1 without -999 gives 4, type id 1 with -999 gives 1, and type id
                    // 1 with -888 gives 7.
                    paymentType = 2;
                    JSONArray options = ManageUserProfileHelper.getPaymentMethodsOptions(this);
                    if(ManageUserProfileHelper.getProfileData(this) != null && ManageUserProfileHelper.getProfileData(this).getType() != null && ManageUserProfileHelper.getProfileData(this).getType().getId() != 1 && ManageUserProfileHelper.getLastCard(this)!=-999){
                        paymentType = 4;
                    }
                    if(ManageUserProfileHelper.getProfileData(this) != null && ManageUserProfileHelper.getProfileData(this).getType() != null && ManageUserProfileHelper.getProfileData(this).getType().getId() == 1 && ManageUserProfileHelper.getLastCard(this)==-999){
                        paymentType = 1;
                    }

                    if(ManageUserProfileHelper.getProfileData(this) != null && ManageUserProfileHelper.getProfileData(this).getType() != null && ManageUserProfileHelper.getProfileData(this).getType().getId() == 1 && ManageUserProfileHelper.getLastCard(this)==-888){
                        paymentType = 7;
                    }

                    // A null or empty corporate code is sent as null.
                    String corporateValidationCode = ManageUserProfileHelper.getCorporateCode(this) != null && !ManageUserProfileHelper.getCorporateCode(this).equals("") ? ManageUserProfileHelper.getCorporateCode(this) : null;
                    // clientId and the provider id go through Integer.parseInt, which throws on
                    // non-numeric text. The 0, the empty string and true are passed as fixed
                    // arguments.
                    orderJson = ManageCartHelper.createJSONOrder(addressId, selectedDeliveryTime, items.getItems(), 0, Integer.parseInt(clientId), "", couponCode, deviceSessionId, fraudMerchantId, paymentType, cardId, Integer.parseInt(items.getProviderId()), true, options, corporateValidationCode, useWallet);
                }
                if (orderJson != null) {
                    // validating was set at the start of this call, so only firstValidation
                    // decides whether the dialog appears.
                    if (validating && firstValidation) {
                        progress.show();
                    }
                    // The answer comes back to onResponse as a JsonObject and is handled by
                    // onSuccessValidateOrder.
                    RetrofitManager.getInstance(this).getRetrofit().create(RestoInApiService.class).validateOrder(orderJson).enqueue(this);
                }
            }
        }else{
            // The call is dropped here. The config and token answers each call validateOrder again
            // once they arrive.
            pendingValidation = true;
        }
    }

    /**
     * Sends the purchase to each tracker with the validated total. The promotion text is read as
     * it stands in the view, and each cart item is logged separately in EUR.
     */
    private void trackPurchase(Integer transactionId, Double vatPercentage) {
        TrackEventsManager.trackAFpurchase(totalValue,currencySymbol,isNewClient,clientId,this);
        TrackEventsManager.trackFbPurchase(logger, cartItems.getItems().size(), cartItems.getProviderCategoryLabel(), currencySymbol,totalValue, promotionValue.getText().toString(), useWallet);
        trackPurchaseTagManager(transactionId, vatPercentage);
        for (OrderItem item: cartItems.getItems()){
            Answers.getInstance().logPurchase(new PurchaseEvent().putItemPrice(BigDecimal.valueOf(item.getPrice().doubleValue())).putCurrency(Currency.getInstance("EUR")).putItemName(item.getProductName()).putItemId(String.valueOf(item.getProductId())).putSuccess(true));
        }
    }

    private void initializeGTM() {
        TagManager tagManager = TagManager.getInstance(this);
        // Loads the tag container from the bundled raw resource only, on every resume.
        tagManager.loadContainerDefaultOnly("GTM-XXXXXX", R.raw.gtm_mkwpq5);
    }

    /**
     * Pushes the transaction fields first and the product list last, one map per cart item, each
     * with an empty category.
     */
    private void trackPurchaseTagManager(Integer transactionId, Double vatPercentage){
        DataLayer dataLayer = TagManager.getInstance(this).getDataLayer();
        dataLayer.push("transactionId",transactionId);
        dataLayer.push("transactionAffiliation","Resto-in");
        dataLayer.push("transactionTotal",totalValue);
        dataLayer.push("transactionTax",vatPercentage);
        dataLayer.push("transactionShipping",totalValue);
        dataLayer.push("payment_type",paymentType);
        List<Map<String, Object>> products = new ArrayList<>();
        for(int i =0; i<cartItems.getItems().size(); i++){
            OrderItem item = cartItems.getItems().get(i);
            Map<String, Object> product = DataLayer.mapOf(
                    "sku", item.getProductId(),
                    "name", item.getProductName(),
                    "category", "",
                    "price", item.getPrice(),
                    "quantity", item.getQuantity()
            );
            products.add(product);
        }
        dataLayer.push("transactionProducts",products);
    }



    /**
     * Shared handler for the config, Braintree token, delivery time, validation, create order,
     * edit card and nonce refresh calls, told apart by body type. Any error body shows the generic
     * error and, as a failed request does, lets validations run again; a body of another type is
     * ignored.
     */
    @Override
    public void onResponse(Call call, Response response) {
        // validating is cleared on an error body from any of the shared requests, not only from
        // validation.
        if(response.errorBody() != null){
            validating = false;
            showGenericError();
        }else {
            if(response.body() instanceof ConfigDAO){
                onConfigReceived((ConfigDAO) response.body());
            }else if(response.body() instanceof EditCreditCardDAO){
                onSuccessEditCreditCard((EditCreditCardDAO) response.body());
            }else if(response.body() instanceof BrainTreeTokenDAO){
                onSuccessGetBrainTreeToken((BrainTreeTokenDAO) response.body());
            }else if(response.body() instanceof ProviderDeliveryTimeDAO){
                onSuccessGetProviderDeliveryTime((ProviderDeliveryTimeDAO) response.body());
            }else if(response.body() instanceof JsonObject){
                // Validation bodies arrive as a raw JsonObject and are mapped to
                // OrderValidationDAO here. Members written exactly as "errorCode":"" are cut out
                // first, with the comma after them, or before them when they are the last member
                // of an object. errorCode is read as a number: it is compared with 1510 and passed
                // to showError, and an empty string would not parse as one. The match is literal,
                // so other spacing stays in place.
                onSuccessValidateOrder(new Gson().fromJson(response.body().toString().replace("\"errorCode\":\"\",","").replace(",\"errorCode\":\"\"",""),OrderValidationDAO.class));
            }else if(response.body() instanceof CreateOrderDAO){
                onSuccessCreateOrder((CreateOrderDAO) response.body());
            }else if(response.body() instanceof RefreshCreditCardNonceDAO){
                onSuccessRefreshNonce((RefreshCreditCardNonceDAO) response.body());
            }
        }
    }

    /**
     * A -1 status keeps the cached profile as it was and logs the request and response to
     * Crashlytics instead.
     */
    private void onSuccessGetClientProfile(Call<ClientDAO> call, Response<ClientDAO> response){
        ClientDAO clientDAO = response.body();
        if(clientDAO.getStatus() != -1){
            ManageUserProfileHelper.saveProfileData(clientDAO, this);
        }else{
            Crashlytics.log("Crashlytics "+call.request().toString()+" -> "+response.toString());
        }
    }

    public void onSuccessGetBrainTreeToken(BrainTreeTokenDAO brainTreeTokenDAO){
        try {
            // An invalid token shows the generic error and leaves the fragment null, so
            // validateOrder keeps building nothing.
            mBraintreeFragment = BraintreeFragment.newInstance(this, brainTreeTokenDAO.getData());
            validateOrder(false);
        } catch (InvalidArgumentException e) {
            showGenericError();
        }
    }

    /**
     * Reached after ThreeDSecure.performVerification in onSuccessRefreshNonce. The new nonce
     * replaces the stored card's nonce on the server, and that edit's answer goes on to create the
     * order.
     */
    @Override
    public void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce) {
        RestoInApiService restoInApiService = RetrofitManager.getInstance(this).getRetrofit().create(RestoInApiService.class);
        String cardId = Integer.toString(ManageUserProfileHelper.getLastCard(this));
        restoInApiService.editCreditCard(clientId,cardId,paymentMethodNonce.getNonce()).enqueue(this);
    }

    /**
     * validateOrder builds no order until this id is set, so a validation is tried once it is.
     */
    public void onConfigReceived(ConfigDAO configDAO){
        // The id is sent in each order JSON and used for device data.
        fraudMerchantId = configDAO.getKOUNTMERCHANTID();
        validateOrder(false);
    }

    public void onSuccessGetProviderDeliveryTime(ProviderDeliveryTimeDAO providerDeliveryTimeDAO){
        // Grouping the slots preselects the first one, which may start a validation, and the
        // delivery row is then drawn from that slot.
        if(providerDeliveryTimeDAO.getStatus()!=-1){
            progress.dismiss();
            deliveryTimes = providerDeliveryTimeDAO.getData();
            prepareDeliveryTimes();
            setDeliveryTimeView();
        }else{
            showGenericError();
        }
    }

    /**
     * Checks the sections in a fixed order and reports only the first invalid one: cart, delivery,
     * client, provider, selling point, coupon, wallet, then payment. When all pass, it prices the
     * screen and, during a submission, moves on to payment.
     */
    public void onSuccessValidateOrder(OrderValidationDAO orderValidationDAO){
            // Cleared first, so a retry or a user change can start the next validation.
            validating = false;
            if (orderValidationDAO.getStatus() != -1) {
                OrderValidationValidationDAO validation = orderValidationDAO.getData().getOrderValidationValidationDAO();
                if (!validation.getCart().getIsValid()) {
                    showError(validation.getCart().getErrorCode());
                } else if (!validation.getDelivery().getIsValid() && selectedDeliveryTime != null && !Integer.valueOf(1510).equals(validation.getDelivery().getErrorCode())) {
                    // The selected slot was rejected: retry with the next hour of the same day
                    if(daysHours != null && selectedDay != null && daysHours.get(selectedDay) != null && indexSelectedHour+1 < daysHours.get(selectedDay).size()){
                        // Example: with three hours on the day, a rejection at index 0 retries
                        // index 1, and at index 2 there is no next hour, so the error is shown.
                        // Error code 1510 skips this branch entirely, and the checks below run as
                        // if delivery had passed.
                        String formedDate = getSelectedDay().concat(" ".concat(daysHours.get(selectedDay).get(indexSelectedHour+1)));
                        DateTime correctTimezone = fullFormat.withOffsetParsed().parseDateTime(formedDate);
                        selectedDeliveryTime = timezoneFormat.print(correctTimezone);
                        validateOrder(false);
                        // Raised after the new request is queued; its answer is delivered later on
                        // the main thread, so it sees the raised index.
                        indexSelectedHour++;
                    }else{
                       showError(validation.getDelivery().getErrorCode());
                    }
                } else if (!validation.getClient().getIsValid()) {
                    showError(validation.getClient().getErrorCode());
                } else if (!validation.getProvider().getIsValid()) {
                    showError(validation.getProvider().getErrorCode());
                } else if (!validation.getSellingPoint().getIsValid()) {
                    showError(validation.getSellingPoint().getErrorCode());
                } else if (!validation.getCouponCodeDAO().getIsValid()) {
                    // The stored code is erased first, so setPromoCodeView takes its empty-code
                    // branch. Clearing both flags keeps the coupon out of later orders.
                    ManageUserProfileHelper.saveSelectedPromoCode(this,"","");
                    setPromoCodeView(orderValidationDAO.getData().getOrderValidationValidationDAO().getCouponCodeDAO().getIsValid());
                    validCoupon = false;
                    usingPromoCode = false;
                    showError(validation.getCouponCodeDAO().getErrorCode());
                    promoQuantityContainer.setVisibility(View.GONE);
                    promoQuantityDivider.setVisibility(View.GONE);
                } else if (!validation.getOrderValidationWalletAmountDAO().getIsValid()) {
                    showError(validation.getOrderValidationWalletAmountDAO().getErrorCode());
                } else if (!validation.getPayment().getIsValid() && ManageUserProfileHelper.getLastCard(this)!=-1 && ManageUserProfileHelper.getSelectedAddressId(this)!=-1) {
                    showError(validation.getPayment().getErrorCode());
                } else {
                    // validating was cleared above, so the dialog is dismissed only outside a
                    // submission; during one it stays up until the order is created or an error is
                    // shown.
                    if(!validating && !validate) {
                        progress.dismiss();
                    }
                    if(selectedDeliveryTime!=null){
                        setDeliveryTimeView();
                    }

                    // The delivery fee is shown only when the server sends one.
                    if(orderValidationDAO.getData().getOrderValidationValidationDAO().getDelivery().getFee()!=null){
                        deliveryValue.setText(ManageCartHelper.concatCurrency(currencySymbol,ManageCartHelper.doubleToString(orderValidationDAO.getData().getOrderValidationValidationDAO().getDelivery().getFee())));
                    }
                    // total now holds text with the currency symbol, no longer the plain number
                    // from BasicData.
                    total = ManageCartHelper.concatCurrency(currencySymbol,ManageCartHelper.doubleToString(orderValidationDAO.getData().getOrderValidationValidationDAO().getCartTotal()));
                    totalQuantity.setText(total);
                    totalValue = orderValidationDAO.getData().getOrderValidationValidationDAO().getCartTotal();
                    // A positive coupon amount or a positive wallet use shows the discount line.
                    // The coupon's value is shown when its amount is positive; otherwise the
                    // wallet amount used is shown.
                    if(orderValidationDAO.getData().getOrderValidationValidationDAO().getCouponCodeDAO().getAmount() >0.0 || orderValidationDAO.getData().getOrderValidationValidationDAO().getOrderValidationWalletAmountDAO().getWalletAmountUsed() >0.0){
                        promoQuantityContainer.setVisibility(View.VISIBLE);
                        promoQuantityDivider.setVisibility(View.VISIBLE);
                        String promoCodeValue = orderValidationDAO.getData().getOrderValidationValidationDAO().getCouponCodeDAO().getAmount() >0.0 ? "- ".concat(ManageCartHelper.concatCurrency(currencySymbol, ManageCartHelper.doubleToString(orderValidationDAO.getData().getOrderValidationValidationDAO().getCouponCodeDAO().getValue()))) : "- ".concat(ManageCartHelper.concatCurrency(currencySymbol, ManageCartHelper.doubleToString(orderValidationDAO.getData().getOrderValidationValidationDAO().getOrderValidationWalletAmountDAO().getWalletAmountUsed())));
                        promotionValue.setText(promoCodeValue);
                        if(useWallet){
                            walletAmount.setText("- ".concat(ManageCartHelper.concatCurrency(currencySymbol, ManageCartHelper.doubleToString(orderValidationDAO.getData().getOrderValidationValidationDAO().getOrderValidationWalletAmountDAO().getWalletAmountUsed()))));
                        }else {
                            setPromoCodeView(orderValidationDAO.getData().getOrderValidationValidationDAO().getCouponCodeDAO().getIsValid());
                            promoValue.setVisibility(View.VISIBLE);
                            promoValue.setText("- ".concat(ManageCartHelper.concatCurrency(currencySymbol, ManageCartHelper.doubleToString(orderValidationDAO.getData().getOrderValidationValidationDAO().getCouponCodeDAO().getAmount()))));
                        }
                    }
                    // A zero discount in the active mode, wallet or coupon, is shown as 0.00 in
                    // the discount line.
                    if(useWallet && orderValidationDAO.getData().getOrderValidationValidationDAO().getOrderValidationWalletAmountDAO().getWalletAmountUsed() ==0.0){
                        promotionValue.setText(ManageCartHelper.concatCurrency(currencySymbol,"0.00"));
                    }
                    if(usingPromoCode && orderValidationDAO.getData().getOrderValidationValidationDAO().getCouponCodeDAO().getAmount() == 0.0){
                        promotionValue.setText(ManageCartHelper.concatCurrency(currencySymbol,"0.00"));
                    }
                    // Only a submission goes further: type id 1 with last card -888 opens PayPal,
                    // a true DSecure flag first refreshes the card nonce for 3-D Secure, and every
                    // other case creates the order from orderJson.
                    if (validate) {
                        if(ManageUserProfileHelper.getProfileData(this).getType() != null && ManageUserProfileHelper.getProfileData(this).getType().getId() == 1 && ManageUserProfileHelper.getLastCard(this)==-888){
                            paypalPayment();
                        }else{
                            if(orderValidationDAO.getData().getOrderValidationValidationDAO().getPayment().getDSecure() != null && orderValidationDAO.getData().getOrderValidationValidationDAO().getPayment().getDSecure()) {
                                RetrofitManager.getInstance(this).getRetrofit().create(RestoInApiService.class).refreshNonce(clientId, Integer.toString(ManageUserProfileHelper.getLastCard(this))).enqueue(this);
                            }else{
                                RetrofitManager.getInstance(this).getRetrofit().create(RestoInApiService.class).createOrder(orderJson).enqueue(this);
                            }
                        }
                    }
                }
            } else {
                showGenericError();
            }
    }

    /**
     * Both dialogs are closed first. Success tracks the purchase, swaps the details and footer for
     * the confirmation view and empties the stored cart. goToOrders makes back lead to order
     * tracking. Failure shows the first server error code, or the generic error when none is sent.
     */
    public void onSuccessCreateOrder(CreateOrderDAO createOrderDAO){
        if(this.progress2!=null) {
            this.progress2.dismiss();
        }
        if(this.progress!=null) {
            this.progress.dismiss();
        }
        if(createOrderDAO.getStatus()!=-1){
            trackPurchase(createOrderDAO.getData().getId(), createOrderDAO.getData().getVat());
            goToOrders = true;
            mapImage.setVisibility(View.GONE);
            detailsContainer.setVisibility(View.GONE);
            footerContainer.setVisibility(View.GONE);
            orderConfirmed.setVisibility(View.VISIBLE);
            titleTag.setText(getString(R.string.order_confirmed_title));
            ManageCartHelper.flushCart(this);
        }else{
            if(createOrderDAO.getErrors().size()>0){
                showError(createOrderDAO.getErrors().get(0).getCode());
            }else{
                showGenericError();
            }
        }
    }

    /**
     * Last step of the 3-D Secure path: once the card holds the new nonce, the most recently
     * validated order is created.
     */
    public void onSuccessEditCreditCard(EditCreditCardDAO editCreditCardDAO){
        if(editCreditCardDAO.getStatus()!=-1){
            RestoInApiService restoInApiService = RetrofitManager.getInstance(this).getRetrofit().create(RestoInApiService.class);
            restoInApiService.createOrder(orderJson).enqueue(this);
        }else{
            showGenericError();
        }
    }

    public void onSuccessIsClientNew(IsClientNewDAO isClientNewDAO){
        if(isClientNewDAO.getStatus()!=-1){
            // The flag is only read by purchase tracking; a -1 status leaves it false.
            isNewClient = isClientNewDAO.getData();
        }
    }

    public void onSuccessRefreshNonce(RefreshCreditCardNonceDAO creditCardNonceDAO){
        if(creditCardNonceDAO.getStatus()!=-1){
            // The verification amount is the validated total as text. Its outcome arrives through
            // onPaymentMethodNonceCreated or onError.
            ThreeDSecure.performVerification(mBraintreeFragment, creditCardNonceDAO.getData(), ManageCartHelper.doubleToString(totalValue));
        }else{
            showGenericError();
        }
    }

    /**
     * Network failure on any shared request; clearing validating lets the next change validate
     * again.
     */
    @Override
    public void onFailure(Call call, Throwable t) {
        validating = false;
        showGenericError();
    }

    /**
     * Braintree errors close the dialog and show the message for code 1608.
     */
    @Override
    public void onError(Exception error) {
        if(this.progress!=null) {
            this.progress.dismiss();
        }
        showError(1608);
    }

    /**
     * Both dialogs are dismissed so no spinner outlives an error, and a checkout submission ends.
     */
    private void showGenericError(){
        validate = false;
        if(this.progress!=null) {
            this.progress.dismiss();
        }
        if(this.progress2!=null) {
            this.progress2.dismiss();
        }
        Toast.makeText(this,getString(R.string.generic_error),Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the message for the server error code in a dialog, and a checkout submission ends; a
     * null code has no message of its own and shows the generic one.
     */
    private void showError(Integer code){
        validate = false;
        if(this.progress!=null) {
            this.progress.dismiss();
        }
        if(this.progress2!=null) {
            this.progress2.dismiss();
        }
        CustomDialog customDialog = new CustomDialog(this,null,null,this);
        customDialog.setTitle(getString(R.string.error_dialog_title));
        // The code is turned into text before ErrorMessageHelper looks up its message.
        customDialog.setMessage(ErrorMessageHelper.getMessage(this,String.valueOf(code)));
        customDialog.setPositiveButton(getString(R.string.dialog_accept));
        customDialog.show();
    }
}
