/*
 * Lets the user enter promo codes, checks each one against the server, and lists the codes with
 * their validity. The check is an order validation request that carries the code. Each code typed
 * into the field is added to promoCodes and sent. The reply is parsed into OrderValidationDAO, and
 * valid codes are recorded in codesValidation and discountValues, which the adapter reads along
 * with promoCodes. checkValidated then refreshes the list and, when the screen was opened with
 * FINISH, saves the last valid code and closes. The whole list of codes is stored on every pause.
 */
package market.ri.com.restoinmarket.activities.profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ri.restoin.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import market.ri.com.restoinmarket.CustomApplication;
import market.ri.com.restoinmarket.activities.BaseActivity;
import market.ri.com.restoinmarket.adapters.profile.PromoCodesAdapter;
import market.ri.com.restoinmarket.customviews.ProgressDialog;
import market.ri.com.restoinmarket.helper.BasicData;
import market.ri.com.restoinmarket.helper.CustomDialog;
import market.ri.com.restoinmarket.helper.ErrorMessageHelper;
import market.ri.com.restoinmarket.helper.ManageCartHelper;
import market.ri.com.restoinmarket.helper.ManageUserProfileHelper;
import market.ri.com.restoinmarket.networking.core.RestoInApiService;
import market.ri.com.restoinmarket.networking.core.RetrofitManager;
import market.ri.com.restoinmarket.networking.dao.order.OrderItem;
import market.ri.com.restoinmarket.networking.dao.order.OrderItems;
import market.ri.com.restoinmarket.networking.dao.ordervalidation.OrderValidationDAO;
import market.ri.com.restoinmarket.networking.dao.ordervalidation.OrderValidationValidationDAO;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * PromoCodesActivity class
 */
public class PromoCodesActivity extends BaseActivity implements Callback {

    /**
     * Every code submitted on this screen, in entry order, including rejected ones. The last entry
     * is the one saved on finish when it was valid.
     */
    private List<String> promoCodes;
    /**
     * Validity per code, keyed by the code string the server returns. Only valid codes are ever
     * added. Shared with the adapter.
     */
    private HashMap<String, Boolean> codesValidation;
    /**
     * Discount per valid code, formatted by ManageCartHelper.doubleToString. checkValidated looks
     * up the last typed code here, so a code only counts as valid when the server returns exactly
     * the same string.
     */
    private HashMap<String, String> discountValues;
    private LinearLayoutManager listLayoutManager;
    /**
     * Loading dialog created once in onCreate and shown by validateOrder for each request.
     */
    private AlertDialog progress;
    /**
     * From the FINISH extra, false when absent. When true, the first valid code is saved and the
     * screen closes.
     */
    private boolean finish;
    /**
     * Set once any code has been submitted. checkValidated saves nothing before that.
     */
    private boolean input = false;
    private boolean selected = false;
    private int validated = 0;
    /**
     * Holds only the most recent error dialog.
     */
    private CustomDialog errorDialog;
    @BindView(R.id.promo_code)
    EditText promoCode;
    @BindView(R.id.promo_codes)
    RecyclerView promoCodesList;
    @BindView(R.id.back_image)
    ImageView backImage;

    /**
     * Return user to previous view
     */
    @OnClick(R.id.back_icon)
    public void goBack() {
        backImage.setSelected(true);
        backImage.setSelected(false);
        myFinish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.promo_codes);
        ButterKnife.bind(this);
        progress = ProgressDialog.showDialog(this);
        setEditTextWatcher();
        getIntentParams();
        // These same collections are handed to the adapter, which is refreshed with
        // notifyDataSetChanged after each reply.
        promoCodes = new ArrayList<>();
        discountValues = new HashMap<>();
        codesValidation = new HashMap<>();
        listLayoutManager = new LinearLayoutManager(this);
        promoCodesList.setLayoutManager(listLayoutManager);
        promoCodesList.setAdapter(new PromoCodesAdapter(this, promoCodes, codesValidation));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saved on every pause, not only when the screen closes.
        ManageUserProfileHelper.savePromoCodes(getBaseContext(), promoCodes);
        if (errorDialog != null) {
            errorDialog.dismiss();
        }
    }

    private void getIntentParams() {
        finish = getIntent().getBooleanExtra(CustomApplication.FINISH, false);
    }

    /**
     * Sets the editor action listener for the promo code EditText
     */
    private void setEditTextWatcher() {
        promoCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Search, Done or an Enter key-down each submit. The event is null for editor
                // actions, so it is checked before use; && binds tighter than || here.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        event != null && event.getAction() == KeyEvent.ACTION_DOWN &&
                                event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    String code = promoCode.getText().toString();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    input = true;
                    // Each submission adds an entry, repeats included, before the reply arrives.
                    promoCode.setText("");
                    promoCodes.add(code);
                    validateOrder(code);
                    // Returning true consumes the action, so the default handling does not run.
                    return true;
                }
                return false;
            }
        });
    }

    private void checkValidated() {
        // Runs once per reply, whether success, error status or failure, to end the loading state
        // and redraw the list.
        progress.dismiss();
        promoCodesList.getAdapter().notifyDataSetChanged();
        // Only applies when the screen was opened with FINISH. The last code is saved with its
        // discount when it was valid; a rejected one is not kept and the screen stays open.
        if (finish && input && discountValues.get(promoCodes.get(promoCodes.size() - 1)) != null) {
            String code = promoCodes.get(promoCodes.size() - 1);
            ManageUserProfileHelper.saveSelectedPromoCode(getBaseContext(), code, discountValues.get(code));
            myFinish();
        }
    }

    /**
     * Sends request to validate order
     */
    private void validateOrder(String code) {
        // Dismissed only in checkValidated.
        progress.show();
        OrderItems orderItems = ManageCartHelper.retrieveCart(this);
        // The stored client id is parsed as an int. A non-numeric value throws
        // NumberFormatException.
        Integer clientId = Integer.parseInt(BasicData.getInstance().getClientId(this));
        // With no stored cart, a fixed one-item order is built, so the code is still sent inside a
        // full order.
        if (orderItems == null) {
            ArrayList<OrderItem> items = new ArrayList<>();
            OrderItem orderItem = new OrderItem(107680, null, null, 1, null, null, null, null);
            items.add(orderItem);
            orderItems = new OrderItems(items, "1750", "", "11", "");
        }
        // The entered code goes into the order together with the selected address, the cart items,
        // the client id and the cart's provider id parsed as an int.
        JSONObject params = ManageCartHelper.createJSONOrder(
                ManageUserProfileHelper.getSelectedAddressId(this),
                null,
                orderItems.getItems(),
                0,
                clientId,
                "",
                code,
                null,
                null,
                null,
                null,
                Integer.parseInt(orderItems.getProviderId()),
                true,
                null,
                null,
                null
        );
        if (params != null) {
            RetrofitManager.getInstance(this).getRetrofit().create(RestoInApiService.class).validateOrder(params).enqueue(this);
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        // An HTTP error still counts as a finished reply and goes to checkValidated.
        if (response.errorBody() == null) {
            if (response.body() instanceof JsonObject) {
                Gson gson = new Gson();
                // errorCode maps to an Integer, and Gson cannot read an empty string as a number.
                // It is removed with the comma after it, or before it when it is the last member.
                String body = response.body().toString().replace("\"errorCode\":\"\",", "").replace(",\"errorCode\":\"\"", "");
                // Example: {"isValid":false,"errorCode":""} loses its last member through the
                // second replace and becomes {"isValid":false} before Gson reads it.
                onSuccessValidateOrder(gson.fromJson(body, OrderValidationDAO.class));
            }
        } else {
            validated++;
            checkValidated();
        }
    }

    /**
     * Callback method validate order request
     *
     * @param response results of validation
     */
    public void onSuccessValidateOrder(OrderValidationDAO response) {
        // A status of -1 skips both branches, but the reply still reaches checkValidated below.
        if (response.getStatus() != -1) {
            // Validity, code and discount are all read from the coupon part of the validation
            // data.
            if (response.getData().getOrderValidationValidationDAO().getCouponCodeDAO().getIsValid()) {
                if (selected) {
                    myFinish();
                }
                OrderValidationValidationDAO codeDAO = response.getData().getOrderValidationValidationDAO();
                codesValidation.put(codeDAO.getCouponCodeDAO().getCode(), codeDAO.getCouponCodeDAO().getIsValid());
                discountValues.put(codeDAO.getCouponCodeDAO().getCode(), ManageCartHelper.doubleToString(codeDAO.getCouponCodeDAO().getValue()));
            } else {
                // Kept in errorDialog so onPause can dismiss it.
                showError(response.getData().getOrderValidationValidationDAO().getCouponCodeDAO().getErrorCode());
            }
        }
        // selected is false unless something sets it, so in that case each reply ends in
        // checkValidated.
        if (!selected) {
            validated++;
            checkValidated();
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // Nothing is recorded for the code, so it stays in the list without a validity entry.
        validated++;
        checkValidated();
    }

    private void showError(Integer error) {
        // ErrorMessageHelper turns the code into text. A null code is passed as the string "null".
        errorDialog = new CustomDialog(this, null, null, this);
        errorDialog.setTitle(getString(R.string.error_dialog_title));
        errorDialog.setMessage(ErrorMessageHelper.getMessage(this, String.valueOf(error)));
        errorDialog.setPositiveButton(getString(R.string.dialog_accept));
        errorDialog.show();
    }

}
