/*
 * Looks up a title label, two password input fields and two images in the activity's layout and
 * stores them in the activity's fields. It then wires the back and done icons to the activity's
 * goBack and doForgot methods. The constructors must run on the UI thread once the layout is in
 * place, and unbind undoes all of this a single time.
 */
package market.ri.com.restoinmarket.activities.profile;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ri.restoin.R;

public class RecoveryPasswordActivity_ViewBinding implements Unbinder {
  private RecoveryPasswordActivity target;

  private View view2131230816;

  private View view2131230961;

  @UiThread
  public RecoveryPasswordActivity_ViewBinding(RecoveryPasswordActivity target) {
    // With no explicit root, the window's decor view is searched, so the activity's content view
    // must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecoveryPasswordActivity_ViewBinding(final RecoveryPasswordActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from the layout or the view has another type; the
    // quoted text names the field in that error message.
    target.title = Utils.findRequiredViewAsType(source, R.id.title_tag, "field 'title'", TextView.class);
    target.newPassword = Utils.findRequiredViewAsType(source, R.id.new_password, "field 'newPassword'", EditText.class);
    target.confirmPassword = Utils.findRequiredViewAsType(source, R.id.confirm_password, "field 'confirmPassword'", EditText.class);
    target.doneImage = Utils.findRequiredViewAsType(source, R.id.done_image, "field 'doneImage'", ImageView.class);
    target.backImage = Utils.findRequiredViewAsType(source, R.id.back_image, "field 'backImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.back_icon, "method 'goBack'");
    view2131230816 = view;
    // The debouncing listener suppresses rapid repeat taps, so a quick double tap does not trigger
    // goBack twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.done_icon, "method 'doForgot'");
    view2131230961 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doForgot();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecoveryPasswordActivity target = this.target;
    // Nulling target first makes a second unbind fail fast instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.newPassword = null;
    target.confirmPassword = null;
    target.doneImage = null;
    target.backImage = null;

    // Detaching the listeners drops the anonymous classes that hold the activity, so the views no
    // longer keep it reachable.
    view2131230816.setOnClickListener(null);
    view2131230816 = null;
    view2131230961.setOnClickListener(null);
    view2131230961 = null;
  }
}
