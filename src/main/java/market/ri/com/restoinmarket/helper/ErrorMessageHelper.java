/*
 * Looks up a string resource named error_ plus the code with every hyphen removed, and returns the
 * generic error text when no resource has that name.
 */
package market.ri.com.restoinmarket.helper;

import android.content.Context;

import com.ri.restoin.R;

public class ErrorMessageHelper {
    public static String getMessage(Context context, String code)
    {
        String keyRName = "error_" + code.replace("-","");
        // getIdentifier returns 0 when nothing matches. Example: code "E-12" is looked up as
        // error_E12.
        int resID = context.getResources().getIdentifier(keyRName, "string", context.getPackageName());

        if (resID != 0)
        {
            return context.getString(resID);
        }
        else
        {
            return context.getString(R.string.generic_error);
        }
    }
}
