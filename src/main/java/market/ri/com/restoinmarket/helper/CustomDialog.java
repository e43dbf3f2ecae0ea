/*
 * Wraps an AlertDialog, built from the custom_dialogs layout, into a two-button message dialog
 * whose views ButterKnife binds onto this object's fields. Callers construct it, set the message,
 * title and button labels, then call show. Either button first dismisses the dialog and then calls
 * its listener, if one was given. The four-argument constructor also sets up a blur on the given
 * activity, and dismiss tells that engine to stop. The dialog is not cancelable, so back presses
 * and outside touches do not close it.
 */
package market.ri.com.restoinmarket.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ri.restoin.R;

import market.ri.com.restoinmarket.customviews.BlurDialogEngine;
import market.ri.com.restoinmarket.helper.listeners.DialogNegativeListener;
import market.ri.com.restoinmarket.helper.listeners.DialogPositiveListener;

public class CustomDialog {


    private Context context;
    @BindView(R.id.message)
    TextView messageView;
    @BindView(R.id.title)
    TextView titleView;
    @BindView(R.id.positive_button)
    LinearLayout positiveButton;
    @BindView(R.id.negative_button)
    LinearLayout negativeButton;
    @BindView(R.id.negative_tag)
    TextView negativeTag;
    @BindView(R.id.positive_tag)
    TextView positiveTag;
    @BindView(R.id.divider)
    View divider;

    private AlertDialog dialog;
    private DialogPositiveListener positiveListener;
    private DialogNegativeListener negativeListener;
    private BlurDialogEngine mBlurEngine;


    /**
     * dismiss runs before the listener, so the dialog is already closed when the listener's code
     * runs.
     */
    @OnClick(R.id.positive_button)
    public void positiveClick() {
        dismiss();
        if (positiveListener != null)
            positiveListener.positiveClick();
    }

    @OnClick(R.id.negative_button)
    public void negativeClick() {
        dismiss();
        if (negativeListener != null)
            negativeListener.negativeClick();
    }


    public CustomDialog(Context context, DialogNegativeListener negativeListener, DialogPositiveListener
            positiveListener, Activity activity) {
        this.context = context;
        this.positiveListener = positiveListener;
        this.negativeListener = negativeListener;

        // The blur engine is set up and started here, at construction rather than in show. It uses
        // radius 2 and no RenderScript unless a subclass overrides the two hooks below.
        mBlurEngine = new BlurDialogEngine(activity);
        mBlurEngine.setBlurRadius(getBlurRadius());
        mBlurEngine.setUseRenderScript(isRenderScriptEnable());

        mBlurEngine.onResume(true);

        final View view = LayoutInflater.from(context).inflate(R.layout.custom_dialogs, null);
        // Binding has to happen here, before any setter runs, because every setter uses the bound
        // fields.
        ButterKnife.bind(this, view);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setView(view);
        alertDialog.setCancelable(false);
        dialog = alertDialog.create();
        // The width is fixed to dialog_width and the height fits the content.
        dialog.getWindow().setLayout(context.getResources().getDimensionPixelSize(R.dimen.dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


    }

    /**
     * Works like the constructor above but without blur: mBlurEngine stays null, and dismiss
     * checks for that.
     */
    public CustomDialog(Context context, DialogNegativeListener negativeListener, DialogPositiveListener positiveListener) {
        this.context = context;
        this.positiveListener = positiveListener;
        this.negativeListener = negativeListener;

        final View view = LayoutInflater.from(context).inflate(R.layout.custom_dialogs, null);
        ButterKnife.bind(this, view);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setView(view);
        alertDialog.setCancelable(false);
        dialog = alertDialog.create();
        dialog.getWindow().setLayout(context.getResources().getDimensionPixelSize(R.dimen.dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

    public void setTitle(String title) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setPositiveButton(String positiveButton) {
        positiveTag.setText(positiveButton);
    }

    /**
     * Showing the negative button also shows the divider. Without this call, both keep the
     * visibility the layout gives them.
     */
    public void setNegativeButton(String negativeButton) {
        this.negativeButton.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);
        negativeTag.setText(negativeButton);
    }

    /**
     * The context must be an Activity, or this cast throws ClassCastException. Nothing is shown
     * while that activity is finishing, because adding a window for a finishing activity can fail.
     */
    public void show() {
        if (!((Activity) context).isFinishing())
            dialog.show();
    }

    /**
     * Both button handlers call this. The blur engine is told to dismiss only if the four-argument
     * constructor created one.
     */
    public void dismiss() {
        if (mBlurEngine != null)
            mBlurEngine.onDismiss();
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /**
     * Subclasses may override this. It is read once, in the four-argument constructor.
     */
    protected int getBlurRadius() {
        return 2;
    }

    /**
     * Override this if the {@link BlurDialogEngine} should use RenderScript for blurring.
     *
     * @return if use renderScript.
     */
    protected boolean isRenderScriptEnable() {
        return false;
    }
}
