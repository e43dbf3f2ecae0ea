/*
 * Builds a contact dialog for an order. Tapping an entry opens the phone dialer for the restaurant
 * or the driver, or a messaging app for the driver, and tapping the title dismisses the dialog.
 * contactDialog stores the numbers, the context and the created dialog in static fields that the
 * click handlers read, so each call replaces them and every dialog still open acts on the latest
 * call's values.
 */
package market.ri.com.restoinmarket.activities.cart;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ri.restoin.R;

public class ContactDriverDialog {
    private static String sMobileDriver;
    private static String sProviderTel;
    private static Context sContext;
    private static android.app.AlertDialog dialog;

    private static void callRestaurant() {
        // Each action does nothing when its number is null. ACTION_DIAL only fills in the dialer,
        // so the user still places the call.
        if (sProviderTel != null) {
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + sProviderTel));
            sContext.startActivity(callIntent);
        }
    }

    private static void sendSMS() {
        if (sMobileDriver != null) {
            // An sms URI carrying the driver's number opens a message draft to that number.
            Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", sMobileDriver, null));
            sContext.startActivity(sendIntent);
        }
    }

    private static void callDriver() {
        if (sMobileDriver != null) {
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + sMobileDriver));
            sContext.startActivity(callIntent);
        }
    }


    public static AlertDialog contactDialog(Context context, String mobile, String tel) {
        sMobileDriver = mobile;
        sProviderTel = tel;
        sContext = context;

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        View root = LayoutInflater.from(context).inflate(R.layout.driver_contact_dialog, null);

        final TextView title = (TextView) root.findViewById(R.id.title);
        TextView callRestaurant = (TextView) root.findViewById(R.id.call_restaurant);
        TextView callDriver = (TextView) root.findViewById(R.id.call_driver);
        TextView sendSMS = (TextView) root.findViewById(R.id.send_sms);

        callRestaurant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callRestaurant();
            }
        });

        callDriver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callDriver();
            }
        });

        sendSMS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSMS();
            }
        });

        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses whichever dialog contactDialog created last, because dialog is static.
                dialog.dismiss();
            }
        });

        builder.setView(root);
        dialog = builder.create();
        // The dialog is returned without being shown, with its window animation style and
        // background set.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.R.color.transparent));
        return dialog;
    }
}
