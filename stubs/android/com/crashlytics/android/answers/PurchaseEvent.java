// Stand-in for Answers' purchase event: keeps the values put into it.
package com.crashlytics.android.answers;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

public class PurchaseEvent {

    public final Map<String, Object> values = new HashMap<>();

    /**
     * Kept as given; Answers stores prices in micros and currencies as codes, skipping nulls.
     */
    public PurchaseEvent putItemPrice(BigDecimal itemPrice) {
        values.put("itemPrice", itemPrice);
        return this;
    }

    public PurchaseEvent putCurrency(Currency currency) {
        values.put("currency", currency);
        return this;
    }

    public PurchaseEvent putItemName(String itemName) {
        values.put("itemName", itemName);
        return this;
    }

    public PurchaseEvent putItemId(String itemId) {
        values.put("itemId", itemId);
        return this;
    }

    public PurchaseEvent putSuccess(boolean success) {
        values.put("success", success);
        return this;
    }
}
