/*
 * Connects the credit card screen's layout to CreditCardsActivity. It stores the card list,
 * payment options, empty-list text and two images on the activity. It also gives the back and add
 * icons debounced listeners that call goBack and goAddCard. unbind nulls those fields and removes
 * both listeners, and a second unbind throws because target is already null.
 */
package market.ri.com.restoinmarket.activities.profile;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ri.restoin.R;

public class CreditCardsActivity_ViewBinding implements Unbinder {
  private CreditCardsActivity target;

  /**
   * Hold the back and add icons only so that unbind can detach their listeners; neither icon is
   * stored on the activity.
   */
  private View view7f080060;

  private View view7f080040;

  @UiThread
  public CreditCardsActivity_ViewBinding(CreditCardsActivity creditCardsActivity) {
    // The decor view is the lookup root, so the layout must be set before binding or the required
    // lookups fail.
    this(creditCardsActivity, creditCardsActivity.getWindow().getDecorView());
  }

  @UiThread
  public CreditCardsActivity_ViewBinding(final CreditCardsActivity creditCardsActivity, View view) {
    this.target = creditCardsActivity;
    creditCardsActivity.cardsList = Utils.findRequiredViewAsType(view, R.id.cards, "field 'cardsList'", RecyclerView.class);
    creditCardsActivity.paymentOptions = Utils.findRequiredViewAsType(view, R.id.payment_options, "field 'paymentOptions'", ExpandableListView.class);
    creditCardsActivity.noCards = Utils.findRequiredViewAsType(view, R.id.no_cards, "field 'noCards'", TextView.class);
    creditCardsActivity.addImage = Utils.findRequiredViewAsType(view, R.id.add_image, "field 'addImage'", ImageView.class);
    creditCardsActivity.backImage = Utils.findRequiredViewAsType(view, R.id.back_image, "field 'backImage'", ImageView.class);
    View backIconView = Utils.findRequiredView(view, R.id.back_icon, "method 'goBack'");
    this.view7f080060 = backIconView;
    // The debouncing listener ignores a click that follows another too closely, so goBack is not
    // run twice.
    backIconView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        creditCardsActivity.goBack();
      }
    });
    View addIconView = Utils.findRequiredView(view, R.id.add_icon, "method 'goAddCard'");
    this.view7f080040 = addIconView;
    addIconView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        creditCardsActivity.goAddCard();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreditCardsActivity creditCardsActivity = this.target;
    // A null target means unbind already ran; clearing it here makes any further call throw.
    if (creditCardsActivity != null) {
      this.target = null;
      creditCardsActivity.cardsList = null;
      creditCardsActivity.paymentOptions = null;
      creditCardsActivity.noCards = null;
      creditCardsActivity.addImage = null;
      creditCardsActivity.backImage = null;
      this.view7f080060.setOnClickListener(null);
      this.view7f080060 = null;
      this.view7f080040.setOnClickListener(null);
      this.view7f080040 = null;
      return;
    }
    throw new IllegalStateException("Bindings already cleared.");
  }
}
