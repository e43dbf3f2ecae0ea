/*
 * Connects TourActivity's view fields to views found by id and routes taps on the tour text to
 * next(). Construction fills pager, indicator, title and tourText, and fails if a view is missing
 * or has the wrong type. It also keeps the clicked view so unbind can detach its listener. unbind
 * nulls the target's fields and may run only once.
 */
package market.ri.com.restoinmarket.activities.tour;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ri.restoin.R;

import market.ri.com.restoinmarket.customviews.CirclePageIndicator;
import market.ri.com.restoinmarket.customviews.WrapContentHeightViewPager;

public class TourActivity_ViewBinding implements Unbinder {
  private TourActivity target;

  private View view7f080281;

  @UiThread
  public TourActivity_ViewBinding(TourActivity target) {
    // With no source view given, the lookups search the whole window starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TourActivity_ViewBinding(final TourActivity target, View source) {
    this.target = target;

    View view;
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", WrapContentHeightViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CirclePageIndicator.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // One lookup serves both the tourText field and the click binding to next.
    view = Utils.findRequiredView(source, R.id.tour_text, "field 'tourText' and method 'next'");
    target.tourText = Utils.castView(view, R.id.tour_text, "field 'tourText'", TextView.class);
    view7f080281 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TourActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.indicator = null;
    target.title = null;
    target.tourText = null;

    view7f080281.setOnClickListener(null);
    view7f080281 = null;
  }
}
