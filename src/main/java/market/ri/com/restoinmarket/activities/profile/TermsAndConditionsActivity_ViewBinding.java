/*
 * Wires the back icon of TermsAndConditionsActivity to its goBack method and undoes that wiring on
 * unbind. The binding holds the activity and the icon view until unbind clears both.
 */
package market.ri.com.restoinmarket.activities.profile;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ri.restoin.R;

/**
 * Binds only the back-icon click of TermsAndConditionsActivity.
 */
public class TermsAndConditionsActivity_ViewBinding implements Unbinder {
  private TermsAndConditionsActivity target;

  private View backIconView;

  @UiThread
  public TermsAndConditionsActivity_ViewBinding(TermsAndConditionsActivity target) {
    // Without a given root, views are looked up from the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TermsAndConditionsActivity_ViewBinding(final TermsAndConditionsActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no back_icon, naming goBack in the message.
    view = Utils.findRequiredView(source, R.id.back_icon, "method 'goBack'");
    backIconView = view;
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
    // A second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    backIconView.setOnClickListener(null);
    backIconView = null;
  }
}
