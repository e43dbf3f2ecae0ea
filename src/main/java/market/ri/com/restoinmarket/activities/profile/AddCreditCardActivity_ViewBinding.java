/*
 * Puts the add-card screen's views into the activity's fields and routes clicks on the back and
 * done icons to goBack and addCard. The two-argument constructor finds each required view under a
 * root view and keeps the two clickable views, so unbind can later detach their listeners and
 * clear every field.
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

import market.ri.com.restoinmarket.customviews.CardEditText;
import market.ri.com.restoinmarket.customviews.CvvEditText;
import market.ri.com.restoinmarket.customviews.ExpiresEditText;

public class AddCreditCardActivity_ViewBinding implements Unbinder {
  private AddCreditCardActivity target;

  private View view7f080060;

  private View view7f0800f1;

  @UiThread
  public AddCreditCardActivity_ViewBinding(AddCreditCardActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddCreditCardActivity_ViewBinding(final AddCreditCardActivity target, View source) {
    this.target = target;

    View view;
    // Throws when the id is missing or the view has another type; the quoted text names the field
    // in that message.
    target.cardNumber = Utils.findRequiredViewAsType(source, R.id.card_number, "field 'cardNumber'", CardEditText.class);
    target.cardExpiration = Utils.findRequiredViewAsType(source, R.id.card_expiration_date, "field 'cardExpiration'", ExpiresEditText.class);
    target.cardCvc = Utils.findRequiredViewAsType(source, R.id.card_cvc, "field 'cardCvc'", CvvEditText.class);
    target.backImage = Utils.findRequiredViewAsType(source, R.id.back_image, "field 'backImage'", ImageView.class);
    target.doneImage = Utils.findRequiredViewAsType(source, R.id.done_image, "field 'doneImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.back_icon, "method 'goBack'");
    view7f080060 = view;
    // Clicks that follow too closely on an accepted one are dropped, so a quick double tap on done
    // does not run addCard twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.done_icon, "method 'addCard'");
    view7f0800f1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addCard();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddCreditCardActivity target = this.target;
    // Because the first call nulls target, a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardNumber = null;
    target.cardExpiration = null;
    target.cardCvc = null;
    target.backImage = null;
    target.doneImage = null;

    // Removing the listeners makes the views let go of the anonymous classes holding target.
    view7f080060.setOnClickListener(null);
    view7f080060 = null;
    view7f0800f1.setOnClickListener(null);
    view7f0800f1 = null;
  }
}
