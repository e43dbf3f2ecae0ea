/*
 * Keeps the signed-in user's session and app settings in the private "user_data" preferences file,
 * and keeps the push token in a separate "gcm" file. Each save method fills a shared editor and
 * then applies or commits it. Each get method reads one key and falls back to an empty string, -1,
 * false or null when the key is absent. Model objects are stored as Gson JSON strings and rebuilt
 * on read, while promo codes and payment options are stored as JSON array text. Every accessor
 * calls getPreferences first, and writers then call getPreferencesEditor, which depends on it.
 */
package market.ri.com.restoinmarket.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import market.ri.com.restoinmarket.CustomApplication;
import market.ri.com.restoinmarket.networking.dao.client.ClientDAO;
import market.ri.com.restoinmarket.networking.dao.client.ClientDataDAO;
import market.ri.com.restoinmarket.networking.dao.common.AddressesDAO;
import market.ri.com.restoinmarket.networking.dao.creditcard.CreditCardsDAO;
import market.ri.com.restoinmarket.networking.dao.login.FacebookLoginDAO;
import market.ri.com.restoinmarket.networking.dao.login.FacebookLoginDataDAO;
import market.ri.com.restoinmarket.networking.dao.login.LoginDataDAO;
import market.ri.com.restoinmarket.networking.dao.login.LoginResponseDAO;
import market.ri.com.restoinmarket.networking.dao.login.PaymentMethodsDAO;

import org.json.JSONArray;
import org.json.JSONException;

public class ManageUserProfileHelper {

    /**
     * Cached on first use and shared by every method; once it is set, the Context passed to later
     * calls is not used to look it up again.
     */
    private static SharedPreferences preferences;
    /**
     * One editor is reused by all writers, so each apply or commit writes whatever has been put on
     * it, including edits another method left pending.
     */
    private static SharedPreferences.Editor prefsEditor;

    /**
     * Must run before getPreferencesEditor, which calls edit() on this field and would throw
     * NullPointerException if the field were still null.
     */
    private static void getPreferences(Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("user_data", Context.MODE_PRIVATE);
        }
    }

    private static void getPreferencesEditor() {
        if (prefsEditor == null) {
            prefsEditor = preferences.edit();
        }
    }

    /**
     * Both coordinates are written in the same apply, so they change together.
     */
    public static void saveGPSValues(Context context, String latitude, String longitude) {
        getPreferences(context);
        getPreferencesEditor();
        prefsEditor.putString(CustomApplication.LATITUDE, latitude);
        prefsEditor.putString(CustomApplication.LONGITUDE, longitude);
        prefsEditor.apply();
    }

    public static String getLatitude(Context context) {
        getPreferences(context);
        // Returns an empty string until saveGPSValues has run, so callers must treat "" as having
        // no location.
        return preferences.getString(CustomApplication.LATITUDE, "");
    }

    public static String getLongitude(Context context) {
        getPreferences(context);
        return preferences.getString(CustomApplication.LONGITUDE, "");
    }

    public static void saveCityId(Context context, String cityId) {
        getPreferences(context);
        getPreferencesEditor();
        prefsEditor.putString(CustomApplication.CITY_ID, cityId);
        prefsEditor.apply();
    }

    public static String getCityId(Context context) {
        getPreferences(context);
        return preferences.getString(CustomApplication.CITY_ID, "");
    }

    /**
     * Uses its own "gcm" file and a local editor, so flushLoginData, which clears only
     * "user_data", leaves the token in place.
     */
    public static void saveGCMToken(Context context, String token) {
        SharedPreferences settings = context.getSharedPreferences("gcm", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("regId", token);
        editor.apply();
    }

    public static String getGCMToken(Context context) {
        SharedPreferences settings = context.getSharedPreferences("gcm", Context.MODE_PRIVATE);
        return settings.getString("regId", "");
    }

    /**
     * Stores the whole response wrapper as JSON under "login"; getLoginData later unwraps it to
     * its data part.
     */
    public static void saveLoginData(LoginResponseDAO data, Context context) {
        getPreferences(context);
        getPreferencesEditor();
        Gson gson = new Gson();
        String json = gson.toJson(data);
        prefsEditor.putString("login", json);
        prefsEditor.apply();
    }

    public static void saveFacebookLoginData(FacebookLoginDAO data, Context context) {
        getPreferences(context);
        getPreferencesEditor();
        Gson gson = new Gson();
        String json = gson.toJson(data);
        prefsEditor.putString("facebook_login", json);
        prefsEditor.apply();
    }

    /**
     * Returns null when nothing is stored under "login", including after flushLoginData. Otherwise
     * it rebuilds the saved LoginResponseDAO and hands back only its getData() result.
     */
    public static LoginDataDAO getLoginData(Context context) {
        getPreferences(context);
        Gson gson = new Gson();
        String json = preferences.getString("login", "");
        if (!json.equals("")) {
            LoginResponseDAO response = gson.fromJson(json, LoginResponseDAO.class);
            return response.getData();
        } else {
            return null;
        }
    }

    /**
     * Follows the same pattern as getLoginData for the "facebook_login" key: null when absent,
     * otherwise the data part of the stored FacebookLoginDAO.
     */
    public static FacebookLoginDataDAO getFacebookLoginData(Context context) {
        getPreferences(context);
        Gson gson = new Gson();
        String json = preferences.getString("facebook_login", "");
        if (!json.equals("")) {
            FacebookLoginDAO response = gson.fromJson(json, FacebookLoginDAO.class);
            return response.getData();
        } else {
            return null;
        }
    }

    public static void saveProfileData(ClientDAO data, Context context) {
        getPreferences(context);
        getPreferencesEditor();
        Gson gson = new Gson();
        String json = gson.toJson(data);
        prefsEditor.putString("profile", json);
        prefsEditor.apply();
    }

    /**
     * Returns null if no profile was saved; otherwise it returns the data held inside the stored
     * ClientDAO rather than the wrapper.
     */
    public static ClientDataDAO getProfileData(Context context) {
        getPreferences(context);
        Gson gson = new Gson();
        String json = preferences.getString("profile", "");
        if (!json.equals("")) {
            ClientDAO response = gson.fromJson(json, ClientDAO.class);
            return response.getData();
        } else {
            return null;
        }
    }

    public static void savePaymentMethodsData(PaymentMethodsDAO data, Context context) {
        getPreferences(context);
        getPreferencesEditor();
        Gson gson = new Gson();
        String json = gson.toJson(data);
        prefsEditor.putString("paymentMethods", json);
        prefsEditor.apply();
    }

    /**
     * Unlike the login and profile getters, this returns the stored PaymentMethodsDAO itself, not
     * an inner data object.
     */
    public static PaymentMethodsDAO getPaymentMethodsData(Context context) {
        getPreferences(context);
        Gson gson = new Gson();
        String json = preferences.getString("paymentMethods", "");
        if (!json.equals("")) {
            return gson.fromJson(json, PaymentMethodsDAO.class);
        } else {
            return null;
        }
    }

    /**
     * Writes the option array as JSON text together with the corporate code in one apply. The
     * array must be non-null because toString is called on it.
     */
    public static void savePaymentMethodsOptions(JSONArray array, String corporateCode, Context context) {
        getPreferences(context);
        getPreferencesEditor();
        prefsEditor.putString("paymentMethodsOptions", array.toString());
        prefsEditor.putString("corporate_code",corporateCode);
        prefsEditor.apply();
    }

    /**
     * Returns null both when nothing was saved and when the saved text fails to parse as a JSON
     * array, because the exception leaves array at null.
     */
    public static JSONArray getPaymentMethodsOptions(Context context) {
        getPreferences(context);
        String json = preferences.getString("paymentMethodsOptions", "");
        if (!json.equals("")) {
            JSONArray array = null;
            try {
                array = new JSONArray(json);
            } catch (JSONException e) {
            }
            return array;
        } else {
            return null;
        }
    }

    public static String getCorporateCode(Context context) {
        getPreferences(context);
        return preferences.getString("corporate_code", "");
    }

    /**
     * Clears every key in "user_data", not only the login. GPS values, city, card, promo, address,
     * currency and the cached lists all go, while the token in the "gcm" file survives.
     */
    public static void flushLoginData(Context context) {
        getPreferences(context);
        getPreferencesEditor();
        prefsEditor.clear();
        prefsEditor.apply();
    }

    /**
     * putInt unboxes id, so passing null throws NullPointerException. All card fields go out in
     * one apply.
     */
    public static void saveLastCard(Context context, Integer id, String number, String type, String cvc, String date, String fullNumber, String nonce) {
        getPreferences(context);
        getPreferencesEditor();
        prefsEditor.putInt("card_id", id);
        prefsEditor.putString("card_number", number);
        prefsEditor.putString("card_type", type);
        // The security code and the full number are never kept on the device; any kept before go.
        prefsEditor.remove("cvc_value");
        prefsEditor.putString("card_expiration", date);
        prefsEditor.remove("full_number");
        prefsEditor.putString("card_nonce", nonce);
        prefsEditor.apply();
    }

    /**
     * Returns -1 when no card has been saved.
     */
    public static Integer getLastCard(Context context) {
        getPreferences(context);
        return preferences.getInt("card_id", -1);
    }

    public static String getLastCardNumber(Context context) {
        getPreferences(context);
        return preferences.getString("card_number", "");
    }

    public static String getLastCardType(Context context) {
        getPreferences(context);
        return preferences.getString("card_type", "");
    }

    /**
     * saveLastCard removes "cvc_value", so after any card save this yields an empty string.
     */
    public static String getLastCardCvc(Context context) {
        getPreferences(context);
        return preferences.getString("cvc_value", "");
    }

    public static String getLastCardExpiration(Context context) {
        getPreferences(context);
        return preferences.getString("card_expiration", "");
    }

    /**
     * saveLastCard also removes "full_number", so this returns an empty string after any card
     * save.
     */
    public static String getLastCardNumberValue(Context context) {
        getPreferences(context);
        return preferences.getString("full_number", "");
    }

    public static String getLastCardNonce(Context context) {
        getPreferences(context);
        return preferences.getString("card_nonce", "");
    }

    /**
     * Parses the stored JSON array text into a list; for example, stored ["A","B"] gives [A, B]. A
     * missing key, or the empty string left by flushPromoCodes, fails to parse and yields an empty
     * list.
     */
    public static List<String> getPromoCodes(Context context) {
        getPreferences(context);
        String json = preferences.getString("promo_codes", "");

        JSONArray array;
        List<String> list = new ArrayList<>();
        try {
            array = new JSONArray(json);
        } catch (JSONException e) {
            return list;
        }

        // optString turns each element into text, so non-string entries come back converted rather
        // than skipped.
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optString(i));
        }

        return list;
    }

    /**
     * A null list is saved as an empty array "[]", which getPromoCodes reads back as an empty
     * list.
     */
    public static void savePromoCodes(Context context, List<String> codes) {
        getPreferences(context);
        getPreferencesEditor();
        JSONArray array = new JSONArray();
        if (codes != null) {
            for (int i = 0; i < codes.size(); i++) {
                array.put(codes.get(i));
            }
        }
        prefsEditor.putString("promo_codes", array.toString());
        prefsEditor.apply();
    }

    public static void flushPromoCodes(Context context) {
        getPreferences(context);
        getPreferencesEditor();
        // Writes an empty string rather than removing the key; getPromoCodes treats it the same as
        // an empty array.
        prefsEditor.putString("promo_codes", "");
        prefsEditor.apply();
    }

    public static String getSelectedPromoCode(Context context) {
        getPreferences(context);
        return preferences.getString("selected_promo_code", "");
    }

    public static String getSelectedPromoCodeValue(Context context) {
        getPreferences(context);
        return preferences.getString("selected_promo_code_value", "");
    }

    /**
     * The code and its value are saved in one apply, so the two getters above stay in step.
     */
    public static void saveSelectedPromoCode(Context context, String promoCode, String promoCodeValue) {
        getPreferences(context);
        getPreferencesEditor();
        prefsEditor.putString("selected_promo_code", promoCode);
        prefsEditor.putString("selected_promo_code_value", promoCodeValue);
        prefsEditor.apply();
    }

    /**
     * putInt unboxes addressId, so it must not be null. All six fields are applied together, and
     * this city id is kept apart from the one stored by saveCityId.
     */
    public static void saveSelectedAddress(Context context, Integer addressId, String addressName, String address, String lat, String lon, String cityId) {
        getPreferences(context);
        getPreferencesEditor();
        prefsEditor.putString("selected_address_name", addressName);
        prefsEditor.putInt("selected_address_id", addressId);
        prefsEditor.putString("selected_address", address);
        prefsEditor.putString("selected_address_lat", lat);
        prefsEditor.putString("selected_address_lon", lon);
        prefsEditor.putString("selected_address_city_id", cityId);
        prefsEditor.apply();
    }

    public static Integer getSelectedAddressId(Context context) {
        getPreferences(context);
        // Returns -1 when no address has been selected.
        return preferences.getInt("selected_address_id", -1);
    }

    public static String getSelectedAddressName(Context context) {
        getPreferences(context);
        return preferences.getString("selected_address_name", "");
    }

    public static String getSelectedAddress(Context context) {
        getPreferences(context);
        return preferences.getString("selected_address", "");
    }

    public static String getSelectedAddressLon(Context context) {
        getPreferences(context);
        return preferences.getString("selected_address_lon", "");
    }

    public static String getSelectedAddressLat(Context context) {
        getPreferences(context);
        return preferences.getString("selected_address_lat", "");
    }

    public static String getSelectedCityId(Context context) {
        getPreferences(context);
        return preferences.getString("selected_address_city_id", "");
    }

    public static void saveCurrencySymbol(Context context, String currency) {
        getPreferences(context);
        getPreferencesEditor();
        prefsEditor.putString("currency_symbol", currency);
        prefsEditor.apply();
    }

    public static String getCurrencySymbol(Context context) {
        getPreferences(context);
        return preferences.getString("currency_symbol", "");
    }

    /**
     * Uses commit, which writes to disk before returning, unlike the apply used by most other
     * writers here; its boolean result is not checked.
     */
    public static void saveCreditCards(Context context, CreditCardsDAO data) {
        getPreferences(context);
        getPreferencesEditor();
        Gson gson = new Gson();
        String json = gson.toJson(data);
        prefsEditor.putString(CustomApplication.CREDIT_CARDS, json);
        prefsEditor.commit();
    }

    /**
     * Returns null when no cards are cached; otherwise it returns the CreditCardsDAO rebuilt from
     * JSON.
     */
    public static CreditCardsDAO getCreditCards(Context context) {
        getPreferences(context);
        Gson gson = new Gson();
        String json = preferences.getString(CustomApplication.CREDIT_CARDS, "");
        if (!json.equals("")) {
            return gson.fromJson(json, CreditCardsDAO.class);
        } else {
            return null;
        }
    }

    /**
     * Stored under the ADDRESSES key with a synchronous commit; getAddresses reads it back.
     */
    public static void saveAddress(Context context, AddressesDAO data) {
        getPreferences(context);
        getPreferencesEditor();
        Gson gson = new Gson();
        String json = gson.toJson(data);
        prefsEditor.putString(CustomApplication.ADDRESSES, json);
        prefsEditor.commit();
    }

    public static AddressesDAO getAddresses(Context context) {
        getPreferences(context);
        Gson gson = new Gson();
        String json = preferences.getString(CustomApplication.ADDRESSES, "");
        if (!json.equals("")) {
            return gson.fromJson(json, AddressesDAO.class);
        } else {
            return null;
        }
    }

    public static void saveForceLatLonSearch(Context context, boolean value) {
        getPreferences(context);
        getPreferencesEditor();
        prefsEditor.putBoolean("force_lat_lon", value);
        prefsEditor.commit();
    }

    /**
     * Reads false until saveForceLatLonSearch has stored a value.
     */
    public static boolean getForceLatLonSearch(Context context) {
        getPreferences(context);
        return preferences.getBoolean("force_lat_lon", false);
    }

    /**
     * Sets GO_PROVIDERS to the same value as GOOGLE_PLAY_RATE in the same commit, so this also
     * overwrites the flag that saveGoProviders manages.
     */
    public static void saveGooglePlayRate(Context context, boolean value) {
        getPreferences(context);
        getPreferencesEditor();
        prefsEditor.putBoolean(CustomApplication.GOOGLE_PLAY_RATE, value);
        prefsEditor.putBoolean(CustomApplication.GO_PROVIDERS, value);
        prefsEditor.commit();
    }

    public static boolean getGooglePlayRate(Context context) {
        getPreferences(context);
        return preferences.getBoolean(CustomApplication.GOOGLE_PLAY_RATE, false);
    }

    /**
     * Changes only GO_PROVIDERS; a later saveGooglePlayRate call overwrites it again.
     */
    public static void saveGoProviders(Context context, boolean value) {
        getPreferences(context);
        getPreferencesEditor();
        prefsEditor.putBoolean(CustomApplication.GO_PROVIDERS, value);
        prefsEditor.commit();
    }

    public static boolean getGoProviders(Context context) {
        getPreferences(context);
        return preferences.getBoolean(CustomApplication.GO_PROVIDERS, false);
    }
}
