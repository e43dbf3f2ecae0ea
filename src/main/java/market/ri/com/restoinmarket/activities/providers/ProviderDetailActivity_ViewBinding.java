/*
 * Binds the views of a ProviderDetailActivity layout into the activity's fields and wires three
 * views to its goCheckout, goBack and switchMode methods; unbind undoes all of it. The constructor
 * looks up each view under a root view, and a missing view or one of the wrong type makes the
 * lookup throw. The three click targets are also kept in this binding's own fields so that unbind
 * can detach their listeners. unbind may run once per binding, because a second call finds target
 * already null and throws.
 */
package market.ri.com.restoinmarket.activities.providers;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.ri.restoin.R;

import market.ri.com.restoinmarket.customviews.SlidingTabLayout;

public class ProviderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; it is set to null in unbind, which is how a repeated unbind
   * is detected.
   */
  private ProviderDetailActivity target;

  /**
   * View that opens checkout, kept only so unbind can remove its click listener.
   */
  private View view2131231209;

  /**
   * Back icon view, held for the same reason.
   */
  private View view2131231306;

  /**
   * Mode switch view, held for the same reason.
   */
  private View view2131231311;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set
   * or the required lookups throw.
   */
  @UiThread
  public ProviderDetailActivity_ViewBinding(ProviderDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProviderDetailActivity_ViewBinding(final ProviderDetailActivity target, View source) {
    this.target = target;

    View view;
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progressContainer, "field 'progress'", ShimmerFrameLayout.class);
    target.staticProviderName = Utils.findRequiredViewAsType(source, R.id.static_product_name, "field 'staticProviderName'", TextView.class);
    target.productList = Utils.findRequiredViewAsType(source, R.id.product_list, "field 'productList'", RecyclerView.class);
    target.staticPager = Utils.findRequiredViewAsType(source, R.id.static_pager, "field 'staticPager'", ViewPager.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.staticSliding = Utils.findRequiredViewAsType(source, R.id.static_sliding, "field 'staticSliding'", SlidingTabLayout.class);
    target.sliding = Utils.findRequiredViewAsType(source, R.id.sliding, "field 'sliding'", SlidingTabLayout.class);
    // quantity_container is both a field and a click target, so it is found once as a plain View,
    // then cast for the field and kept for the listener.
    view = Utils.findRequiredView(source, R.id.quantity_container, "field 'quantityContainer' and method 'goCheckout'");
    target.quantityContainer = Utils.castView(view, R.id.quantity_container, "field 'quantityContainer'", RelativeLayout.class);
    view2131231209 = view;
    // DebouncingOnClickListener ignores taps that come while an earlier tap is still pending, so a
    // quick double tap does not call goCheckout twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goCheckout();
      }
    });
    target.itemsQuantity = Utils.findRequiredViewAsType(source, R.id.items_quantity, "field 'itemsQuantity'", TextView.class);
    target.totalPriceText = Utils.findRequiredViewAsType(source, R.id.total_price, "field 'totalPriceText'", TextView.class);
    target.headerContainer = Utils.findRequiredViewAsType(source, R.id.header_container, "field 'headerContainer'", RelativeLayout.class);
    target.headerCollapsed = Utils.findRequiredViewAsType(source, R.id.header_collapsed, "field 'headerCollapsed'", LinearLayout.class);
    target.headerExpanded = Utils.findRequiredViewAsType(source, R.id.header_expanded, "field 'headerExpanded'", LinearLayout.class);
    target.blockView = Utils.findRequiredView(source, R.id.block, "field 'blockView'");
    target.mSearchMaskCollapsedBackground = Utils.findRequiredView(source, R.id.searchMaskCollapsedBackground, "field 'mSearchMaskCollapsedBackground'");
    target.switchModeIcon = Utils.findRequiredViewAsType(source, R.id.switch_mode_icon, "field 'switchModeIcon'", ImageView.class);
    target.backImage = Utils.findRequiredViewAsType(source, R.id.static_back_image, "field 'backImage'", ImageView.class);
    target.headerDivider = Utils.findRequiredView(source, R.id.header_divider, "field 'headerDivider'");
    // The back icon and mode switch only get listeners and no activity field, so this binding
    // holds the only reference used to clear them.
    view = Utils.findRequiredView(source, R.id.static_back_icon, "method 'goBack'");
    view2131231306 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.static_switch_mode, "method 'switchMode'");
    view2131231311 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchMode();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProviderDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.progress = null;
    target.staticProviderName = null;
    target.productList = null;
    target.staticPager = null;
    target.pager = null;
    target.staticSliding = null;
    target.sliding = null;
    target.quantityContainer = null;
    target.itemsQuantity = null;
    target.totalPriceText = null;
    target.headerContainer = null;
    target.headerCollapsed = null;
    target.headerExpanded = null;
    target.blockView = null;
    target.mSearchMaskCollapsedBackground = null;
    target.switchModeIcon = null;
    target.backImage = null;
    target.headerDivider = null;

    // Listeners are cleared before the references are dropped, so the views no longer hold
    // anonymous listeners that point back to the old activity.
    view2131231209.setOnClickListener(null);
    view2131231209 = null;
    view2131231306.setOnClickListener(null);
    view2131231306 = null;
    view2131231311.setOnClickListener(null);
    view2131231311 = null;
  }
}
