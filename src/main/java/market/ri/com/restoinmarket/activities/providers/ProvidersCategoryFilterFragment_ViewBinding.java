/*
 * Connects the category filter fragment to its list and progress views and sends taps on
 * close_icon to close. The constructor finds and type-checks each required view in the given root.
 * unbind clears both fields and removes the close listener, and a second call throws
 * IllegalStateException.
 */
package market.ri.com.restoinmarket.activities.providers;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ri.restoin.R;

public class ProvidersCategoryFilterFragment_ViewBinding implements Unbinder {
  private ProvidersCategoryFilterFragment target;

  private View view2131230887;

  @UiThread
  public ProvidersCategoryFilterFragment_ViewBinding(final ProvidersCategoryFilterFragment target, View source) {
    this.target = target;

    View view;
    target.categoriesList = Utils.findRequiredViewAsType(source, R.id.categories_list, "field 'categoriesList'", ExpandableListView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progressContainer, "field 'progress'", FrameLayout.class);
    // close_icon has no fragment field, so view2131230887 is the only reference kept for removing
    // its listener.
    view = Utils.findRequiredView(source, R.id.close_icon, "method 'close'");
    view2131230887 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProvidersCategoryFilterFragment target = this.target;
    // Nulling this.target first makes a repeated unbind call throw instead of clearing things
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categoriesList = null;
    target.progress = null;

    view2131230887.setOnClickListener(null);
    view2131230887 = null;
  }
}
