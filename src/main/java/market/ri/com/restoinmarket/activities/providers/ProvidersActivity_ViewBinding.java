/*
 * Connects ProvidersActivity to the views in its layout and routes taps on them to its methods.
 * The two-argument constructor looks up each view by id in the given root, checks its type and
 * assigns it to the matching activity field. Six views get a DebouncingOnClickListener that
 * forwards to goCheckout, search, clearSearch, filter, goProfile or cityFilter, and each of those
 * views is also kept in its own field. unbind later clears the activity fields and removes those
 * listeners, and it may be called only once per binding.
 */
package market.ri.com.restoinmarket.activities.providers;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.ri.restoin.R;

public class ProvidersActivity_ViewBinding implements Unbinder {
  private ProvidersActivity target;

  /**
   * Each of the six View fields keeps a view whose click listener this binding set, so unbind can
   * detach it even where the activity itself has no field for that view.
   */
  private View view2131230800;

  private View view2131231175;

  private View view2131231176;

  private View view2131231168;

  private View view2131231177;

  private View view2131230797;

  @UiThread
  public ProvidersActivity_ViewBinding(ProvidersActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProvidersActivity_ViewBinding(final ProvidersActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the hierarchy or the view has
    // another type; the quoted text only names the field in that error message.
    target.progress = Utils.findRequiredViewAsType(source, R.id.progressContainer, "field 'progress'", ShimmerFrameLayout.class);
    target.providersGrid = Utils.findRequiredViewAsType(source, R.id.providers_list, "field 'providersGrid'", RecyclerView.class);
    target.cityName = Utils.findRequiredViewAsType(source, R.id.city_name, "field 'cityName'", TextView.class);
    target.cartCount = Utils.findRequiredViewAsType(source, R.id.cart_count, "field 'cartCount'", TextView.class);
    // cart_container is both a field and a click target, so it is found once as a plain View, cast
    // for the field, and the same instance keeps the listener.
    view = Utils.findRequiredView(source, R.id.cart_container, "field 'cartContainer' and method 'goCheckout'");
    target.cartContainer = Utils.castView(view, R.id.cart_container, "field 'cartContainer'", FrameLayout.class);
    view2131230800 = view;
    // Each tap is forwarded to the activity method that was captured through the final target, not
    // through this.target, so it still points at the activity after unbind nulls that field.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goCheckout();
      }
    });
    target.headerContainer = Utils.findRequiredViewAsType(source, R.id.header_container, "field 'headerContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.search_fab_text, "field 'searchFabText' and method 'search'");
    target.searchFabText = Utils.castView(view, R.id.search_fab_text, "field 'searchFabText'", TextView.class);
    view2131231175 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_fab, "field 'searchFab' and method 'clearSearch'");
    target.searchFab = Utils.castView(view, R.id.search_fab, "field 'searchFab'", ImageView.class);
    view2131231176 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_icon, "field 'searchIcon' and method 'filter'");
    target.searchIcon = Utils.castView(view, R.id.search_icon, "field 'searchIcon'", FrameLayout.class);
    view2131231168 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.filter();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_icon, "field 'userIcon' and method 'goProfile'");
    target.userIcon = Utils.castView(view, R.id.user_icon, "field 'userIcon'", FrameLayout.class);
    view2131231177 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goProfile();
      }
    });
    target.userImage = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'userImage'", ImageView.class);
    target.searchImage = Utils.findRequiredViewAsType(source, R.id.search_image, "field 'searchImage'", ImageView.class);
    target.cartIcon = Utils.findRequiredViewAsType(source, R.id.cart_icon, "field 'cartIcon'", ImageView.class);
    // city_container is found only for its click and has no activity field; view2131230797 is the
    // only reference this binding keeps to it.
    view = Utils.findRequiredView(source, R.id.city_container, "method 'cityFilter'");
    view2131230797 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cityFilter();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProvidersActivity target = this.target;
    // Nulling this.target before the fields are cleared makes any second call end at this check
    // with an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progress = null;
    target.providersGrid = null;
    target.cityName = null;
    target.cartCount = null;
    target.cartContainer = null;
    target.headerContainer = null;
    target.searchFabText = null;
    target.searchFab = null;
    target.searchIcon = null;
    target.userIcon = null;
    target.userImage = null;
    target.searchImage = null;
    target.cartIcon = null;

    // Listeners are removed explicitly because the anonymous listeners hold the activity, and the
    // views would otherwise keep it reachable after unbind.
    view2131230800.setOnClickListener(null);
    view2131230800 = null;
    view2131231175.setOnClickListener(null);
    view2131231175 = null;
    view2131231176.setOnClickListener(null);
    view2131231176 = null;
    view2131231168.setOnClickListener(null);
    view2131231168 = null;
    view2131231177.setOnClickListener(null);
    view2131231177 = null;
    view2131230797.setOnClickListener(null);
    view2131230797 = null;
  }
}
