// Stand-in for Answers' start-checkout event: keeps the values put into it.
package com.crashlytics.android.answers;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

public class StartCheckoutEvent {

    public final Map<String, Object> values = new HashMap<>();

    public StartCheckoutEvent putTotalPrice(BigDecimal totalPrice) {
        values.put("totalPrice", totalPrice);
        return this;
    }

    public StartCheckoutEvent putCurrency(Currency currency) {
        values.put("currency", currency);
        return this;
    }
}
