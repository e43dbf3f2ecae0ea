/*
 * Connects UserMenuActivity to its layout: it fills the backImage field and attaches click
 * listeners to the back icon and nine menu rows, keeping each row view in a field so unbind can
 * detach it. Constructing it binds everything at once; unbind may be called at most once and
 * reverses every step, so the constructor and unbind have to stay in step when a row is added or
 * removed.
 */
package market.ri.com.restoinmarket.activities.profile;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ri.restoin.R;

/**
 * Binds the back image and the clicks of UserMenuActivity: the back icon, and the nine menu rows,
 * which all call openScreen with the clicked row.
 */
public class UserMenuActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks the bindings as cleared.
   */
  private UserMenuActivity target;

  /**
   * Each View field is kept only so unbind can remove the listener from it.
   */
  private View backIconView;

  private View menuPersonalDataView;

  private View menuAddressesView;

  private View menuCreditCardsView;

  private View menuOrdersTrackingView;

  private View menuOrderHistoryView;

  private View menuPromoCodesView;

  private View menuInviteFriendsView;

  private View menuFaqsView;

  private View menuTermsView;

  @UiThread
  public UserMenuActivity_ViewBinding(UserMenuActivity target) {
    // Uses the window's decor view as the root to search, so the activity's content must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserMenuActivity_ViewBinding(final UserMenuActivity target, View source) {
    this.target = target;

    View view;
    // Fails with an exception naming backImage if the layout has no back_image or it is not an
    // ImageView.
    target.backImage = Utils.findRequiredViewAsType(source, R.id.back_image, "field 'backImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.back_icon, "method 'goBack'");
    backIconView = view;
    // The debouncing listener ignores repeated clicks that come in a burst, so a double tap does
    // not run goBack or open a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
    // All nine rows pass the clicked view p0 on, so openScreen can tell them apart by id.
    view = Utils.findRequiredView(source, R.id.menu_personal_data, "method 'openScreen'");
    menuPersonalDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openScreen(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_addresses, "method 'openScreen'");
    menuAddressesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openScreen(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_credit_cards, "method 'openScreen'");
    menuCreditCardsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openScreen(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_orders_tracking, "method 'openScreen'");
    menuOrdersTrackingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openScreen(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_order_history, "method 'openScreen'");
    menuOrderHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openScreen(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_promo_codes, "method 'openScreen'");
    menuPromoCodesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openScreen(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_invite_friends, "method 'openScreen'");
    menuInviteFriendsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openScreen(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_faqs, "method 'openScreen'");
    menuFaqsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openScreen(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_terms, "method 'openScreen'");
    menuTermsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openScreen(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Kept in a local so the field can be cleared first and the activity's backImage still reset.
    UserMenuActivity target = this.target;
    // A second call throws instead of failing on the nulled views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's reference so the view is not held after unbinding.
    target.backImage = null;

    // Removing the listeners drops their references to the activity.
    backIconView.setOnClickListener(null);
    backIconView = null;
    menuPersonalDataView.setOnClickListener(null);
    menuPersonalDataView = null;
    menuAddressesView.setOnClickListener(null);
    menuAddressesView = null;
    menuCreditCardsView.setOnClickListener(null);
    menuCreditCardsView = null;
    menuOrdersTrackingView.setOnClickListener(null);
    menuOrdersTrackingView = null;
    menuOrderHistoryView.setOnClickListener(null);
    menuOrderHistoryView = null;
    menuPromoCodesView.setOnClickListener(null);
    menuPromoCodesView = null;
    menuInviteFriendsView.setOnClickListener(null);
    menuInviteFriendsView = null;
    menuFaqsView.setOnClickListener(null);
    menuFaqsView = null;
    menuTermsView.setOnClickListener(null);
    menuTermsView = null;
  }
}
