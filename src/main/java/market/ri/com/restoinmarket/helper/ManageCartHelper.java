/*
 * Formats prices, totals cart lines, keeps the cart as Gson JSON under cart_items in the private
 * preferences file "cart", and builds the order request body with org.json. saveCart, retrieveCart
 * and flushCart share that stored string, and an empty string means there is no cart.
 * createJSONOrder nests the objects built by the private builders. putOpt drops null values, so
 * null arguments leave their keys out.
 */
package market.ri.com.restoinmarket.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.List;

import market.ri.com.restoinmarket.networking.dao.order.OptionItem;
import market.ri.com.restoinmarket.networking.dao.order.OrderItem;
import market.ri.com.restoinmarket.networking.dao.order.OrderItems;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManageCartHelper {

    /**
     * Uses the default locale's decimal separator and half-even rounding. Example: 0.125 gives
     * "0.12", or "0,12" in a French locale.
     */
    public static String doubleToString(Double value){
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(value);
    }

    /**
     * A pound sign goes in front without a space and any other currency goes after with one.
     * Example: "12.00" with "€" gives "12.00 €". A null currency returns the price unchanged.
     */
    public static String concatCurrency(String currency, String price) {
        if (currency != null && price != null) {
            if (currency.equals("£")) {
                return currency.concat(price);
            } else {
                return price.concat(" ").concat(currency);
            }
        } else {
            return price;
        }
    }

    /**
     * Options are charged per unit. Example: unit 10, options totalling 3 and quantity 2 give 2*10
     * + 2*3 = 26.
     */
    public static double calculatePrice(Double unit_price, List<OptionItem> options, int quantity){
        return quantity * unit_price + quantity * getOptionsPrice(options);
    }

    /**
     * A null list totals 0 and null entries add nothing. An option without a quantity is priced
     * once.
     */
    private static double getOptionsPrice(List<OptionItem> options){
        double total = 0;
        if (options!=null)
            for (int i = 0; i < options.size(); i++)
            {
                double optionPrice = 0;
                if (options.get(i)!=null&&options.get(i).getQuantity()!=null)
                {
                    optionPrice = options.get(i).getPrice()* options.get(i).getQuantity();
                }
                else
                if (options.get(i)!=null)
                {
                    optionPrice = options.get(i).getPrice();
                }
                total = total + optionPrice;
            }
        return total;
    }


    /**
     * Replaces any stored cart. apply writes in the background.
     */
    public static void saveCart(Context context, OrderItems cart)
    {
        SharedPreferences settings = context.getSharedPreferences("cart", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        Gson gson = new Gson();
        String json = gson.toJson(cart);
        editor.putString("cart_items", json);
        editor.apply();
    }

    /**
     * Stores an empty string rather than removing the key, and retrieveCart reads that as no cart.
     */
    public static void flushCart(Context context) {
        SharedPreferences settings = context.getSharedPreferences("cart", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("cart_items", "");
        editor.apply();
    }

    public static OrderItems retrieveCart(Context context)
    {
        SharedPreferences settings = context.getSharedPreferences("cart", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json =  settings.getString("cart_items", "");
        // Also covers a cart that was never saved, because the default is "".
        if (json.equals("")) {
            return null;
        } else {
            return gson.fromJson(json, OrderItems.class);
        }
    }

    /**
     * Address and delivery objects are always present, even when their id or time is null.
     * cartItems must be non-null, and each item needs a non-null product id and quantity.
     */
    public static JSONObject createJSONOrder(Integer addressId, String deliveryTime,
                                                 List<OrderItem> cartItems,
                                                 Integer tip,
                                                 Integer clientId,
                                                 String comments,
                                                 String couponCode,
                                                 String deviceSessionId,
                                                 String fraudMerchantId,
                                                 Integer paymentType,
                                                 String creditCardId,
                                                 Integer providerId,
                                                 boolean payOn,
                                                 JSONArray paymentOptions,
                                                 String paymentCode,
                                                 Boolean useWallet){
        JSONObject jsonOrder = new JSONObject();
        try {
            jsonOrder.putOpt("locale", LocaleType.getDefault());

            JSONObject jsonAddress = new JSONObject();
            {
                jsonAddress.putOpt("id", addressId);
            }
            jsonOrder.putOpt("address", jsonAddress);

            JSONObject jsonDelivery = new JSONObject();
            {
                jsonDelivery.putOpt("selectedDeliveryTime", deliveryTime);
            }
            jsonOrder.putOpt("delivery", jsonDelivery);

            JSONArray itemsArray = new JSONArray();
            for (int i = 0; i < cartItems.size(); i++)
            {
                OrderItem item = cartItems.get(i);
                JSONObject jsonItem = createItem(
                        item.getProductId().intValue(),
                        item.getComment(),
                        item.getOptions(),
                        item.getQuantity().intValue());
                itemsArray.put(jsonItem);
            }
            jsonOrder.putOpt("couponCode", couponCode);
            jsonOrder.putOpt("items", itemsArray);
            jsonOrder.putOpt("tip", tip);
            jsonOrder.putOpt("clientId", clientId);
            jsonOrder.putOpt("comments", comments);
            jsonOrder.putOpt("paymentType", createPaymentData(paymentType, creditCardId, paymentOptions, paymentCode ));
            jsonOrder.putOpt("useWallet", useWallet);
            // Device data is added only when payOn is true. It is sent as JSON text, not as a
            // nested object.
            if (payOn){
                jsonOrder.putOpt("deviceData", createDeviceData(deviceSessionId, fraudMerchantId).toString());
            }
            jsonOrder.putOpt("providerId", providerId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonOrder;
    }

    /**
     * Produces {"product":{"id":id},"comment":...,"options":[...],"quantity":n}, and a null
     * comment is left out.
     */
    private static JSONObject createItem(int id, String comment, List<OptionItem> option, int quantity){
        JSONObject jsonItem = new JSONObject();
        try {
            JSONObject jsonProduct = new JSONObject();
            {
                jsonProduct.putOpt("id", id);
            }
            jsonItem.putOpt("product", jsonProduct);
            jsonItem.putOpt("comment", comment);
            JSONArray optionsArray = new JSONArray();
            // The options key is left out when the list is null; an empty list sends []. Each
            // option needs a non-null id; one without a quantity goes as 1, as it is priced once.
            if (option!=null)  {
                for(int i = 0; i < option.size(); i++) {

                    JSONObject jsonOption = createItemOptions(option.get(i).getId().intValue(), option.get(i).getQuantity() != null ? option.get(i).getQuantity().intValue() : 1);
                    optionsArray.put(jsonOption);
                }
                jsonItem.put("options", optionsArray);
            }
            jsonItem.putOpt("quantity", quantity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonItem;
    }

    private static JSONObject createItemOptions(int id, int qty){
        JSONObject jsonItemOption = new JSONObject();
        try {
            jsonItemOption.putOpt("id", id);
            jsonItemOption.putOpt("qty", qty);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonItemOption;
    }

    /**
     * Null values are left out, so both nulls give "{}".
     */
    private static JSONObject createDeviceData(String deviceSessionId, String fraudMerchantId){
        JSONObject jsonDeviceData = new JSONObject();
        try {
            jsonDeviceData.putOpt("device_session_id", deviceSessionId);
            jsonDeviceData.putOpt("fraud_merchant_id", fraudMerchantId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonDeviceData;
    }

    /**
     * Id 4 carries the options and code, and id 1 carries only the id. Any other id, including
     * null, gets a details object holding the card id. Example: id 2 with card "c9" gives
     * {"id":2,"details":{"creditCardId":"c9"}}.
     */
    private static JSONObject createPaymentData(Integer id, String creditCardId, JSONArray options, String code){
        JSONObject jsonPaymentData = new JSONObject();
        try {
            jsonPaymentData.putOpt("id", id);
            if (id != null && id == 4)
            {
                jsonPaymentData.putOpt("options", options);
                jsonPaymentData.putOpt("code", code);
            }
            else
            if  (id == null || id != 1)
            {
                JSONObject jsonDetails = new JSONObject();
                {
                    jsonDetails.putOpt("creditCardId", creditCardId);
                }
                jsonPaymentData.putOpt("details", jsonDetails);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonPaymentData;
    }
}
