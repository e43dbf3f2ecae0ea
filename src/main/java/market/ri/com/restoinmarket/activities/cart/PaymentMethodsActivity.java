/*
 * Lets the user fill in the option fields of each stored payment method, checks them with the
 * server as part of an order validation, and saves them once they are accepted. onCreate builds
 * one field per option, plus any codes fields, into editTexts. done reads those fields back into
 * options and code, and validateOrder sends them with the current cart. The activity is its own
 * Retrofit callback, so the reply arrives in onResponse or onFailure and ends in
 * onSuccessValidateOrder or an error path. options and code are filled by done and then read both
 * by the request and by the save after a valid reply.
 */
package market.ri.com.restoinmarket.activities.cart;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ri.restoin.R;

import java.util.HashMap;

import market.ri.com.restoinmarket.activities.BaseActivity;
import market.ri.com.restoinmarket.customviews.ProgressDialog;
import market.ri.com.restoinmarket.helper.CustomDialog;
import market.ri.com.restoinmarket.helper.ErrorMessageHelper;
import market.ri.com.restoinmarket.helper.ManageCartHelper;
import market.ri.com.restoinmarket.helper.ManageUserProfileHelper;
import market.ri.com.restoinmarket.networking.core.RestoInApiService;
import market.ri.com.restoinmarket.networking.core.RetrofitManager;
import market.ri.com.restoinmarket.networking.dao.login.PaymentMethodDataDAO;
import market.ri.com.restoinmarket.networking.dao.login.PaymentMethodOptionDAO;
import market.ri.com.restoinmarket.networking.dao.login.PaymentMethodsDAO;
import market.ri.com.restoinmarket.networking.dao.order.OrderItems;
import market.ri.com.restoinmarket.networking.dao.ordervalidation.OrderValidationDAO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the raw Callback so validateOrder can pass this activity to enqueue; the response
 * body is checked for its type in onResponse.
 */
public class PaymentMethodsActivity extends BaseActivity implements Callback {

    @BindView(R.id.methods_container)
    LinearLayout methodsContainer;
    @BindView(R.id.back_image)
    ImageView backImage;
    @BindView(R.id.done_image)
    ImageView doneImage;

    /**
     * Read once in setPaymentMethods. done walks the same object, so every option it visits
     * already has a field in editTexts.
     */
    private PaymentMethodsDAO paymentMethods;
    private EditText editRef;
    private InputMethodManager imm;
    /**
     * Rebuilt on each done call. When validation passes, this same array is what gets saved.
     */
    private JSONArray options;
    /**
     * Holds the text of the last codes field that done finds. It is not cleared between calls, so
     * without any codes field it keeps its earlier value, or null.
     */
    private String code;
    private AlertDialog progressDialog;

    /**
     * Option fields are keyed by option id and codes fields by method id.
     */
    private HashMap<Integer, EditText> editTexts;

    @OnClick(R.id.back_icon)
    public void goBack() {
        backImage.setSelected(true);
        backImage.setSelected(false);
        myFinish();

        // editRef and imm are set only when the first method has at least one option, so with none
        // the keyboard is left alone.
        if (editRef != null) {
            imm.hideSoftInputFromWindow(editRef.getWindowToken(), 0);
        }
    }

    /**
     * Gathers every option field into an id/value array, plus the codes value, then sends them for
     * validation. With no payment methods stored there are no fields, and an empty array is sent.
     */
    @OnClick(R.id.done_icon)
    public void done() {
        doneImage.setSelected(true);
        doneImage.setSelected(false);
        options = new JSONArray();

        for (int i = 0; paymentMethods != null && i < paymentMethods.getData().size(); i++) {

            PaymentMethodDataDAO paymentMethod = paymentMethods.getData().get(i);

            for (int j = 0; j < paymentMethod.getOptions().size(); j++) {

                JSONObject optionJSON = new JSONObject();
                Integer optionId = paymentMethod.getOptions().get(j).getId();

                try {
                    optionJSON.putOpt("id", optionId);
                    // The value is taken as typed text, so an empty field is sent as "" rather
                    // than left out.
                    optionJSON.putOpt("value", editTexts.get(optionId).getText().toString());
                } catch (JSONException e) {
                }

                options.put(optionJSON);
            }

            // When several methods use codes, each overwrites code in turn. With methods 1 and 2
            // both using codes, code ends up as method 2's field text.
            if (editTexts.get(paymentMethod.getId()) != null) {
                code = editTexts.get(paymentMethod.getId()).getText().toString();
            }
        }

        validateOrder();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_methods);
        ButterKnife.bind(this);

        // The map must exist before setPaymentMethods fills it and before any done click reads it.
        editTexts = new HashMap<Integer, EditText>();

        // Created once and reused: validateOrder shows it, and the reply handlers dismiss it.
        progressDialog = ProgressDialog.showDialog(this);

        setPaymentMethods();
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * Builds one field per option of each method, then one codes field for methods whose
     * isUseCodes is true. Saved values are restored by matching option id.
     */
    private void setPaymentMethods() {
        paymentMethods = ManageUserProfileHelper.getPaymentMethodsData(this);
        JSONArray paymentMethodsOptions = ManageUserProfileHelper.getPaymentMethodsOptions(this);

        if (paymentMethods != null) {
            for (int i = 0; i < paymentMethods.getData().size(); i++) {

                PaymentMethodDataDAO paymentMethod = paymentMethods.getData().get(i);

                for (int j = 0; j < paymentMethod.getOptions().size(); j++) {

                    PaymentMethodOptionDAO optionItem = paymentMethod.getOptions().get(j);
                    View item = LayoutInflater.from(this).inflate(R.layout.payment_methods_item, null);
                    EditText method = (EditText) item.findViewById(R.id.method);
                    method.setHint(optionItem.getTitle());

                    // Saved values come from an earlier successful validation. optInt reads a
                    // missing id as 0, and the first entry with a matching id is used.
                    if (paymentMethodsOptions != null) {
                        boolean found = false;
                        for (int k = 0; !found && k < paymentMethodsOptions.length(); k++) {
                            if (paymentMethodsOptions.optJSONObject(k).optInt("id") == optionItem.getId()) {
                                method.setText(paymentMethodsOptions.optJSONObject(k).optString("value"));
                                found = true;
                            }
                        }
                    }

                    editTexts.put(optionItem.getId(), method);

                    methodsContainer.addView(item);

                    // Runs for each option of the first method, so editRef ends up as that
                    // method's last option field. The keyboard is toggled open once, at its first.
                    if (i == 0) {
                        editRef = method;
                        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        if (j == 0) {
                            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                                    0);
                        }
                    }

                }

                // Codes fields are not filled from the saved data here, so they always start
                // empty.
                if (paymentMethod.isUseCodes()) {
                    View item = LayoutInflater.from(this).inflate(R.layout.payment_methods_item, null);
                    EditText method = (EditText) item.findViewById(R.id.method);
                    method.setHint(getString(R.string.codes));

                    editTexts.put(paymentMethod.getId(), method);

                    methodsContainer.addView(item);

                }

            }
        }
    }

    private void validateOrder() {
        OrderItems items = ManageCartHelper.retrieveCart(this);

        if (items != null) {
            // Uses the client id from regular login when that data exists, otherwise the id from
            // the Facebook login data.
            int clientId = (ManageUserProfileHelper.getLoginData(this) != null) ? ManageUserProfileHelper.getLoginData(this).getClientId() : ManageUserProfileHelper.getFacebookLoginData(this).getId();

            // Builds the order from the cart items, the client id, the provider id parsed from the
            // cart and the gathered options and code. The other arguments are fixed. parseInt
            // throws if the provider id is not numeric.
            JSONObject order = ManageCartHelper.createJSONOrder(
                    null,
                    null,
                    items.getItems(),
                    0,
                    clientId,
                    "",
                    null,
                    null,
                    null,
                    4,
                    null,
                    Integer.parseInt(items.getProviderId()),
                    true,
                    options,
                    code,
                    null
            );

            // The progress dialog is shown only when a request really goes out. With no cart or no
            // order, done ends silently.
            if (order != null) {
                progressDialog.show();
                RetrofitManager.getInstance(this).getRetrofit().create(RestoInApiService.class).validateOrder(order).enqueue(this);
            }
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        showError();
    }

    @Override
    public void onResponse(Call call, Response response) {
        // Retrofit sets errorBody only for non-2xx replies. A successful reply whose body is not a
        // JsonObject leads to no action here.
        if (response.errorBody() == null) {
            if (response.body() instanceof JsonObject) {
                Gson gson = new Gson();
                String json = response.body().toString();
                // Drops an empty errorCode member, so Gson leaves the Integer errorCode unset
                // instead of reading "" as a number: with the comma after it, or before it when it
                // is the last member.
                json = json.replace("\"errorCode\":\"\",", "").replace(",\"errorCode\":\"\"", "");
                onSuccessValidateOrder(gson.fromJson(json, OrderValidationDAO.class));
            }
        } else {
            showError();
        }
    }

    public void onSuccessValidateOrder(OrderValidationDAO orderValidationDAO) {
        // A status of -1 goes to the generic error. Any other status lets the payment's isValid
        // flag decide between saving and showing a coded error.
        if (orderValidationDAO.getStatus() != -1) {
            progressDialog.dismiss();
            if (orderValidationDAO.getData().getOrderValidationValidationDAO().getPayment().getIsValid()) {
                // Stores the options and code that setPaymentMethods restores into the fields on
                // the next visit.
                ManageUserProfileHelper.savePaymentMethodsOptions(options, code, this);
                myFinish();
            } else {
                Integer errorCode = orderValidationDAO.getData().getOrderValidationValidationDAO().getPayment().getErrorCode();

                showError(errorCode);
            }
        } else {
            showError();
        }
    }

    /**
     * Maps the server error code to a message through its string form; a missing code has no
     * message of its own and shows the generic one. The caller has already dismissed the progress
     * dialog.
     */
    private void showError(Integer code) {
        CustomDialog dialog = new CustomDialog(this, null, null, this);
        dialog.setTitle(getString(R.string.error_dialog_title));
        dialog.setMessage(ErrorMessageHelper.getMessage(this, String.valueOf(code)));
        dialog.setPositiveButton(getString(R.string.dialog_accept));
        dialog.show();
    }

    private void showError() {
        // Dismisses the dialog itself, unlike showError(Integer), whose caller dismisses it first.
        progressDialog.dismiss();
        Toast.makeText(this, getString(R.string.generic_error), Toast.LENGTH_SHORT).show();
    }

}
