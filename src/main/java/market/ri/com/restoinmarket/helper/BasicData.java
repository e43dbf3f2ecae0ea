/*
 * Holds app-wide values in one shared instance that is created when first needed. Location and
 * cart settings sit in plain fields with getters and setters; they start as null and live only in
 * memory, so they are null again after the process restarts until a caller sets them. The methods
 * that take a Context store nothing and read saved login or profile data through
 * ManageUserProfileHelper on every call.
 */
package market.ri.com.restoinmarket.helper;

import android.content.Context;

public class BasicData {

    private static BasicData mInstance;
    private String cityId;
    private Double minOrderAmount;
    private String cartTotal;

    private String currencySymbol;

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    private String countryId;
    private String countryCode;



    public BasicData() {
    }

    /**
     * The first call creates the instance and later calls return the same object, so a value set
     * through it is seen by every caller that goes through getInstance.
     */
    public static BasicData getInstance() {
        if (mInstance == null) {
            mInstance = new BasicData();
        }
        return mInstance;
    }

    /**
     * Normal login data is checked before Facebook login data. The id goes through intValue() and
     * is then written as decimal text, so an id of 42 gives "42". Returns null when neither source
     * has an id.
     */
    public String getClientId(Context context) {

        if (ManageUserProfileHelper.getLoginData(context) != null
                && ManageUserProfileHelper.getLoginData(context).getClientId() != null) {
            return Integer.toString(ManageUserProfileHelper.getLoginData(context).getClientId().intValue());
        }
        if (ManageUserProfileHelper.getFacebookLoginData(context) != null
                && ManageUserProfileHelper.getFacebookLoginData(context).getId() != null) {
            return Integer.toString(ManageUserProfileHelper.getFacebookLoginData(context).getId().intValue());
        }
        return null;
    }

    /**
     * Uses the same order as getClientId: the normal login token first, then the Facebook token,
     * else null.
     */
    public String getLoginToken(Context context) {

        if (ManageUserProfileHelper.getLoginData(context) != null
                && ManageUserProfileHelper.getLoginData(context).getLoginToken() != null) {
            return ManageUserProfileHelper.getLoginData(context).getLoginToken();
        }
        if (ManageUserProfileHelper.getFacebookLoginData(context) != null
                && ManageUserProfileHelper.getFacebookLoginData(context).getLoginToken() != null) {
            return ManageUserProfileHelper.getFacebookLoginData(context).getLoginToken();
        }
        return null;
    }

    /**
     * Returns null when no profile is saved; otherwise it returns the profile's delivery range as
     * stored.
     */
    public Float getMaxDeliveryDistance(Context context) {

        if (ManageUserProfileHelper.getProfileData(context) != null) {
            return ManageUserProfileHelper.getProfileData(context).getDeliveryRange();
        }
        return null;
    }


    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public Double getMinOrderAmount() {
        return minOrderAmount;
    }

    public void setMinOrderAmount(Double minOrderAmount) {
        this.minOrderAmount = minOrderAmount;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public String getCartTotal() {
        return cartTotal;
    }

    public void setCartTotal(String cartTotal) {
        this.cartTotal = cartTotal;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

}
