/*
 * Binds a SignUpFirstStepActivity to its layout. Six views are looked up into the activity's
 * fields, including the forgot-password label so the activity can hide it. The back and done
 * controls get debounced click handlers that call goBack and doRegisterChecks. The two clickable
 * views are stored so unbind can remove their listeners, and unbind clears every field and throws
 * if called twice.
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

public class SignUpFirstStepActivity_ViewBinding implements Unbinder {
    private SignUpFirstStepActivity target;

    private View view2131230816;
    private View view2131230961;

    @UiThread
    public SignUpFirstStepActivity_ViewBinding(SignUpFirstStepActivity target) {
        // Uses the window's decor view as the search root, so setContentView must already have
        // run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SignUpFirstStepActivity_ViewBinding(final SignUpFirstStepActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view has another type.
        target.title = Utils.findRequiredViewAsType(source, R.id.title_tag, "field 'title'", TextView.class);
        target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", EditText.class);
        target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
        target.forgotPass = Utils.findRequiredViewAsType(source, R.id.forgot_pass, "field 'forgotPass'", TextView.class);
        target.doneImage = Utils.findRequiredViewAsType(source, R.id.done_image, "field 'doneImage'", ImageView.class);
        target.backImage = Utils.findRequiredViewAsType(source, R.id.back_image, "field 'backImage'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.back_icon, "method 'goBack'");
        view2131230816 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.done_icon, "method 'doRegisterChecks'");
        // Stored so unbind can detach the listener.
        view2131230961 = view;
        // Clicks that arrive before the main thread has handled this one are ignored, so rapid
        // repeat taps do not resubmit.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doRegisterChecks();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SignUpFirstStepActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes any repeated unbind throw above.
        this.target = null;

        target.title = null;
        target.email = null;
        target.password = null;
        target.forgotPass = null;
        target.doneImage = null;
        target.backImage = null;

        // Removing the listeners drops the anonymous handlers, which hold the activity.
        view2131230816.setOnClickListener(null);
        view2131230816 = null;
        view2131230961.setOnClickListener(null);
        view2131230961 = null;
    }
}
