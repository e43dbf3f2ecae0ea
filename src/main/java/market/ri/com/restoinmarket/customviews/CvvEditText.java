package market.ri.com.restoinmarket.customviews;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Security code field whose length follows the card type set on it.
 */
public class CvvEditText extends com.braintreepayments.cardform.view.CvvEditText {

    public CvvEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
