/*
 * Connects a RateDialog to its inflated layout. Five required views are stored in the dialog's
 * fields, and the close and rate views call close and postRate through debouncing listeners.
 * unbind clears those fields and listeners once; a second call is rejected.
 */
package market.ri.com.restoinmarket.activities.cart;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ri.restoin.R;

public class RateDialog_ViewBinding implements Unbinder {
  private RateDialog target;

  private View view2131230887;

  private View view2131231212;

  /**
   * Constructor of the class
   *
   * @param target : rate dialog to bind
   * @param source : source view
   */
  @UiThread
  public RateDialog_ViewBinding(final RateDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or has another type, so these fields and the
    // rate_dialog layout must match.
    target.rating = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'rating'", RatingBar.class);
    target.ratingNoEdit = Utils.findRequiredViewAsType(source, R.id.ratingBarNoEdit, "field 'ratingNoEdit'", RatingBar.class);
    target.photo = Utils.findRequiredViewAsType(source, R.id.photo, "field 'photo'", ImageView.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", EditText.class);
    target.deliveryMenRate = Utils.findRequiredViewAsType(source, R.id.delivery_men_rate, "field 'deliveryMenRate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.close_icon, "method 'close'");
    // The clicked views are kept so unbind can remove their listeners later.
    view2131230887 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.rate, "method 'postRate'");
    view2131231212 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.postRate();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RateDialog target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rating = null;
    target.ratingNoEdit = null;
    target.photo = null;
    target.comment = null;
    target.deliveryMenRate = null;

    // Removing the listeners stops later clicks from reaching the released dialog.
    view2131230887.setOnClickListener(null);
    view2131230887 = null;
    view2131231212.setOnClickListener(null);
    view2131231212 = null;
  }
}
