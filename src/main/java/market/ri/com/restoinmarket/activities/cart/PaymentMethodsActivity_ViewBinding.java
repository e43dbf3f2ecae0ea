/*
 * Connects PaymentMethodsActivity to its layout: it fills the three annotated view fields by id
 * and wires back_icon and done_icon to goBack and done. unbind undoes all of this and may run only
 * once.
 */
package market.ri.com.restoinmarket.activities.cart;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ri.restoin.R;

public class PaymentMethodsActivity_ViewBinding implements Unbinder {
  private PaymentMethodsActivity target;

  private View view2131230816;

  private View view2131230961;

  @UiThread
  public PaymentMethodsActivity_ViewBinding(PaymentMethodsActivity target) {
    // Uses the window's decor view as the root, so ids are looked up across the whole activity
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaymentMethodsActivity_ViewBinding(final PaymentMethodsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // change fails at bind time.
    target.methodsContainer = Utils.findRequiredViewAsType(source, R.id.methods_container, "field 'methodsContainer'", LinearLayout.class);
    target.backImage = Utils.findRequiredViewAsType(source, R.id.back_image, "field 'backImage'", ImageView.class);
    target.doneImage = Utils.findRequiredViewAsType(source, R.id.done_image, "field 'doneImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.back_icon, "method 'goBack'");
    view2131230816 = view;
    // The debouncing listener ignores a click that follows another too closely, so a double tap
    // runs goBack only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.done_icon, "method 'done'");
    view2131230961 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.done();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentMethodsActivity target = this.target;
    // A second unbind throws, because target is nulled on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.methodsContainer = null;
    target.backImage = null;
    target.doneImage = null;

    // view2131230816 and view2131230961 are kept only so their click listeners can be removed here
    // and stop pointing at the activity.
    view2131230816.setOnClickListener(null);
    view2131230816 = null;
    view2131230961.setOnClickListener(null);
    view2131230961 = null;
  }
}
