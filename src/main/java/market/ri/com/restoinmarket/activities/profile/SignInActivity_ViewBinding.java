/*
 * Wires a SignInActivity to its layout. The constructor looks up five views into the activity's
 * fields and attaches click handlers to the back, done and forgot-password controls, each calling
 * the matching activity method. The three clickable views are kept in fields so unbind can detach
 * their listeners and drop every reference. A binding can be unbound only once.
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

public class SignInActivity_ViewBinding implements Unbinder {
    private SignInActivity target;

    private View view2131230816;

    private View view2131230961;

    private View view2131231002;

    @UiThread
    public SignInActivity_ViewBinding(SignInActivity target) {
        // With no explicit root, views are searched under the activity window's decor view, so the
        // content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SignInActivity_ViewBinding(final SignInActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is absent or the view is not of the named class,
        // so a layout mismatch fails here rather than later.
        target.title = Utils.findRequiredViewAsType(source, R.id.title_tag, "field 'title'", TextView.class);
        target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", EditText.class);
        target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
        target.doneImage = Utils.findRequiredViewAsType(source, R.id.done_image, "field 'doneImage'", ImageView.class);
        target.backImage = Utils.findRequiredViewAsType(source, R.id.back_image, "field 'backImage'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.back_icon, "method 'goBack'");
        // Kept so unbind can remove this listener.
        view2131230816 = view;
        // The debouncing listener ignores further clicks until the main thread has handled the
        // current one, so rapid repeat taps do not run goBack again.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.done_icon, "method 'doLogin'");
        view2131230961 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doLogin();
            }
        });
        view = Utils.findRequiredView(source, R.id.forgot_pass, "method 'goForgotPassword'");
        view2131231002 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goForgotPassword();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SignInActivity target = this.target;
        // A second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.email = null;
        target.password = null;
        target.doneImage = null;
        target.backImage = null;

        // The listeners are cleared as well as the references, so these views no longer hold
        // handlers that point at the activity.
        view2131230816.setOnClickListener(null);
        view2131230816 = null;
        view2131230961.setOnClickListener(null);
        view2131230961 = null;
        view2131231002.setOnClickListener(null);
        view2131231002 = null;
    }
}
