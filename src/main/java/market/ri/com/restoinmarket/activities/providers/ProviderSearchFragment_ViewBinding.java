/*
 * Binds six view fields of ProviderSearchFragment from a given root view and makes the clear icon,
 * the click area and the back icon call clearSearch, close and back; unbind reverses this and may
 * be called only once.
 */
package market.ri.com.restoinmarket.activities.providers;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ri.restoin.R;

public class ProviderSearchFragment_ViewBinding implements Unbinder {
  private ProviderSearchFragment target;

  private View view2131230927;

  private View view2131230884;

  private View view2131230816;

  /**
   * There is only a constructor taking an explicit root, because the fragment passes in the view
   * it inflated.
   */
  @UiThread
  public ProviderSearchFragment_ViewBinding(final ProviderSearchFragment target, View source) {
    this.target = target;

    View view;
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", LinearLayout.class);
    target.searchQuery = Utils.findRequiredViewAsType(source, R.id.search_query, "field 'searchQuery'", EditText.class);
    target.rootContainer = Utils.findRequiredViewAsType(source, R.id.scroll_container, "field 'rootContainer'", LinearLayout.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progress'", ProgressBar.class);
    // cross_icon is both the cross field and the clear target, so it is found once, cast for the
    // field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.cross_icon, "field 'cross' and method 'clearSearch'");
    target.cross = Utils.castView(view, R.id.cross_icon, "field 'cross'", ImageView.class);
    view2131230927 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearSearch();
      }
    });
    target.backImage = Utils.findRequiredViewAsType(source, R.id.back_image, "field 'backImage'", ImageView.class);
    // click_view and back_icon have no field. close just calls back, so both remove the fragment.
    view = Utils.findRequiredView(source, R.id.click_view, "method 'close'");
    view2131230884 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_icon, "method 'back'");
    view2131230816 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  /**
   * Throws on a second call. Clearing the listeners before the references stops the views from
   * keeping the fragment reachable through them.
   */
  @Override
  @CallSuper
  public void unbind() {
    ProviderSearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.background = null;
    target.searchQuery = null;
    target.rootContainer = null;
    target.progress = null;
    target.cross = null;
    target.backImage = null;

    view2131230927.setOnClickListener(null);
    view2131230927 = null;
    view2131230884.setOnClickListener(null);
    view2131230884 = null;
    view2131230816.setOnClickListener(null);
    view2131230816 = null;
  }
}
