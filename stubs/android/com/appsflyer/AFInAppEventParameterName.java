// Stand-in for AppsFlyer's event parameter name constants.
package com.appsflyer;

public class AFInAppEventParameterName {
    public static final String REVENUE = "af_revenue";
    public static final String CURRENCY = "af_currency";
    public static final String CUSTOMER_USER_ID = "af_customer_user_id";
    public static final String SEARCH_STRING = "af_search_string";
}
