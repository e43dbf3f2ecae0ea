package market.ri.com.restoinmarket.customviews;

import android.content.Context;
import android.util.AttributeSet;

import com.braintreepayments.cardform.view.MonthYearEditText;

/**
 * Expiry date field (MM/YY or MM/YYYY) giving the month and the year as two digits each.
 */
public class ExpiresEditText extends MonthYearEditText {

    public ExpiresEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public String getYear() {
        String year = super.getYear();
        return year.length() == 4 ? year.substring(2) : year;
    }
}
