// Stand-in for Crashlytics Answers: keeps the logged events, sends nothing.
package com.crashlytics.android.answers;

import java.util.ArrayList;
import java.util.List;

public class Answers {

    private static final Answers instance = new Answers();

    /** The events logged so far, in order. */
    public final List<Object> events = new ArrayList<>();

    public static Answers getInstance() {
        return instance;
    }

    public void logAddToCart(AddToCartEvent event) {
        events.add(event);
    }

    public void logStartCheckout(StartCheckoutEvent event) {
        events.add(event);
    }

    public void logPurchase(PurchaseEvent event) {
        events.add(event);
    }
}
