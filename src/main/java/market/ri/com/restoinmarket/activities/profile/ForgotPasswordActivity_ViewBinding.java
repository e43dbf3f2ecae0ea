/*
 * Connects ForgotPasswordActivity's views and click handlers to a view tree, and clears them again
 * on unbind. The one-argument constructor uses the window's decor view as the root. The
 * two-argument one looks up four required views into the activity's fields. It then puts debounced
 * click listeners on the back and done icons, which call goBack and doForgot. unbind works once:
 * it nulls target first so that a second call throws, then clears each field and listener.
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

public class ForgotPasswordActivity_ViewBinding implements Unbinder {
    private ForgotPasswordActivity target;

    /**
     * Holds the back icon so that unbind can remove its listener.
     */
    private View view2131230816;

    /**
     * Holds the done icon for the same reason.
     */
    private View view2131230961;

    @UiThread
    public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ForgotPasswordActivity_ViewBinding(final ForgotPasswordActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type, and
        // puts the quoted field name in that error.
        target.title = Utils.findRequiredViewAsType(source, R.id.title_tag, "field 'title'", TextView.class);
        target.emailPhone = Utils.findRequiredViewAsType(source, R.id.email_phone, "field 'emailPhone'", EditText.class);
        target.doneImage = Utils.findRequiredViewAsType(source, R.id.done_image, "field 'doneImage'", ImageView.class);
        target.backImage = Utils.findRequiredViewAsType(source, R.id.back_image, "field 'backImage'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.back_icon, "method 'goBack'");
        view2131230816 = view;
        // The debounced listener lets one click through per frame, so a fast double tap calls
        // goBack once.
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
        ForgotPasswordActivity target = this.target;
        // Clearing target before anything else makes a repeated call fail here instead of working
        // on fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.emailPhone = null;
        target.doneImage = null;
        target.backImage = null;

        // The anonymous listeners capture target, so detaching them stops the views from keeping
        // the activity reachable.
        view2131230816.setOnClickListener(null);
        view2131230816 = null;
        view2131230961.setOnClickListener(null);
        view2131230961 = null;
    }
}
