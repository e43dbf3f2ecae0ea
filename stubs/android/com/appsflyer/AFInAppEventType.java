// Stand-in for AppsFlyer's event name constants.
package com.appsflyer;

public class AFInAppEventType {
    public static final String PURCHASE = "af_purchase";
    public static final String INITIATED_CHECKOUT = "af_initiated_checkout";
    public static final String ADD_PAYMENT_INFO = "af_add_payment_info";
    public static final String COMPLETE_REGISTRATION = "af_complete_registration";
    public static final String LOGIN = "af_login";
    public static final String SEARCH = "af_search";
}
