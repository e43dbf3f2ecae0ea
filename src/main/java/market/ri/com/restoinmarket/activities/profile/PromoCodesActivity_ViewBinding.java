/*
 * Connects PromoCodesActivity's code field, code list and back image to the views of its layout,
 * and sends back-icon clicks to goBack. unbind clears these links again. Without a root view, the
 * window's decor view is searched.
 */
package market.ri.com.restoinmarket.activities.profile;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ri.restoin.R;

public class PromoCodesActivity_ViewBinding implements Unbinder {
  private PromoCodesActivity target;

  private View backIconView;

  @UiThread
  public PromoCodesActivity_ViewBinding(PromoCodesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PromoCodesActivity_ViewBinding(final PromoCodesActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type throws, and the message names the field.
    target.promoCode = Utils.findRequiredViewAsType(source, R.id.promo_code, "field 'promoCode'", EditText.class);
    target.promoCodesList = Utils.findRequiredViewAsType(source, R.id.promo_codes, "field 'promoCodesList'", RecyclerView.class);
    target.backImage = Utils.findRequiredViewAsType(source, R.id.back_image, "field 'backImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.back_icon, "method 'goBack'");
    backIconView = view;
    // Clicks that come right after an accepted one are ignored, so rapid taps call goBack once.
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
    PromoCodesActivity target = this.target;
    // Clearing twice throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.promoCode = null;
    target.promoCodesList = null;
    target.backImage = null;

    // The listener captures the target, so it is removed along with the stored view.
    backIconView.setOnClickListener(null);
    backIconView = null;
  }
}
