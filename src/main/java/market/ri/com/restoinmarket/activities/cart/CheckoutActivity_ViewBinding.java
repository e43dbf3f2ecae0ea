/*
 * Connects CheckoutActivity's view fields to the views of its layout and routes taps on ten views
 * to the activity's handler methods, such as mapClick, doCheckout and goBack. The two-argument
 * constructor does all lookups in one pass over the given root view; the one-argument form uses
 * the activity's window decor view as that root. Each required lookup throws if the id is missing
 * or the view has the wrong type, and the exception names the field or method involved, so a
 * layout change fails at bind time. unbind reverses everything and may run only once.
 */
package market.ri.com.restoinmarket.activities.cart;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ri.restoin.R;

public class CheckoutActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. unbind clears it first, and a null value marks the binding as released.
   */
  private CheckoutActivity target;

  /**
   * Each view7f… field keeps one view that received a click listener, so that unbind can detach
   * that listener later.
   */
  private View view7f080159;

  private View view7f0800c8;

  private View view7f0801d7;

  private View view7f0800c1;

  private View view7f080299;

  private View view7f0800f0;

  private View view7f080045;

  private View view7f0800da;

  private View view7f080060;

  private View view7f08009b;

  @UiThread
  public CheckoutActivity_ViewBinding(CheckoutActivity target) {
    // Searches the whole window, so it must run after the activity's content view is set;
    // otherwise every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckoutActivity_ViewBinding(final CheckoutActivity target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable view, from its lookup through its optional cast
    // into a field to its listener registration.
    View view;
    // Required lookup with a type check; the quoted text only feeds the exception message, e.g. a
    // missing R.id.address reports "field 'address'".
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.deliveryTime = Utils.findRequiredViewAsType(source, R.id.delivery_time, "field 'deliveryTime'", TextView.class);
    target.creditCardIcon = Utils.findRequiredViewAsType(source, R.id.credit_card_icon, "field 'creditCardIcon'", ImageView.class);
    target.creditCardImage = Utils.findRequiredViewAsType(source, R.id.credit_card_image, "field 'creditCardImage'", ImageView.class);
    target.creditCard = Utils.findRequiredViewAsType(source, R.id.credit_card, "field 'creditCard'", TextView.class);
    target.promoCode = Utils.findRequiredViewAsType(source, R.id.promo_code, "field 'promoCode'", TextView.class);
    target.priceQuantity = Utils.findRequiredViewAsType(source, R.id.price_quantity, "field 'priceQuantity'", TextView.class);
    target.deliveryValue = Utils.findRequiredViewAsType(source, R.id.delivery_value, "field 'deliveryValue'", TextView.class);
    target.totalQuantity = Utils.findRequiredViewAsType(source, R.id.total_quantity, "field 'totalQuantity'", TextView.class);
    target.daysPicker = Utils.findRequiredViewAsType(source, R.id.day_picker, "field 'daysPicker'", NumberPicker.class);
    target.hoursPicker = Utils.findRequiredViewAsType(source, R.id.hour_picker, "field 'hoursPicker'", NumberPicker.class);
    target.layoutPickers = Utils.findRequiredViewAsType(source, R.id.layout_pickers, "field 'layoutPickers'", LinearLayout.class);
    // A view that is both a field and a click target is looked up once as a plain View, cast for
    // the field, kept in its view7f field and given a listener. The description names both field
    // and method for the error message.
    view = Utils.findRequiredView(source, R.id.mapImage, "field 'mapImage' and method 'mapClick'");
    target.mapImage = Utils.castView(view, R.id.mapImage, "field 'mapImage'", ImageView.class);
    view7f080159 = view;
    // The debouncing listener ignores a rapid repeat tap, so a quick double tap on the map does
    // not call mapClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mapClick();
      }
    });
    target.orderConfirmed = Utils.findRequiredViewAsType(source, R.id.order_confirmed, "field 'orderConfirmed'", FrameLayout.class);
    target.detailsContainer = Utils.findRequiredViewAsType(source, R.id.details_container, "field 'detailsContainer'", LinearLayout.class);
    target.footerContainer = Utils.findRequiredViewAsType(source, R.id.footer_container, "field 'footerContainer'", LinearLayout.class);
    target.titleTag = Utils.findRequiredViewAsType(source, R.id.title_tag, "field 'titleTag'", TextView.class);
    target.promoCodeIcon = Utils.findRequiredViewAsType(source, R.id.promo_code_icon, "field 'promoCodeIcon'", ImageView.class);
    target.promoQuantityContainer = Utils.findRequiredViewAsType(source, R.id.promo_quantity_container, "field 'promoQuantityContainer'", RelativeLayout.class);
    target.promotionValue = Utils.findRequiredViewAsType(source, R.id.promotion_value, "field 'promotionValue'", TextView.class);
    target.addressIcon = Utils.findRequiredViewAsType(source, R.id.address_icon, "field 'addressIcon'", ImageView.class);
    target.deliveryIcon = Utils.findRequiredViewAsType(source, R.id.delivery_icon, "field 'deliveryIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.credit_card_container, "field 'creditCardContainer' and method 'showCreditCards'");
    target.creditCardContainer = Utils.castView(view, R.id.credit_card_container, "field 'creditCardContainer'", RelativeLayout.class);
    view7f0800c8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showCreditCards();
      }
    });
    view = Utils.findRequiredView(source, R.id.promo_code_container, "field 'promoCodeContainer' and method 'showPromoCodes'");
    target.promoCodeContainer = Utils.castView(view, R.id.promo_code_container, "field 'promoCodeContainer'", RelativeLayout.class);
    view7f0801d7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPromoCodes();
      }
    });
    view = Utils.findRequiredView(source, R.id.corporate_container, "field 'corporateContainer' and method 'showCorporateInfo'");
    target.corporateContainer = Utils.castView(view, R.id.corporate_container, "field 'corporateContainer'", RelativeLayout.class);
    view7f0800c1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showCorporateInfo();
      }
    });
    // Dividers are looked up without a type, so any view class satisfies them.
    target.promoCodeDivider = Utils.findRequiredView(source, R.id.promo_code_divider, "field 'promoCodeDivider'");
    target.lastDivider = Utils.findRequiredView(source, R.id.last_divider, "field 'lastDivider'");
    target.creditCardDivider = Utils.findRequiredView(source, R.id.credit_card_divider, "field 'creditCardDivider'");
    target.corporateCode = Utils.findRequiredViewAsType(source, R.id.corporate_code, "field 'corporateCode'", TextView.class);
    target.corporateIcon = Utils.findRequiredViewAsType(source, R.id.corporate_icon, "field 'corporateIcon'", ImageView.class);
    target.walletIcon = Utils.findRequiredViewAsType(source, R.id.wallet_icon, "field 'walletIcon'", ImageView.class);
    target.walletAmount = Utils.findRequiredViewAsType(source, R.id.wallet_amount, "field 'walletAmount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.wallet_container, "field 'walletContainer' and method 'useWallet'");
    target.walletContainer = Utils.castView(view, R.id.wallet_container, "field 'walletContainer'", RelativeLayout.class);
    view7f080299 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.useWallet();
      }
    });
    target.walletDivider = Utils.findRequiredView(source, R.id.wallet_divider, "field 'walletDivider'");
    // The walletTag field is filled from the wallet_code id.
    target.walletTag = Utils.findRequiredViewAsType(source, R.id.wallet_code, "field 'walletTag'", TextView.class);
    target.promoValue = Utils.findRequiredViewAsType(source, R.id.promo_value, "field 'promoValue'", TextView.class);
    target.promoQuantityDivider = Utils.findRequiredView(source, R.id.promo_quantity_divider, "field 'promoQuantityDivider'");
    target.creditCardChange = Utils.findRequiredViewAsType(source, R.id.credit_card_change, "field 'creditCardChange'", TextView.class);
    target.backImage = Utils.findRequiredViewAsType(source, R.id.back_image, "field 'backImage'", ImageView.class);
    // From here on the clickable views have no field in the activity; each is kept only in its
    // view7f field, for unbind.
    view = Utils.findRequiredView(source, R.id.done_delivery, "method 'doneDelivery'");
    view7f0800f0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doneDelivery();
      }
    });
    view = Utils.findRequiredView(source, R.id.address_container, "method 'showAddressess'");
    view7f080045 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAddressess();
      }
    });
    view = Utils.findRequiredView(source, R.id.delivery_container, "method 'showDeliveryTime'");
    view7f0800da = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDeliveryTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_icon, "method 'goBack'");
    view7f080060 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.checkout_tag, "method 'doCheckout'");
    view7f08009b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doCheckout();
      }
    });
  }

  /**
   * Releases the activity. A second call finds target null and throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    CheckoutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else is what makes a repeated call throw above.
    this.target = null;

    // Each field the constructor set is nulled, so the activity no longer holds its views after
    // unbind.
    target.address = null;
    target.deliveryTime = null;
    target.creditCardIcon = null;
    target.creditCardImage = null;
    target.creditCard = null;
    target.promoCode = null;
    target.priceQuantity = null;
    target.deliveryValue = null;
    target.totalQuantity = null;
    target.daysPicker = null;
    target.hoursPicker = null;
    target.layoutPickers = null;
    target.mapImage = null;
    target.orderConfirmed = null;
    target.detailsContainer = null;
    target.footerContainer = null;
    target.titleTag = null;
    target.promoCodeIcon = null;
    target.promoQuantityContainer = null;
    target.promotionValue = null;
    target.addressIcon = null;
    target.deliveryIcon = null;
    target.creditCardContainer = null;
    target.promoCodeContainer = null;
    target.corporateContainer = null;
    target.promoCodeDivider = null;
    target.lastDivider = null;
    target.creditCardDivider = null;
    target.corporateCode = null;
    target.corporateIcon = null;
    target.walletIcon = null;
    target.walletAmount = null;
    target.walletContainer = null;
    target.walletDivider = null;
    target.walletTag = null;
    target.promoValue = null;
    target.promoQuantityDivider = null;
    target.creditCardChange = null;
    target.backImage = null;

    // Detaching the listeners drops their references to the activity, which each anonymous
    // listener holds through the final target parameter; the view fields are then nulled as well.
    view7f080159.setOnClickListener(null);
    view7f080159 = null;
    view7f0800c8.setOnClickListener(null);
    view7f0800c8 = null;
    view7f0801d7.setOnClickListener(null);
    view7f0801d7 = null;
    view7f0800c1.setOnClickListener(null);
    view7f0800c1 = null;
    view7f080299.setOnClickListener(null);
    view7f080299 = null;
    view7f0800f0.setOnClickListener(null);
    view7f0800f0 = null;
    view7f080045.setOnClickListener(null);
    view7f080045 = null;
    view7f0800da.setOnClickListener(null);
    view7f0800da = null;
    view7f080060.setOnClickListener(null);
    view7f080060 = null;
    view7f08009b.setOnClickListener(null);
    view7f08009b = null;
  }
}
