/*
 * Wires the FAQ screen's back icon to goBack with a debounced click listener, and removes that
 * listener on unbind. No views are stored on the activity, and a second unbind throws.
 */
package market.ri.com.restoinmarket.activities.profile;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ri.restoin.R;

public class FaqsActivity_ViewBinding implements Unbinder {
  private FaqsActivity target;

  private View view7f080060;

  @UiThread
  public FaqsActivity_ViewBinding(FaqsActivity faqsActivity) {
    this(faqsActivity, faqsActivity.getWindow().getDecorView());
  }

  @UiThread
  public FaqsActivity_ViewBinding(final FaqsActivity faqsActivity, View view) {
    this.target = faqsActivity;
    // The parameter is reused to hold the back icon. The lookup fails if the layout has no
    // back_icon.
    view = Utils.findRequiredView(view, R.id.back_icon, "method 'goBack'");
    this.view7f080060 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        faqsActivity.goBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // After the first unbind, target is null, so any later call throws instead of touching the
    // cleared view.
    if (this.target != null) {
      this.target = null;
      this.view7f080060.setOnClickListener(null);
      this.view7f080060 = null;
      return;
    }
    throw new IllegalStateException("Bindings already cleared.");
  }
}
