/*
 * Connects a CustomDialog to its inflated layout. The constructor looks up each required view by
 * id, casts it, stores it in the dialog's fields, and wires the two button views to positiveClick
 * and negativeClick. unbind reverses this by clearing those fields and listeners, and it may run
 * only once.
 */
package market.ri.com.restoinmarket.helper;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ri.restoin.R;

public class CustomDialog_ViewBinding implements Unbinder {
    private CustomDialog target;

    /**
     * The two button views are kept here so that unbind can remove their click listeners.
     */
    private View view7f0801c0;

    private View view7f080178;

    @UiThread
    public CustomDialog_ViewBinding(CustomDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the layout lacks the id, and the AsType and castView calls
        // throw if the view has a different type. The quoted text names the field in that error.
        target.messageView = Utils.findRequiredViewAsType(source, R.id.message, "field 'messageView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.positive_button, "field 'positiveButton' and method 'positiveClick'");
        target.positiveButton = Utils.castView(view, R.id.positive_button, "field 'positiveButton'", LinearLayout.class);
        view7f0801c0 = view;
        // DebouncingOnClickListener drops extra clicks that arrive before it re-enables itself on
        // the main thread, so a fast double tap reaches positiveClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.positiveClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.negative_button, "field 'negativeButton' and method 'negativeClick'");
        target.negativeButton = Utils.castView(view, R.id.negative_button, "field 'negativeButton'", LinearLayout.class);
        view7f080178 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.negativeClick();
            }
        });
        target.negativeTag = Utils.findRequiredViewAsType(source, R.id.negative_tag, "field 'negativeTag'", TextView.class);
        target.positiveTag = Utils.findRequiredViewAsType(source, R.id.positive_tag, "field 'positiveTag'", TextView.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
        target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    }

    @Override
    @CallSuper
    public void unbind() {
        CustomDialog target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.messageView = null;
        target.positiveButton = null;
        target.negativeButton = null;
        target.negativeTag = null;
        target.positiveTag = null;
        target.titleView = null;
        target.divider = null;

        view7f0801c0.setOnClickListener(null);
        view7f0801c0 = null;
        view7f080178.setOnClickListener(null);
        view7f080178 = null;
    }
}
