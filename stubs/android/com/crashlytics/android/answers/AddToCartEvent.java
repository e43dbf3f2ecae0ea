// Stand-in for Answers' add-to-cart event: keeps the values put into it.
package com.crashlytics.android.answers;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

public class AddToCartEvent {

    public final Map<String, Object> values = new HashMap<>();

    /**
     * Kept as given; Answers stores the price in micros, skipping null.
     */
    public AddToCartEvent putItemPrice(BigDecimal itemPrice) {
        values.put("itemPrice", itemPrice);
        return this;
    }

    public AddToCartEvent putCurrency(Currency currency) {
        values.put("currency", currency);
        return this;
    }

    public AddToCartEvent putItemName(String itemName) {
        values.put("itemName", itemName);
        return this;
    }

    public AddToCartEvent putItemId(String itemId) {
        values.put("itemId", itemId);
        return this;
    }
}
