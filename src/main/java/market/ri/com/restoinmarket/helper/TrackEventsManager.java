/*
 * Sends analytics events to the Facebook App Events SDK and to AppsFlyer. The Facebook methods
 * build a Bundle of parameters and log through a logger the caller supplies, except the driver
 * rating one, which creates its own logger. The AppsFlyer methods build a map of event values and
 * call AppsFlyerLib.trackEvent. Price strings shown to the user are turned into numbers by
 * stripping currency signs and replacing the decimal comma with a dot.
 */
package market.ri.com.restoinmarket.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

public class TrackEventsManager {


    public static void trackFbPurchase(AppEventsLogger logger, Integer quantity, String contentType, String currencySymbol, double orderPrice, String walletPrice, boolean amountFromWallet) {
        Bundle parameters = new Bundle();
        parameters.putInt(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, quantity);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, contentType);
        // Currency is inferred from the symbol: "£" maps to GBP, and anything else, including an
        // empty symbol, maps to EUR. currencySymbol must not be null.
        if (currencySymbol.equals("£")) {
            logger.logPurchase(BigDecimal.valueOf(orderPrice), Currency.getInstance("GBP"), parameters);
        } else {
            logger.logPurchase(BigDecimal.valueOf(orderPrice), Currency.getInstance("EUR"), parameters);
        }
        if (!walletPrice.equals("")) {
            // Strips the euro sign, the pound sign and the minus sign, then turns a decimal comma
            // into a dot. For example, "-€3,50" becomes "3.50" and then 3.5. Text that still isn't
            // a number throws NumberFormatException.
            Double value = Double.parseDouble(walletPrice.replace("€", "").replace("£", "").replace("-", "").replace(",", "."));
            // The credit event is logged after the purchase and only for a positive amount; zero
            // skips it.
            if (value > 0) {
                Bundle creditParameters = new Bundle();
                if (amountFromWallet) {
                    creditParameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "Wallet");
                } else {
                    creditParameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "PromoCode");
                }
                logger.logEvent(AppEventsConstants.EVENT_NAME_SPENT_CREDITS, value, creditParameters);
            }
        }
    }

    public static void trackFbStartCheckout(AppEventsLogger logger, Integer quantity, String contentType, String total) {
        Bundle parameters = new Bundle();
        parameters.putInt(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, quantity);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, contentType);
        // Parses the same way as the wallet price but keeps the minus sign; for example, "€12,40"
        // gives 12.4. An empty total throws NumberFormatException.
        logger.logEvent(AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT, Double.parseDouble(total.replace("€", "").replace("£", "").replace(",", ".")), parameters);
    }

    public static void trackFbDriverRating(Integer rating, Context context) {
        Bundle parameters = new Bundle();
        // The given rating is sent under the maximum-rating-value parameter key.
        parameters.putInt(AppEventsConstants.EVENT_PARAM_MAX_RATING_VALUE, rating);
        // Activates app event logging and makes a fresh logger on every call, so callers need to
        // pass only a Context.
        AppEventsLogger.activateApp(context);
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent(AppEventsConstants.EVENT_NAME_RATED, parameters);
    }

    public static void trackFbAddPaymentInfo(AppEventsLogger logger, String success) {
        Bundle parameters = new Bundle();
        parameters.putString(AppEventsConstants.EVENT_PARAM_SUCCESS, success);
        logger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_PAYMENT_INFO, parameters);
    }

    public static void trackFbCompleteRegistration(AppEventsLogger logger, String login) {
        Bundle parameters = new Bundle();
        parameters.putString(AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD, login);
        logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, parameters);
    }

    public static void trackFbSearch(AppEventsLogger logger, String contentType, String query) {
        Bundle parameters = new Bundle();
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, contentType);
        parameters.putString(AppEventsConstants.EVENT_PARAM_SEARCH_STRING, query);
        logger.logEvent(AppEventsConstants.EVENT_NAME_SEARCHED, parameters);
    }

    public static void trackFbContentView(AppEventsLogger logger, String contentType) {
        Bundle parameters = new Bundle();
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, contentType);
        logger.logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, parameters);
    }

    public static void trackFbOpenPush(AppEventsLogger logger, String openFrom, String categoryId, String providerId, String cityId) {
        Bundle parameters = new Bundle();
        parameters.putString("PUSH_TYPE", openFrom);
        // Category and provider ids are added only when non-null and non-empty, while the city id
        // is always put, even if it is null.
        if (categoryId != null && !categoryId.equals("")) {
            parameters.putString("PUSH_CATEGORY_ID", categoryId);
        }
        if (providerId != null && !providerId.equals("")) {
            parameters.putString("PUSH_PROVIDER_ID", providerId);
        }
        parameters.putString("PUSH_CITY_ID", cityId);
        logger.logEvent("PUSH_OPENED", parameters);
    }

    public static void trackAFpurchase(double revenue, String currency, boolean newClient, String clientId, Context context) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put(AFInAppEventParameterName.REVENUE, revenue);
        eventValue.put(AFInAppEventParameterName.CURRENCY, currency);
        // The client id is attached under af_new_client only when the purchase comes from a new
        // client.
        if (newClient)
            eventValue.put("af_new_client", clientId);
        AppsFlyerLib.trackEvent(context, AFInAppEventType.PURCHASE, eventValue);
    }

    public static void trackAFStartCheckout(Context context) {
        // No event values are passed for checkout start or for payment info.
        AppsFlyerLib.trackEvent(context,AFInAppEventType.INITIATED_CHECKOUT, null);
    }

    public static void trackAFAddPaymentInfo(Context context) {
        AppsFlyerLib.trackEvent(context,AFInAppEventType.ADD_PAYMENT_INFO, null);
    }

    public static void trackAFCompleteRegistration(Context context) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        // The customer user id is read from BasicData at the time this runs.
        eventValue.put(AFInAppEventParameterName.CUSTOMER_USER_ID, BasicData.getInstance().getClientId(context));
        AppsFlyerLib.trackEvent(context,AFInAppEventType.COMPLETE_REGISTRATION, eventValue);
    }

    public static void trackAFSearch(Activity context, String query) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put(AFInAppEventParameterName.SEARCH_STRING, query);
        AppsFlyerLib.trackEvent(context, AFInAppEventType.SEARCH, eventValue);
    }
}
