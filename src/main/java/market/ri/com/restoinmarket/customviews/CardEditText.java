package market.ri.com.restoinmarket.customviews;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Card number field: card-form's field, which groups the digits with spans, not spaces.
 */
public class CardEditText extends com.braintreepayments.cardform.view.CardEditText {

    public CardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
