/*
 * Stores the close image in the activity and wires four clickable views, Facebook sign-up, mail
 * sign-up, sign-in and back, to the matching activity methods. Each clicked view is kept in a
 * field, so that unbind can detach its listener. The constructors run on the UI thread after the
 * layout is set, and unbind may be called only once.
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

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View view2131231283;

  private View view2131231284;

  private View view2131231282;

  private View view2131230816;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Without an explicit root, lookups search the window's decor view, so setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // Throws if close_image is missing from the layout or is not an ImageView; the quoted text
    // names the field in the error.
    target.closeImage = Utils.findRequiredViewAsType(source, R.id.close_image, "field 'closeImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.sign_up_facebook, "method 'loginFacebook'");
    view2131231283 = view;
    // Debouncing suppresses rapid repeat taps, so a double tap does not start two Facebook logins.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginFacebook();
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_up_mail, "method 'signUpMail'");
    view2131231284 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signUpMail();
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_in, "method 'goSignIn'");
    view2131231282 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goSignIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_icon, "method 'goBack'");
    view2131230816 = view;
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
    RegisterActivity target = this.target;
    // Clearing target before releasing anything makes a repeated unbind fail immediately instead
    // of running into nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeImage = null;

    // Removing each listener breaks the reference from the view to the activity held by the
    // anonymous class.
    view2131231283.setOnClickListener(null);
    view2131231283 = null;
    view2131231284.setOnClickListener(null);
    view2131231284 = null;
    view2131231282.setOnClickListener(null);
    view2131231282 = null;
    view2131230816.setOnClickListener(null);
    view2131230816 = null;
  }
}
