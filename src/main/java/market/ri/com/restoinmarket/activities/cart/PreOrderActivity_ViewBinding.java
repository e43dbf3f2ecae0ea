/*
 * Connects a PreOrderActivity to its layout. The constructor looks up each required view by id,
 * stores it in the activity's fields, and wires three click targets to the activity's checkout,
 * back and delete-cart methods. The three clicked views are also kept here so that unbind can
 * detach their listeners and clear every reference, after which the binding cannot be used again.
 */
package market.ri.com.restoinmarket.activities.cart;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ri.restoin.R;

public class PreOrderActivity_ViewBinding implements Unbinder {
  private PreOrderActivity target;

  private View view2131230875;

  private View view2131230816;

  private View view2131230935;

  /**
   * Constructor of ViewBinding class
   *
   * @param activity : current activity
   */
  @UiThread
  public PreOrderActivity_ViewBinding(PreOrderActivity activity) {
    // Binding against the window's decor view lets any view in the activity's content be found by
    // id.
    this(activity, activity.getWindow().getDecorView());
  }

  /**
   * Constructor of ViewBinding class
   *
   * @param target : current activity
   * @param source : source view
   */
  @UiThread
  public PreOrderActivity_ViewBinding(final PreOrderActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at once if the id is absent or the view has another type, so the
    // layout and these fields must change together.
    target.itemsView = Utils.findRequiredViewAsType(source, R.id.items, "field 'itemsView'", RecyclerView.class);
    target.totalPrice = Utils.findRequiredViewAsType(source, R.id.total_quantity, "field 'totalPrice'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.backImage = Utils.findRequiredViewAsType(source, R.id.back_image, "field 'backImage'", ImageView.class);
    target.deleteImage = Utils.findRequiredViewAsType(source, R.id.delete_image, "field 'deleteImage'", ImageView.class);
    // The checkout view is both a field and a click target, so it is found once and then cast
    // rather than looked up twice.
    view = Utils.findRequiredView(source, R.id.checkout_tag, "field 'checkoutTag' and method 'doCheckout'");
    target.checkoutTag = Utils.castView(view, R.id.checkout_tag, "field 'checkoutTag'", TextView.class);
    view2131230875 = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap runs doCheckout once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doCheckout();
      }
    });
    target.minAmountOrderMessage = Utils.findRequiredViewAsType(source, R.id.min_amount_order_message, "field 'minAmountOrderMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_icon, "method 'back'");
    view2131230816 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_icon, "method 'deleteCart'");
    view2131230935 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteCart();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PreOrderActivity target = this.target;
    // A second unbind is rejected; a null target marks a binding already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemsView = null;
    target.totalPrice = null;
    target.container = null;
    target.backImage = null;
    target.deleteImage = null;
    target.checkoutTag = null;
    target.minAmountOrderMessage = null;

    // Listeners are removed before the references are dropped so the views stop calling into the
    // released activity.
    view2131230875.setOnClickListener(null);
    view2131230875 = null;
    view2131230816.setOnClickListener(null);
    view2131230816 = null;
    view2131230935.setOnClickListener(null);
    view2131230935 = null;
  }
}
