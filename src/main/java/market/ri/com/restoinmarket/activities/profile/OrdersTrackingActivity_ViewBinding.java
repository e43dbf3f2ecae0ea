/*
 * Connects OrdersTrackingActivity's list, progress overlay, empty-state view and back image to its
 * layout, and routes back-icon clicks to goBack. unbind clears all of these links. The
 * one-argument constructor searches the window's decor view, while the two-argument one takes any
 * root view.
 */
package market.ri.com.restoinmarket.activities.profile;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ri.restoin.R;

public class OrdersTrackingActivity_ViewBinding implements Unbinder {
  private OrdersTrackingActivity target;

  private View backIconView;

  @UiThread
  public OrdersTrackingActivity_ViewBinding(OrdersTrackingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrdersTrackingActivity_ViewBinding(final OrdersTrackingActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field, when the id is missing or the view has another type.
    target.ordersList = Utils.findRequiredViewAsType(source, R.id.orders_list, "field 'ordersList'", RecyclerView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progressContainer, "field 'progress'", FrameLayout.class);
    target.noOrders = Utils.findRequiredViewAsType(source, R.id.no_orders, "field 'noOrders'", LinearLayout.class);
    target.backImage = Utils.findRequiredViewAsType(source, R.id.back_image, "field 'backImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.back_icon, "method 'goBack'");
    backIconView = view;
    // DebouncingOnClickListener ignores clicks that come too quickly after one it has accepted, so
    // a burst of taps calls goBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrdersTrackingActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind these activity fields are null again.
    target.ordersList = null;
    target.progress = null;
    target.noOrders = null;
    target.backImage = null;

    // The anonymous listener holds the target, so it is removed together with the stored view.
    backIconView.setOnClickListener(null);
    backIconView = null;
  }
}
