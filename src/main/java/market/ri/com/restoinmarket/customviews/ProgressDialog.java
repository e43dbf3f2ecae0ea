package market.ri.com.restoinmarket.customviews;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

/**
 * Spinner that blocks the screen while a request runs.
 */
public class ProgressDialog {

    /**
     * Builds the dialog without showing it; callers show and dismiss it themselves.
     */
    public static AlertDialog showDialog(Context context) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(new ProgressBar(context))
                .setCancelable(false)
                .create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }
}
