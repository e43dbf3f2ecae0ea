/*
 * Binds OrderRepeatActivity's views and two click handlers from a view tree, and releases them on
 * unbind. The two-argument constructor fills detailsList, progress, totalQuantity, container and
 * backImage. It then puts debounced listeners on the back icon, which calls goBack, and on the
 * checkout label, which calls repeatOrder. The one-argument form roots the lookups at the window's
 * decor view. unbind clears target first so that a second call throws, then nulls each field and
 * detaches both listeners.
 */
package market.ri.com.restoinmarket.activities.profile;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ri.restoin.R;

public class OrderRepeatActivity_ViewBinding implements Unbinder {
    private OrderRepeatActivity target;

    /**
     * Held so that unbind can detach the goBack listener.
     */
    private View view2131230816;

    /**
     * Held so that unbind can detach the repeatOrder listener.
     */
    private View view2131230875;

    @UiThread
    public OrderRepeatActivity_ViewBinding(OrderRepeatActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OrderRepeatActivity_ViewBinding(final OrderRepeatActivity target, View source) {
        this.target = target;

        View view;
        // detailsList is filled from the orders_list id, and lookups throw if an id is missing or
        // the type differs.
        target.detailsList = Utils.findRequiredViewAsType(source, R.id.orders_list, "field 'detailsList'", RecyclerView.class);
        target.progress = Utils.findRequiredViewAsType(source, R.id.progressContainer, "field 'progress'", FrameLayout.class);
        target.totalQuantity = Utils.findRequiredViewAsType(source, R.id.total_quantity, "field 'totalQuantity'", TextView.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
        target.backImage = Utils.findRequiredViewAsType(source, R.id.back_image, "field 'backImage'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.back_icon, "method 'goBack'");
        view2131230816 = view;
        // The debounced listener lets one click through per frame.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goBack();
            }
        });
        // checkout_tag only triggers repeatOrder, and no field of the activity holds that view.
        view = Utils.findRequiredView(source, R.id.checkout_tag, "method 'repeatOrder'");
        view2131230875 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.repeatOrder();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderRepeatActivity target = this.target;
        // A repeated unbind fails here, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.detailsList = null;
        target.progress = null;
        target.totalQuantity = null;
        target.container = null;
        target.backImage = null;

        // The listeners capture target, so removing them ends the views' hold on the activity.
        view2131230816.setOnClickListener(null);
        view2131230816 = null;
        view2131230875.setOnClickListener(null);
        view2131230875 = null;
    }
}
