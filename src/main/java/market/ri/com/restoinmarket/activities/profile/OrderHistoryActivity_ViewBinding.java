/*
 * Attaches OrderHistoryActivity's list, progress container, empty-state layout and back image from
 * a view tree. It also adds a debounced back-icon listener that calls goBack. With one argument,
 * the window's decor view is used as the root. unbind works once: it clears target, nulls the four
 * fields and detaches the listener.
 */
package market.ri.com.restoinmarket.activities.profile;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ri.restoin.R;

public class OrderHistoryActivity_ViewBinding implements Unbinder {
    private OrderHistoryActivity target;

    /**
     * Kept so that unbind can remove the back icon's listener.
     */
    private View view2131230816;

    @UiThread
    public OrderHistoryActivity_ViewBinding(OrderHistoryActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OrderHistoryActivity_ViewBinding(final OrderHistoryActivity target, View source) {
        this.target = target;

        View view;
        // A missing id or a wrong view type throws, with the field name in the message.
        target.ordersList = Utils.findRequiredViewAsType(source, R.id.orders_list, "field 'ordersList'", RecyclerView.class);
        target.progress = Utils.findRequiredViewAsType(source, R.id.progressContainer, "field 'progress'", FrameLayout.class);
        target.noOrders = Utils.findRequiredViewAsType(source, R.id.no_orders, "field 'noOrders'", LinearLayout.class);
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
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderHistoryActivity target = this.target;
        // Any second call fails here, because target is null after the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ordersList = null;
        target.progress = null;
        target.noOrders = null;
        target.backImage = null;

        // The listener captures target, so detaching it stops the view from keeping the activity
        // reachable.
        view2131230816.setOnClickListener(null);
        view2131230816 = null;
    }
}
